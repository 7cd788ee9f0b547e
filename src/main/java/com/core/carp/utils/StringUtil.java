package com.core.carp.utils;

public class StringUtil {

    /** True for null and for text that is empty once trimmed. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().length() == 0;
    }
}
