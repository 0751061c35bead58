/*
 * Supplies the JDJavascriptInterface object; the logging and per-method hooks are optional and do
 * nothing by default.
 */
package com.lib.webview.interfaces;

import com.lib.webview.JDJavascriptInterface;

/**
 * 提供注入页面的 JS 接口对象
 */
public interface JDOnWebViewJavaMethodInterface {

    JDJavascriptInterface getJavascriptInterface();

    default void onLog(String text) {
    }

    default void onJavascriptMethod(String interfaceName) {
    }
}
