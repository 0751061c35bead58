/*
 * Reads device model, OS release and manufacturer from Build, and builds random alphanumeric
 * strings.
 */
package com.nortatec.statistics.util;

import android.os.Build;

import java.util.Random;

/**
 * 手机常用信息工具类
 */
public class Utils {
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String randomString(int length) {
        // The alphabet has 62 characters, so each position draws one of 10 digits or 52 letters.
        String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        // A new Random is created on each call. A length of 0 or less skips the loop and returns
        // "", while randomString(32) returns 32 characters.
        Random random = new Random();
        int range = str.length();

        for (int i = 0; i < length; ++i) {
            sb.append(str.charAt(random.nextInt(range)));
        }

        return sb.toString();

    }
}
