package com.by.discount.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour strings from the server.
 */
public class ColorUtils {

    /**
     * "#RRGGBB" or "#AARRGGBB", with or without the "#"; anything else gives transparent.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
