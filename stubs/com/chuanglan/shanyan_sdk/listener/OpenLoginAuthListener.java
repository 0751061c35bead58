// Stand-in for ShanYan one-key login's OpenLoginAuthListener: the answer to opening the one-key login page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
