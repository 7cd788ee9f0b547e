/*
 * Converts and formats times. It builds relative labels between two Dates, turns second-based
 * timestamps into Dates by appending three zeros, and produces current-time strings. Its
 * conversions between date patterns fall back to the input or to the current time when parsing
 * fails.
 */
package com.by.discount.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    @SuppressLint("SimpleDateFormat")
    public static String getRelativeTime(Date now, Date date) {
        // millis holds seconds, date minus now, truncated toward zero, so a gap under one second
        // either way gives 0 and 刚刚. A date 90 s after now gives 90, then 90 / 60 = 1 and 1分钟前.
        long millis = (date.getTime() - now.getTime()) / 1000;
        if (millis >= 0 && millis < 60) {
            return "刚刚";
        } else if (millis >= 60 && millis < 3600) {
            return millis / 60 + "分钟前";
        } else if (millis >= 3600 && millis < 24 * 3600) {
            return millis / 3600 + "小时前";
        } else if (millis >= 24 * 3600) {
            return millis / (24 * 3600) + "天前";
        } else {
            // Any negative difference ends here. This formats the now argument.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
        }
    }

    public static String getRelativeTimeFromMillis(long timeStamp, Date date) {
        // timeStamp is treated as seconds, because millisToDate appends 000: 1234 becomes 1234000
        // ms.
        return getRelativeTime(millisToDate(timeStamp), date);
    }

    public static String formatShortTime(long milliSeconds) {
        // 0 yields an empty string instead of the epoch. The format uses the default locale and
        // time zone.
        if (0 == milliSeconds) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(milliSeconds));
    }

    public static String getCurrentHour() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String getCurrentTimestamp() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String getCurrentTimeMinute() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static Date parseDate(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        // On a parse failure the current time is returned, not null.
        return new Date();
    }

    public static String formatTimestamp(String timeStamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // timeStamp must be decimal milliseconds; new Long throws NumberFormatException otherwise.
        long lt = new Long(timeStamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static Date secondsStringToDate(String timeStamp) {
        // Appending 000 multiplies by 1000 as text, so 1234 becomes 1234000 ms and -5 becomes
        // -5000.
        timeStamp = timeStamp + "000";
        long lt = new Long(timeStamp);
        return new Date(lt);
    }

    public static Date millisToDate(long timeStamp) {
        return secondsStringToDate(String.valueOf(timeStamp));
    }

    /*
     * 将yyyyMMdd格式的日期转换为yyyy-MM-dd格式
     */
    public static String formatCompactDate(String srcDate) {
        try {
            Date date = new SimpleDateFormat("yyyyMMdd").parse(srcDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the input is returned unchanged.
        return srcDate;
    }

    public static String convertDateFormat(String value, String srcDateFormat, String destDateFormat) {
        // Empty patterns default to yyyyMMdd and yyyy-MM-dd. With both empty the call behaves like
        // formatCompactDate and returns value unchanged when it fails to parse.
        if (TextUtils.isEmpty(srcDateFormat)) {
            srcDateFormat = "yyyyMMdd";
        }
        if (TextUtils.isEmpty(destDateFormat)) {
            destDateFormat = "yyyy-MM-dd";
        }
        try {
            Date date = new SimpleDateFormat(srcDateFormat).parse(value);
            SimpleDateFormat sdf = new SimpleDateFormat(destDateFormat);
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }
}
