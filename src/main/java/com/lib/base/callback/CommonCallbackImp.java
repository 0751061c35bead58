/*
 * Callback base whose methods do nothing by default; onFailure forwards to onError, so overriding
 * onError covers both.
 */
package com.lib.base.callback;

/**
 * 通用回调，按需覆写
 */
public class CommonCallbackImp {

    public void onSuccess(Object data) {
    }

    public void onError(int code) {
    }

    public void onFailure(int code) {
        onError(code);
    }
}
