package com.by.discount.util;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.lorrimex.stocks.LorriMexApp;

/**
 * 不用每次都new Toast了，统一在这里调用Toast.
 */

public final class ToastUtils {

    /** static初始化，共用一个Toast */
    private static Toast toast = Toast.makeText(LorriMexApp.getInstance(), "", Toast.LENGTH_SHORT);

    /** 文字显示位置在屏幕中间，持续时间较短 */
    public static void showCenter(@StringRes int resId) {
        // One Toast is shared and built at class load, so LorriMexApp.getInstance() must already be
        // set. Gravity and duration are reset on every call because the other methods change them.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 文字显示位置在屏幕中间，持续时间较短 */
    public static void showCenter(CharSequence text) {
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 文字显示位置在屏幕中间，持续时间较长 */
    public static void showLong(@StringRes int resId) {
        // A call while the shared toast is showing replaces its text and duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /** 文字显示位置在屏幕中间，持续时间较长 */
    public static void showLong(CharSequence text) {
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
