/*
 * isFastClick returns true when called within 500 ms of its previous call and then stores the
 * current time; reset zeroes that time so the next call returns false.
 */
package com.lorrimex.stocks.util;

/**
 * 两次点击间隔不超过500毫秒视为快速点击
 */
public class ClickThrottle {
    private static long lastClickTime;
    private static final int INTERVAL_MS = 500;

    /**
     * 重置连点
     */
    public static void reset() {
        lastClickTime = 0;
    }

    public static synchronized boolean isFastClick() {
        final long now = System.currentTimeMillis();
        final boolean result = now - lastClickTime <= INTERVAL_MS;
        lastClickTime = now;
        return result;
    }

}
