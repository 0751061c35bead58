package com.lib.webview.interfaces;

/**
 * JS 接口设置数据后的回调
 */
public interface JDOnGetResponseListener {
}
