/*
 * Static front for logging: every call goes to one shared LogPrinter created when the class loads,
 * and only adapters added through addAdapter, as LogManager.init does, print anything.
 */
package com.lib.base.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Printer;

public class LogUtils {

    @NonNull
    public static Printer printer;

    static {
        System.getProperty("line.separator");
        printer = new LogPrinter();
    }

    public static void addAdapter(@NonNull LogAdapter logAdapter) {
        printer.addAdapter(Utils.checkNotNull(logAdapter));
    }

    public static void logError(@NonNull String message, @Nullable Object... args) {
        // Passes a null throwable, so this takes the error-level path without a stack trace.
        printer.e(null, message, args);
    }

    public static void logInfo(@NonNull String message, @Nullable Object... args) {
        printer.i(message, args);
    }

    public static void logDebug(@NonNull String message, @Nullable Object... args) {
        printer.d(message, args);
    }

    public static void logObject(@Nullable Object object) {
        printer.d(object);
    }

    /**
     * The tag is set first so the json line logged next on this thread picks it up; a null tag
     * keeps whatever tag is already pending.
     */
    public static void logJson(@Nullable String tag, @Nullable String json) {
        printer.t(tag);
        printer.json(json);
    }
}
