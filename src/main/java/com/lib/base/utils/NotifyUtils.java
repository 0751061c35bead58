/*
 * Final holder class whose constructor always throws UnsupportedOperationException.
 */
package com.lib.base.utils;

/**
 * 通知相关工具类
 */

public final class NotifyUtils {

    /**
     * 避免类被实例化
     */
    public NotifyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
