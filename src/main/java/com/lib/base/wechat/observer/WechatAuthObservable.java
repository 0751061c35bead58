/*
 * Broadcasts each WechatAuthResult to the WechatAuthObserver instances added to it, using
 * java.util.Observable.
 */
package com.lib.base.wechat.observer;

import com.lib.base.wechat.WechatAuthResult;

import java.util.Observable;

/**
 * 微信登录通知
 */
public class WechatAuthObservable extends Observable {


    public static class InstanceHolder {
        private final static WechatAuthObservable instance = new WechatAuthObservable();
    }

    public void addAuthObserver(WechatAuthObserver authObserver) {
        this.addObserver(authObserver);
    }

    public void removeAuthObserver(WechatAuthObserver authObserver) {
        this.deleteObserver(authObserver);
    }

    public void notifyAuthResult(WechatAuthResult object) {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // afterwards, so each result needs this pair of calls.
        setChanged();
        notifyObservers(object); // 方法接收一个object变量，此变量在update()方法中会接收到，建议Bean类，方便验证
    }
}
