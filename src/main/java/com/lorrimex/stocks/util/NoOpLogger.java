/*
 * Accepts a tag and message and discards both; log does nothing.
 */
package com.lorrimex.stocks.util;

/**
 * 不输出任何日志
 */
public class NoOpLogger {

    public static void log(String tag, String msg) {
    }
}
