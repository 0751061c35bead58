/*
 * Payment outcome callbacks; BaseWebViewActivity forwards success and failure to its page.
 */
package com.lib.base.webview;

/**
 * Pay支付回调接口
 */
public interface JDPayResultCallBack {
    void onPaySuccess(String tag, Object obj);
    void onPayFail(String tag);
    void onPayCancel(String tag);
}
