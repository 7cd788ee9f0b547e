/*
 * Gives today's date in the device's time zone as an eight-digit yyyyMMdd number.
 */
package com.core.carp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Today as a number, e.g. 20170523. */
    public static int getToday() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }
}
