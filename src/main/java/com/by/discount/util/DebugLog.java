package com.by.discount.util;

import android.util.Log;

/**
 * Debug log lines of this module, under one tag.
 */
public class DebugLog {

    private static final String TAG = "discount";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
