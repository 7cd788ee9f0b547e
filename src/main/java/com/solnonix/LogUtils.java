package com.solnonix;

/**
 * Argument checks of the log classes.
 */
final class LogUtils {

    private LogUtils() {
    }

    static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
