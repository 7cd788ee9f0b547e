package com.by.discount.util;

import android.util.Log;

/**
 * Error log lines of this module.
 */
public class Logger {

    private static final String TAG = "discount";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
