package com.core.carp.utils;

/** The request time stamp of the legacy API: seconds since the epoch. */
public class TimestampUtil {

    public String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
