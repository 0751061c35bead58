// Stand-in for ShanYan one-key login's GetPhoneInfoListener: the answer to the phone number pre-fetch.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
