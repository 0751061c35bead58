// Stand-in for ShanYan one-key login's OneKeyLoginListener: the answer to the one-key login (the token JSON on success).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
