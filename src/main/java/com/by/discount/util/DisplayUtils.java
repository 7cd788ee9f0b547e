package com.by.discount.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to px conversion.
 */
public class DisplayUtils {

    /**
     * which 1 gives the screen width in px, any other value its height.
     */
    public static int getScreenSize(Context context, int which) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return which == 1 ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * Rounds to the nearest px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int floatDpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
