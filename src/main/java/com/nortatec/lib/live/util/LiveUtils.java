/*
 * Formats live-room display values: head counts using the 万 unit (ten thousand), second counts as
 * clock strings, and timestamps as month-day times that add the year only outside the current
 * year. The result of each method depends only on its argument and the device's default calendar.
 */
package com.nortatec.lib.live.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LiveUtils {

    /**
     * 判断日期是否是今年
     */
    public static boolean isSameYear(Date date) {
        // The current year is read before setTime overwrites the calendar with the given date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return year == calendar.get(Calendar.YEAR);
    }

    /**
     * 格式化人数，整数+中文单位
     *
     * @param count 人数
     * @return 格式化后的人数字符串
     */
    public static String formatCountWithUnit(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000) {
            // One decimal place, so 12345 gives "1.2万", and 99999 gives "10.0万" because %.1f
            // rounds.
            return String.format(Locale.US, "%.1f", count / 10000.0) + "万";
        } else if (count < 1000000) {
            // Integer division drops the remainder, so 256789 gives "25万+".
            return (count / 10000) + "万+";
        } else {
            // Every count from 1000000 up shows the same capped string.
            return "100万+";
        }
    }

    /**
     * 格式化人数，带小数+中文单位
     *
     * @param count 人数
     * @return 格式化后的人数字符串
     */
    public static String formatCountDecimal(int count) {
        // Counts below 100000, negatives included, are returned as plain digits.
        if (count < 100000) {
            return String.valueOf(count);
        } else if (count < 1000000) {
            // Two decimal places, so 123456 gives "12.35万".
            return String.format(Locale.US, "%.2f", count / 10000.0) + "万";
        } else {
            return "100万+";
        }
    }

    /**
     * 格式化 输入的秒速,转换为 00:00:30
     *
     * @param seconds 时间,单位: 秒
     * @return 显示字符串
     */
    public static String formatDuration(int seconds) {
        if (seconds < 60) {
            return "00:00:" + String.format(Locale.US, "%02d", seconds);
        } else if (seconds < 60 * 60) {
            // For example, 754 seconds gives "00:12:34".
            int minutes = seconds / 60;
            seconds = seconds % 60;
            return "00:" + String.format(Locale.US, "%02d", minutes) + ":" + String.format(Locale.US, "%02d", seconds);
        } else if (seconds <= 60 * 60 * 24) {
            int hours = seconds / 3600;
            int minutes = (seconds % 3600) / 60;
            seconds = (seconds % 3600) % 60;
            return String.format(Locale.US, "%02d", hours) + ":" + String.format(Locale.US, "%02d", minutes) + ":" + String.format(Locale.US, "%02d", seconds);
        } else {
            int days = seconds / (60 * 60 * 24);
            int hours = (seconds % (60 * 60 * 24)) / 3600;
            // For example, 90000 seconds gives "剩余1天1小时"; minutes and seconds are dropped.
            return "剩余" + days + "天" + hours + "小时";
        }
    }

    /**
     * 格式化时间戳
     *
     * @param timestamp 时间戳，可能是秒，也可能是毫秒
     * @return 格式化后的时间，如12月28日 17:20:11
     */
    public static String formatTimestamp(long timestamp) {
        // Values with fewer than 11 digits are taken as seconds and scaled to milliseconds, so
        // 1700000000 (10 digits) becomes 1700000000000; longer values are used as milliseconds.
        if (Long.toString(Math.abs(timestamp)).length() < 11) {
            timestamp *= 1000;
        }
        Date date = new Date(timestamp);
        String year;
        String month;
        String day;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR) + "年";
        month = (calendar.get(Calendar.MONTH) + 1) + "月";
        day = calendar.get(Calendar.DAY_OF_MONTH) + "日";

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        String hourStr = String.format(Locale.US, "%02d", hours);
        String minuteStr = String.format(Locale.US, "%02d", minutes);
        String secondStr = String.format(Locale.US, "%02d", seconds);
        String yearPrefix = "";
        // The year prefix appears only when the date's year differs from the current year.
        if (!isSameYear(date)) {
            yearPrefix = year;
        }
        // Month and day are not zero-padded, but the time is, for example "3月5日 09:07:01".
        return yearPrefix + month + day + " " + hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * 格式化人数，人数不大于0时显示0
     */
    public static String formatCountSimple(int count) {
        // Zero and negative counts both show "0".
        if (count <= 0) {
            return String.valueOf(0);
        } else {
            if (count < 10000) {
                return String.valueOf(count);
            } else if (count < 100000) {
                return String.format(Locale.US, "%.1f", count / 10000.0) + "万";
            } else {
                // This cap is reached at 100000, lower than the one in formatCountWithUnit.
                return "10万+";
            }
        }
    }
}
