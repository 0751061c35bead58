package com.nortatec.module.home;

import com.nortatec.lib.network.observer.ResponseObserver;

/**
 * Every callback only forwards to ResponseObserver, so success, error and failure are handled
 * however the base class handles them.
 */
public class UploadFileTest$1 extends ResponseObserver<Object> {
    @Override
    public void onSuccess(String msg, Object data) {
        super.onSuccess(msg, data);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }
}
