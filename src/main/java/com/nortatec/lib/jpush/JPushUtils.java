/*
 * Holds one process-wide JPushCallback in a lazily created singleton; the last setCallback call
 * replaces any earlier callback.
 */
package com.nortatec.lib.jpush;

import com.nortatec.lib.jpush.impl.JPushCallback;

/**
 * 推送点击等结果的回调持有者
 */
public class JPushUtils {

    /**
     * INSTANCE is created when this holder class is first initialized, on the first getInstance
     * call, and JVM class initialization runs that only once.
     */
    public static class SingleTonHolder {
        public static final JPushUtils INSTANCE = new JPushUtils();
    }

    public static JPushUtils getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public JPushCallback callback;

    public void setCallback(JPushCallback callback) {
        this.callback = callback;
    }
}
