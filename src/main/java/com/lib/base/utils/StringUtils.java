/*
 * Small string helpers: dash-free UUIDs, hex-to-text decoding, leading-whitespace trimming,
 * first-letter capitalizing, concatenation, flag parsing and null-safe resource lookup. Each
 * method stands alone and keeps no state.
 */
package com.lib.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class StringUtils {
    // 随机生成去掉横线的uuid
    public static String generateUuid() {
        // A random UUID string has 36 characters including 4 dashes, so the result has 32 hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Returns null for null or "". Spaces are removed, then each pair of hex digits becomes one
     * byte, decoded as UTF-8: "41 42" gives "AB". With an odd digit count the last digit is
     * ignored. A pair that fails to parse leaves a zero byte.
     */
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        // 16进制转换为字符串需要先去掉字符串中的空格
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];

        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, StandardCharsets.UTF_8);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    public static String trimLeadingWhitespace(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        char[] chars = text.toCharArray();
        int startIndex = 0;
        int length = text.length();
        // Any char up to ' ' counts as whitespace, including tabs, newlines and other control
        // chars; all-whitespace input yields "".
        while (startIndex < length && chars[startIndex] <= ' ') {
            startIndex++;
        }
        if (startIndex == 0) {
            return text;
        }
        if (startIndex >= length) {
            return "";
        }
        return text.substring(startIndex, length);
    }

    //首字母大写
    public static String capitalize(String text) {
        // Only ASCII a-z is shifted, by 32, to its uppercase form. text must be non-null and
        // non-empty, since chars[0] is read.
        char[] chars = text.toCharArray();
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] = (char) (chars[0] - 32);
        }
        return new String(chars);
    }

    public static String concat(Object... chars) {
        StringBuilder sb = new StringBuilder();
        for (Object c : chars) {
            // Each argument is appended via String.valueOf, so null becomes "null".
            sb.append(c);
        }
        return sb.toString();
    }

    public static boolean isTrue(String value) {
        // Case-sensitive: only "true" or "1" count, so "TRUE" returns false.
        return "true".equals(value) || "1".equals(value);
    }

    public static String getString(Context context, @StringRes int id) {
        return context == null ? "" : context.getResources().getString(id);
    }
}
