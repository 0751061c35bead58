/*
 * Checks whether a context can still be used: any non-null context that is not an Activity counts
 * as valid, and an Activity counts only while it is neither finishing nor destroyed.
 */
package com.lib.base.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Context 工具
 */
public class ContextUtils {

    /**
     * null、正在结束或已销毁的 Activity 均无效
     */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
