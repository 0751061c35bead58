/*
 * Holds a static log level; log only tests whether it exceeds 1 and writes nothing either way.
 */
package com.nortatec.statistics.util;

/**
 * 日志帮助类
 */
public class L {

    public static int logLevel;
    public static void log(String tag, String debug) {
        if (logLevel > 1) {
        }
    }

    public interface ErrorLogListener {
    }
}
