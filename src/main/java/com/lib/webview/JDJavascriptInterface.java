/*
 * Links native code to page script: it holds the WebView passed to setWebView and keeps the
 * Context only weakly. callJs and sendEvent go to WebViewUtils only once a WebView is set and the
 * name is non-empty.
 */
package com.lib.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.lib.webview.interfaces.JDOnGetResponseListener;

import java.lang.ref.WeakReference;

public class JDJavascriptInterface {
    /**
     * Held strongly, unlike the context; callJs and sendEvent are dropped until setWebView is
     * called.
     */
    public WebView webView;
    public WeakReference<Context> contextRef;

    public JDJavascriptInterface(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void setWebView(WebView shoppingWebView) {
        this.webView = shoppingWebView;
    }

    public void callJs(String action, String msg) {
        if (this.webView != null && !TextUtils.isEmpty(action)) {
            WebViewUtils.callJs(this.webView, action, msg);
        }
    }

    public void notifyResume() {
        // Sends a fixed action name with an empty JSON object as the payload, through the same
        // checks as callJs.
        callJs("JD_Resume", "{}");
    }

    public void notifyPause() {
        callJs("JD_Pause", "{}");
    }

    @Nullable
    public Context getContext() {
        // Null when no reference exists or the Context has been garbage-collected.
        return (this.contextRef == null || this.contextRef.get() == null) ? null : this.contextRef.get();
    }

    /**
     * 设置数据后的回调.
     */
    public void setOnGetResponseListener(JDOnGetResponseListener onGetResponseListener) {
    }

    public void sendEvent(String eventName, String params) {
        if (this.webView != null && !TextUtils.isEmpty(eventName)) {
            WebViewUtils.sendEvent(this.webView, eventName, params);
        }
    }
}
