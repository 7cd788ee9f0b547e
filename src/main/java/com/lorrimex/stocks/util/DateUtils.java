/*
 * Converts between dates, epoch timestamps and display strings. formatRelativeTime turns the gap
 * between two dates into a short Chinese relative phrase. formatRelativeFromMillis feeds it a date
 * built from a seconds count via secondsToDate and parseSecondsToDate. The other methods format
 * the current time or a millisecond timestamp with fixed patterns, parse with a caller's pattern,
 * and reformat date strings. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.lorrimex.stocks.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 如：2010-12-01 15:55:55到2010-12-01 15:57:10为：1分钟前
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeTime(Date pastDate, Date now) {
        // Whole seconds, truncated toward zero. For example, 90 s gives 1 minute, 7200 s gives 2
        // hours and 90000 s gives 1 day.
        long between = (now.getTime() - pastDate.getTime()) / 1000;// 除以1000是为了转换成秒
        if (between >= 0 && between < 60) {
            return "刚刚";
        } else if (between >= 60 && between < 3600) {
            return between / 60 + "分钟前";
        } else if (between >= 3600 && between < 86400) {
            return between / 3600 + "小时前";
        } else if (between >= 86400) {
            return between / 86400 + "天前";
        } else {
            // Only a pastDate later than now reaches this branch. It is shown as an absolute
            // yyyy-MM-dd HH:mm string in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(pastDate);
        }
    }

    /**
     * pastTime goes through secondsToDate, so it is read as seconds since the epoch, not
     * milliseconds.
     */
    public static String formatRelativeFromMillis(long pastTime, Date curDate) {
        return formatRelativeTime(secondsToDate(pastTime), curDate);
    }

    public static String formatMillis(long millis) {
        // Zero is treated as no time and yields an empty string rather than the epoch date.
        if (0 == millis) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(millis));
    }

    /**
     * 获取当前时间为24小时制
     */
    public static String currentHour() {
        // "HH" gives 00 to 23 in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.CHINA);
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    public static String currentTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    public static String currentMinuteStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    public static Date parseDate(String date, String formatPattern) {
        SimpleDateFormat orderDateFormat = new SimpleDateFormat(formatPattern);
        try {
            // On a parse failure the current time is returned, so callers cannot tell bad input
            // apart from the present moment.
            return orderDateFormat.parse(date);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
            return new Date();
        }
    }

    public static String formatTimestamp(String timeStampString, String formatPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern);
        // The string must hold a decimal millisecond count. Anything else throws a
        // NumberFormatException, which is not caught here.
        Long timeStamp = new Long(timeStampString);
        return simpleDateFormat.format(new Date(timeStamp));
    }

    /**
     * 将秒数转化为Date对象
     *
     * @param timeStampSecond 秒数
     * @return 日期Date实体
     */
    public static Date parseSecondsToDate(final String timeStampSecond) {
        // Appending three zeros multiplies by 1000 as text: "12" becomes 12000 ms, and "-5"
        // becomes -5000.
        String timeStampMillis = timeStampSecond + "000";
        Long timeStamp = new Long(timeStampMillis);
        return new Date(timeStamp);
    }

    public static Date secondsToDate(long timeStampSecond) {
        return parseSecondsToDate(String.valueOf(timeStampSecond));
    }

    public static String reformatCompactDate(String compactDate) {
        try {
            SimpleDateFormat compactDateForamt = new SimpleDateFormat("yyyyMMdd");
            // Parsing is lenient by default, so out-of-range parts roll over: 20101301 becomes
            // 2011-01-01 instead of failing. Only unparseable input returns the original string.
            Date date = compactDateForamt.parse(compactDate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return compactDate;
        }
    }

    public static String reformatDate(String date, String fromFormat, String toFormat) {
        // Null or empty patterns fall back to yyyyMMdd for input and yyyy-MM-dd for output, so
        // reformatDate(s, null, null) behaves like reformatCompactDate(s).
        if (TextUtils.isEmpty(fromFormat)) {
            fromFormat = "yyyyMMdd";
        }

        if (TextUtils.isEmpty(toFormat)) {
            toFormat = "yyyy-MM-dd";
        }

        try {
            SimpleDateFormat fromDateFormat = new SimpleDateFormat(fromFormat);
            SimpleDateFormat toDateFormat = new SimpleDateFormat(toFormat);
            Date parsedDate = fromDateFormat.parse(date);
            return toDateFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, and returns the input unchanged.
        return date;
    }
}
