/*
 * All callers share one timestamp, so a click on any view within 500 ms of another click counts as
 * fast.
 */
package com.lib.base.utils;

/**
 * 防重复点击
 */
public class DebounceUtils {

    public static long lastClickTime;

    /**
     * 距上次点击不足 500ms 为快速点击
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        // The time updates even on fast clicks, so taps every 400 ms all stay fast.
        lastClickTime = now;
        return fast;
    }
}
