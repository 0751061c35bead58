/*
 * Static helpers for the download HTTP code: URL and string checks, replacing null map values, and
 * a response-type enum.
 */
package com.nortatec.module.update.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class HttpUtils {

    public static String checkUrl(String url) {
        // Null, empty or the literal text null in any case throws NullPointerException; any other
        // url is returned unchanged.
        if (isNullOrEmpty(url)) {
            throw new NullPointerException("url can not be null");
        }
        return url;
    }

    public static boolean isNullOrEmpty(String string) {
        // The string null counts as empty in any letter case, so NULL and Null both return true.
        return TextUtils.isEmpty(string) || string.equalsIgnoreCase("null");
    }

    /**
     * Changes and returns the same map, replacing null values with empty strings; a null map
     * becomes a new empty HashMap. Putting a new value for a key that already exists does not
     * change a HashMap's structure during iteration.
     */
    public static Map<String, String> normalizeNullValues(Map<String, String> map) {
        map = map == null ? new HashMap<String, String>() : map;
        for (Map.Entry<String, String> stringStringEntry :
                map.entrySet()) {
            if (stringStringEntry.getValue() == null) {
                map.put(stringStringEntry.getKey(), "");
            }
        }
        return map;
    }

    /**
     * Behaves the same as normalizeNullValues.
     */
    public static Map<String, String> fillNullValues(Map<String, String> map) {
        map = map == null ? new HashMap<String, String>() : map;
        for (Map.Entry<String, String> stringStringEntry :
                map.entrySet()) {
            if (stringStringEntry.getValue() == null) {
                map.put(stringStringEntry.getKey(), "");
            }
        }
        return map;
    }

    public static void logHeaders(Headers headers) {
    }

    public enum ResponseType {
        ASYNC,
        SYNC
    }
}
