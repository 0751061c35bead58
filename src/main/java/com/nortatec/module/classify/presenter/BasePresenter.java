/*
 * Stores the presenter's view between attachView and detachView, and view is null before attaching
 * and after detaching.
 */
package com.nortatec.module.classify.presenter;

import com.nortatec.module.classify.listener.ViewCallBack;

/**
 * 持有页面的 Presenter 基类
 */
public class BasePresenter<V extends ViewCallBack> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
