/*
 * Declares a nested ResponseObserver for untyped payloads whose success, error and failure
 * callbacks each hand their arguments straight to the parent class and add no behaviour of their
 * own.
 */
package com.nortatec.module.home;

import com.nortatec.lib.network.observer.ResponseObserver;

/**
 * Holds the upload observer.
 */
public class UploadFileTest {

    public static class UploadObserver extends ResponseObserver<Object> {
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
}
