/*
 * Builds JavaScript snippets and runs them through the WebView's message queue. String arguments
 * go through JSONObject.quote, so quotes and newlines reach the page as a single JS string
 * literal.
 */
package com.lib.webview;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 原生调用页面 JS：callJs 调用页面的全局函数 action(msg)，sendEvent 在 window 上派发事件（detail 为参数）
 */
public class WebViewUtils {

    public static void callJs(WebView webView, String action, String msg) {
        // With action JD_PayResult and msg 1, this produces window.JD_PayResult &&
        // window.JD_PayResult("1"), so a page without that function is left untouched; action
        // itself is inserted unquoted.
        evaluate(webView, "window." + action + " && window." + action + "(" + JSONObject.quote(msg) + ")");
    }

    public static void sendEvent(WebView webView, String eventName, String params) {
        evaluate(webView, "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventName)
                + ", {detail: " + JSONObject.quote(params) + "}))");
    }

    /**
     * 支付结果："1" 成功，"0" 失败，"-1" 取消
     */
    public static void notifyPayResult(WebView webView, String status) {
        // A null webView is skipped here, whereas callJs itself would throw on it.
        if (webView != null) {
            callJs(webView, "JD_PayResult", status);
        }
    }

    /**
     * JD_ScanQrCode 的参数：{"block":"id"} 取 block，否则即 block 本身
     */
    public static String parseBlock(String raw) {
        try {
            // For example, {"block":"cb1"} gives cb1, while {} and non-JSON text both return the
            // raw input unchanged.
            return new JSONObject(raw).optString("block", raw);
        } catch (Exception e) {
            return raw;
        }
    }

    public static void evaluate(WebView webView, String script) {
        // post queues the call on the view's thread, so any thread may call this; the result
        // callback is null, so script return values are discarded.
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
