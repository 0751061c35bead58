/*
 * Gives empty bodies to all three callbacks, so subclasses override only the ones they need.
 */
package com.nortatec.lib.network.observer;

public class ResponseObserver<T> extends ResponseLiveDataObserver<T> {
    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onSuccess(String msg, T result) {

    }
}
