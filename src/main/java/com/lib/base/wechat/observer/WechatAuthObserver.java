/*
 * Base observer with an empty update; subclasses override update to receive the WechatAuthResult
 * passed to notifyObservers.
 */
package com.lib.base.wechat.observer;

import java.util.Observable;
import java.util.Observer;

/**
 * 微信登录结果观察者
 */
public abstract class WechatAuthObserver implements Observer {
    @Override
    public void update(Observable observable, Object obj) {
    }
}
