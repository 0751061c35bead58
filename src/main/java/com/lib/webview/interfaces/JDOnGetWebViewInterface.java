/*
 * Lets helpers obtain the WebView that a screen currently hosts.
 */
package com.lib.webview.interfaces;

import android.webkit.WebView;

/**
 * 提供当前页面的 WebView
 */
public interface JDOnGetWebViewInterface {

    WebView getWebView();
}
