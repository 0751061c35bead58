/*
 * Turns millisecond timestamps and durations into display strings in the device's default time
 * zone. formatSmartDateTime compares a timestamp with the current clock and builds its text from
 * formatCalendarDate and formatClockTime, which both rely on padTwoDigits for zero padding.
 * formatDuration is a shortcut to formatDurationDetail. formatTimestamp accepts either seconds or
 * milliseconds, while the other date methods expect milliseconds. Every method is static and keeps
 * no state between calls.
 */
package com.lib.base.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类描述: 日期相关类
 */
public class TimeUtils {

  static {
    String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
  }

  /**
   * The same calendar day gives "今天 HH:mm", any other day in the current year gives "MM/dd HH:mm",
   * and another year gives "yyyy/MM/dd HH:mm". The clock part is always 24-hour with no 上午/下午
   * prefix, because false is passed to formatClockTime.
   */
  public static String formatSmartDateTime(long timeInMillis) {

    StringBuilder sb = new StringBuilder();

    Calendar now = Calendar.getInstance();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(timeInMillis));

    int nowYear = now.get(Calendar.YEAR);
    int tmpYear = calendar.get(Calendar.YEAR);
    // Day of year can only be compared within one year, so the year is checked first.
    if (nowYear == tmpYear) {
      int nowDay = now.get(Calendar.DAY_OF_YEAR);
      int tmpDay = calendar.get(Calendar.DAY_OF_YEAR);
      if (nowDay - tmpDay == 0) {
        sb.append("今天");
        sb.append(" ");
        sb.append(formatClockTime(calendar, false));
      } else {
        sb.append(formatCalendarDate(calendar, true));
        sb.append(" ");
        sb.append(formatClockTime(calendar, false));
      }
    } else {
      sb.append(formatCalendarDate(calendar, true));
      sb.append(" ");
      sb.append(formatClockTime(calendar, false));
    }
    return sb.toString();
  }

  public static boolean isSameYear(long millSec) {
    Calendar now = Calendar.getInstance();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(millSec));
    return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
  }

  public static String formatDuration(long mss) {
    return formatDurationDetail(mss, false);
  }

  /**
   * Calendar.MONTH is zero-based, hence the +1. With the flag false the year is always shown. With
   * it true the year appears only when the calendar's year differs from the current year.
   */
  public static String formatCalendarDate(Calendar calendar, boolean showYearIfSameYear) {
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    if (showYearIfSameYear) {
      boolean isSameYear = isSameYear(calendar.getTimeInMillis());
      if (!isSameYear) {
        return year + "/" + padTwoDigits(month + 1) + "/" + padTwoDigits(day);
      }

      return padTwoDigits(month + 1) + "/" + padTwoDigits(day);
    }

    return year + "/" + padTwoDigits(month + 1) + "/" + padTwoDigits(day);
  }

  public static String formatDateWithPattern(long timestamp, String pattern) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
    return dateFormat.format(new Date(timestamp));
  }

  /**
   * With the flag true the result is 12-hour with a 上午/下午 prefix, so 00:05 becomes "上午12:05". With
   * it false the hour runs 0–23 without padding, so the same time gives "0:05". Minutes are always
   * two digits.
   */
  public static String formatClockTime(Calendar date, boolean is24hformatter) {
    StringBuilder sb = new StringBuilder();
    if (is24hformatter) {
      sb.append(date.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午");
    }
    int hWillDisplay;
    if (is24hformatter) {
      hWillDisplay = date.get(Calendar.HOUR);
    } else {
      hWillDisplay = date.get(Calendar.HOUR_OF_DAY);
    }
    int min = date.get(Calendar.MINUTE);

    // 12小时制下 0 点显示为 12
    sb.append(is24hformatter && hWillDisplay == 0 ? 12 : hWillDisplay).append(":").append(min < 10 ? "0" + min : min);
    return sb.toString();
  }

  /**
   * Values below 10 get a leading zero: 7 gives "07", and 12 stays "12".
   */
  public static String padTwoDigits(int number) {
    return (number < 10 ? "0" : "") + number;
  }

  /**
   * Splits the absolute value into hours, minutes and seconds, then restores a minus sign for
   * negative input. Hours are not wrapped at 24. For 3,725,000 ms, hh=1, mm=2 and ss=5, giving
   * "1:02:05", or "1h02min" when single is true. Single mode keeps only the largest nonzero unit,
   * so -65,000 ms gives "-1min".
   */
  public static String formatDurationDetail(long dur, boolean single) {
    long mss = Math.abs(dur);
    int ss = (int) ((mss / 1000) % 60);
    int mm = (int) ((mss / (1000 * 60)) % 60);
    int hh = (int) (mss / (1000 * 60 * 60));
    boolean isPositive = dur >= 0;

    // A US-locale DecimalFormat with the pattern "00" yields two ASCII digits for minutes and
    // seconds.
    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
    format.applyPattern("00");

    if (single) {
      if (hh > 0) {
        return (isPositive ? "" : "-") + hh + "h" + format.format(mm) + "min";
      }

      if (mm > 0) {
        return (isPositive ? "" : "-") + mm + "min";
      }

      return (isPositive ? "" : "-") + ss + "s";
    }

    if (hh > 0) {
      return (isPositive ? "" : "-") + hh + ":" + format.format(mm) + ":" + format.format(ss);
    }

    return (isPositive ? "" : "-") + mm + ":" + format.format(ss);
  }

  /**
   * 获取两个日期相差的时间
   */
  public static long secondsBetween(long start, long end) {
    // Returns the absolute difference in whole seconds, and the division truncates: start 1000 and
    // end 3500 give 2500 ms, which becomes 2.
    long diff = 0;
    try {
      Date fromDate = new Date(start);
      Date toDate = new Date(end);
      if (toDate.getTime() > fromDate.getTime()) {
        diff = toDate.getTime() - fromDate.getTime();
      } else {
        diff = fromDate.getTime() - toDate.getTime();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return diff / 1000;
  }

  /**
   * 格式化时间戳转为日期时间
   *
   * @param timeStamp 时间戳
   * @param format 格式
   * @return 时间
   */
  public static String formatTimestamp(long timeStamp, String format) {
    // Values with fewer than 11 digits, ignoring the sign, are treated as seconds. 1234567890 has
    // 10 digits and is multiplied by 1000, while a 13-digit value is used as it is.
    if (Long.toString(Math.abs(timeStamp)).length() < 11) {//时间戳如果是秒格式的，需要*1000变为毫秒
      timeStamp *= 1000;
    }
    // A null or empty pattern falls back to "yyyy/MM/dd HH:mm:ss".
    format = TextUtils.isEmpty(format) ? "yyyy/MM/dd HH:mm:ss" : format;
    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    dateFormat.setTimeZone(TimeZone.getDefault());
    return dateFormat.format(timeStamp);
  }
}
