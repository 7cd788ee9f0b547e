// Stand-in for the Fuiou pay SDK (not served by any registry): only the members this app calls; a payment never completes.
package com.fuiou.pay.util;

import android.content.Context;

/**
 * The values passed between the app and the payment screen, kept in SharedPreferences.
 */
public class AppConfig {
    private static final String PREFS = "fuiou_pay_sdk";

    public static String getData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
