/*
 * Small helpers for the logging package: an empty-text test, null-safe stringifying that expands
 * array contents, stack-trace text, and a null check that throws.
 */
package com.lib.base.log;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志内部工具
 */
final class Utils {

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 数组按元素输出，null 为 "null"
     */
    static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        // Wrapping the value in a one-element array lets deepToString handle primitive arrays too.
        // For example, int[]{1,2} becomes "[[1, 2]]", and the regex strips the outer brackets to
        // leave "[1, 2]".
        return Arrays.deepToString(new Object[]{object}).replaceAll("^\\[|\\]$", "");
    }

    static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
