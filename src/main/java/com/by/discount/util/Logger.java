package com.by.discount.util;

/**
 * This module's name for com.lorrimex.stocks.util.Logger, which does the logging; e is its error.
 */
public class Logger extends com.lorrimex.stocks.util.Logger {

    public static void e(String msg) {
        error(msg);
    }
}
