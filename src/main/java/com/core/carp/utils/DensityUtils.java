/*
 * Converts dp to pixels for the given context through CommonUtils.dp2px. dip2px and dpToPx only
 * call dp2px, so all three give the same result.
 */
package com.core.carp.utils;

import android.content.Context;

import com.lorrimex.stocks.util.CommonUtils;

/** dp to px, rounded to the nearest pixel. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return CommonUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
