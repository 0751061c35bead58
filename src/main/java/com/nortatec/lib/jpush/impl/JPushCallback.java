/*
 * Callback with three outcomes for a push call: success, error with message, or cancel.
 */
package com.nortatec.lib.jpush.impl;

/**
 *  推送回调接口
 * */
public interface JPushCallback {


    void onSuccess();


    void onError(String message);


    void onCancel();
}
