/*
 * Holds one authorization outcome: code is a WechatConstant result value, or 0 if unset, and
 * message carries the authorization code on success.
 */
package com.lib.base.wechat;

/**
 * 微信登录结果
 */
public class WechatAuthResult {
    public int code = 0;
    public String message = null;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
