/*
 * Shows short or long toasts centered on screen through one Toast built from the application
 * instance when the class loads. Each call re-sets gravity, text and duration on that shared
 * object before calling show, rather than creating a new toast.
 */
package com.lorrimex.stocks.util;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.lorrimex.stocks.LorriMexApp;

public final class ToastUtils {

    /**
     * Built at class load, so LorriMexApp.getInstance() must already return the application before
     * any method here is first used.
     */
    private static android.widget.Toast toast = android.widget.Toast.makeText(LorriMexApp.getInstance(), "", android.widget.Toast.LENGTH_SHORT);

    public static void showCenterRes(@StringRes int strId) {
        toast.setGravity(Gravity.CENTER, 0, 0);//使显示在中间
        // The int overload of setText takes a string resource id, not a number to display.
        toast.setText(strId);//重新设置文本
        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenterText(CharSequence text) {
        toast.setGravity(Gravity.CENTER, 0, 0);//使显示在中间
        toast.setText(text);//重新设置文本
        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenterLongRes(@StringRes int strId) {
        toast.setGravity(Gravity.CENTER, 0, 0);//使显示在中间
        toast.setText(strId);//重新设置文本
        toast.setDuration(android.widget.Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showCenterLongText(CharSequence text) {
        toast.setGravity(Gravity.CENTER, 0, 0);//使显示在中间
        toast.setText(text);//重新设置文本
        toast.setDuration(android.widget.Toast.LENGTH_LONG);
        toast.show();
    }

}
