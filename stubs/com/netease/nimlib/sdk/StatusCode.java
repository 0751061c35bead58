// Stands in for the NetEase IM SDK's StatusCode: the state of this device's IM connection.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(false), LOGINING(false), LOGINED(false), FORBIDDEN(true), PWD_ERROR(true);

    private final boolean final_;

    StatusCode(boolean final_) {
        this.final_ = final_;
    }

    /** True for the states the client does not leave by logging in again on its own. */
    public boolean wontAutoLogin() {
        return final_;
    }
}
