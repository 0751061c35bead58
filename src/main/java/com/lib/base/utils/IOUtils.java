/*
 * Closes and flushes without throwing: null arguments are skipped and any exception is swallowed,
 * so callers never see these failures.
 */
package com.lib.base.utils;

import java.io.Closeable;
import java.io.Flushable;

/**
 * 流工具：忽略 null 与异常
 */
public class IOUtils {

    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static void flush(Flushable flushable) {
        try {
            if (flushable != null) {
                flushable.flush();
            }
        } catch (Exception ignored) {
        }
    }
}
