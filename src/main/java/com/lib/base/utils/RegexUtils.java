package com.lib.base.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 避免类被实例化
     */
    public RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * @param regex 正则表达式字符串
     * @param input 要匹配的字符序列
     * @return {@code true}: 匹配<br>{@code false}: 不匹配
     */
    public static boolean matches(String regex, CharSequence input) {
        // Null and empty input return false before the regex runs.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /**
     * @param input 要验证的字符序列
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isPositiveInteger(CharSequence input) {
        // The alternation binds loosest: "^[1-9]\d*" or "0$". Pattern.matches needs the whole
        // input, so "0" and "12" match while "012" and "-1" don't.
        return matches("^[1-9]\\d*|0$", input);
    }
}
