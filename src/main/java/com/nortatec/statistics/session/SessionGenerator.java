/*
 * Keeps one process-wide session ID in static fields, creating it lazily and replacing it once it
 * is more than an hour old.
 */
package com.nortatec.statistics.session;

import android.text.TextUtils;

import com.nortatec.statistics.util.Utils;

public class SessionGenerator {

    public static String sessionId;
    /**
     * Starting at 0 makes the first renewIfExpired call renew, since current time minus 0 exceeds
     * one hour.
     */
    public static Long   sessionStartTime = 0L;   // 毫秒

    public static void renewSession() {
        sessionId = Utils.randomString(32);
        sessionStartTime = System.currentTimeMillis();
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            renewSession();
        }

        return sessionId;
    }

    // 会话超过一小时则重新生成
    public static void renewIfExpired() {
        // 3600000 ms equals 60 × 60 × 1000, or one hour.
        if (System.currentTimeMillis() - sessionStartTime > 3600000L) {
            renewSession();
        }
    }
}
