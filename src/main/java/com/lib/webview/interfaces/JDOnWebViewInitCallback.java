/*
 * WebView setup callback: only onWebViewInit must be implemented, while the title, message and
 * finish hooks default to doing nothing.
 */
package com.lib.webview.interfaces;

import android.webkit.WebView;

/**
 * WebView 初始化与页面信息回调
 */
public interface JDOnWebViewInitCallback {

    void onWebViewInit(WebView webView);

    default void setTitle(String title) {
    }

    default void onTitleChanged(String title) {
    }

    default void onInitMessage(String message) {
    }

    default void onInitFinished() {
    }
}
