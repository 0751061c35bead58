// Stand-in for ShanYan one-key login's OneKeyLoginManager: the carrier's answer is the token in system property "shanyan.token"; unset means one-key login is not available.
package com.chuanglan.shanyan_sdk;

import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager c() {
        return INSTANCE;
    }

    private static String token() {
        return System.getProperty("shanyan.token");
    }

    /** Pre-fetches the phone number: 1022 when the carrier offers one-key login. */
    public void a(GetPhoneInfoListener listener) {
        if (TextUtils.isEmpty(token())) listener.getPhoneInfoStatus(1023, "not available");
        else listener.getPhoneInfoStatus(1022, "available");
    }

    public void a(ShanYanUIConfig config) {
    }

    /** Opens the login page (1000) and logs in with the carrier's token (1000 and {"token":...}). */
    public void a(boolean flag, OpenLoginAuthListener open, OneKeyLoginListener login) {
        String token = token();
        if (TextUtils.isEmpty(token)) {
            open.getOpenLoginAuthStatus(1023, "not available");
            return;
        }
        open.getOpenLoginAuthStatus(1000, "page opened");
        login.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
    }

    /** Closes the login page. */
    public void a() {
    }

    /** Drops the page's config. */
    public void b() {
    }

    public void b(boolean visible) {
    }
}
