package com.by.discount.util;

/**
 * This module's name for com.lorrimex.stocks.util.Logger, which does the logging; log is its debug.
 */
public class DebugLog extends com.lorrimex.stocks.util.Logger {

    public static void log(String msg) {
        debug(msg);
    }
}
