/*
 * Masks long nicknames for display, and returns shorter ones unchanged.
 */
package com.nortatec.lib.live.util;

import android.text.TextUtils;

public class StringUtils {
    public static String maskMiddle(String nick) {
        if (TextUtils.isEmpty(nick)) {
            // Null or empty input returns an empty string.
            return "";
        }
        StringBuilder masked = new StringBuilder();
        // Length 10 or more, so "abcdefghij" becomes "ab***ghij".
        if (nick != null && nick.length() > 9) {
            // 脱敏，保留前两位和后四位
            masked.append(nick.subSequence(0, 2));
            masked.append("***");
            masked.append(nick.substring(nick.length() - 4));
        } else {
            // 不超过9位时显示全部
            masked.append(nick);
        }
        return masked.toString();
    }
}
