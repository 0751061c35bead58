/*
 * Page-state callbacks that all default to empty bodies, so implementers override only the events
 * they need.
 */
package com.lib.webview.listener;

/**
 * WebViewClient / WebChromeClient 页面状态回调，按需覆写
 */
public interface JDWebClientCallback {

    default void onPageFinished(boolean success) {
    }

    default void onReceivedError(int errorCode) {
    }

    default void onPageStateChanged(boolean onWeb) {
    }

    default void onProgressChanged(int percent) {
    }
}
