/*
 * Implements the logger's Printer: each level method funnels into logInternal, which takes a
 * one-shot tag, formats the message with its arguments and passes it to log, which appends any
 * stack trace and hands the text to every registered adapter that accepts that priority and tag.
 * Tags set with t are kept per thread and used up by the next log call on that thread. The adapter
 * list starts empty, so nothing prints until addAdapter is called, as LogManager.init does.
 */
package com.lib.base.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Printer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogPrinter implements Printer {

    /**
     * One pending tag per thread, so a tag set on one thread is never used by a log call on
     * another.
     */
    public final ThreadLocal<String> tag = new ThreadLocal<>();
    public final List<LogAdapter> adapters = new ArrayList<>();

    @Override
    public Printer t(String tag) {
        // A null tag leaves any pending tag in place instead of clearing it.
        if (tag != null) {
            this.tag.set(tag);
        }
        return this;
    }

    @Override
    public void i(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.INFO, null, message, args);
    }

    @NonNull
    public final String format(@NonNull String message, @Nullable Object... args) {
        // With no arguments the message is returned untouched, so a literal '%' is not read as a
        // format specifier; with arguments String.format runs, and a bad pattern throws
        // IllegalFormatException.
        if (args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }

    public void logNoTag(@NonNull String message, @Nullable Object... args) {
        // Logs at error level with no throwable, routed through logInternal like every other
        // level.
        e(null, message, args);
    }

    @Override
    public void d(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.DEBUG, null, message, args);
    }

    @Override
    public void json(@Nullable String json) {
        if (Utils.isEmpty(json)) {
            // The cast picks the d(Object) overload rather than the varargs d(String, Object...).
            d((Object) "Empty/Null json content");
            return;
        }
        try {
            // Trimming lets text with leading whitespace before '{' or '[' still be recognised.
            json = json.trim();
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                // toString(2) indents nested members two spaces per level, e.g. {"a":1} becomes
                // three lines: {, then "a": 1 indented by two spaces, then }.
                String message = jsonObject.toString(2);
                d((Object) message);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(2);
                d((Object) message);
                return;
            }
            // Text that starts with neither bracket, or fails to parse, is reported at error level
            // instead of being printed.
            logNoTag("Invalid Json");
        } catch (JSONException e) {
            logNoTag("Invalid Json");
        }
    }

    @Override
    public void d(@Nullable Object object) {
        String message = Utils.toString(object);
        logInternal(Log.DEBUG, null, message);
    }

    @Override
    public void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        logInternal(Log.ERROR, throwable, message, args);
    }

    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        // Order matters: with both a message and a throwable the trace is appended after " : ";
        // with only a throwable the trace becomes the message; anything still empty is replaced by
        // a placeholder, so adapters never get null or empty text.
        if (throwable != null && message != null) {
            message += " : " + Utils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = Utils.getStackTraceString(throwable);
        }
        if (Utils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        // Each adapter filters on its own; e.g. with LogManager's adapter switched off, the loop
        // runs but prints nothing.
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public void addAdapter(@NonNull LogAdapter adapter) {
        adapters.add(Utils.checkNotNull(adapter));
    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.ERROR, null, message, args);
    }

    @Override
    public void w(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.WARN, null, message, args);
    }

    @Override
    public void v(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {
        logInternal(Log.ASSERT, null, message, args);
    }

    @Override
    public void xml(@Nullable String xml) {
        d((Object) xml);
    }

    @Override
    public void clearLogAdapters() {
        adapters.clear();
    }

    /**
     * Synchronized on this printer, like log, so taking the tag, formatting and handing the text
     * to adapters happen as one step per call.
     */
    public final synchronized void logInternal(int priority, @Nullable Throwable throwable, @NonNull String msg,
                                          @Nullable Object... args) {
        Utils.checkNotNull(msg);
        String tag = consumeTag();
        String message = format(msg, args);
        log(priority, tag, message, throwable);
    }

    @Nullable
    public final String consumeTag() {
        // Reading and then removing the tag makes it apply to exactly one log call.
        String tag = this.tag.get();
        if (tag != null) {
            this.tag.remove();
            return tag;
        }
        return null;
    }

}
