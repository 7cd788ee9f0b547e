/*
 * Applies dark or light status-bar icons by trying the implementations in a fixed order, stopping
 * at the first that reports success, and returning an int mode that names the winner.
 */
package com.by.discount.statusbar;

import android.app.Activity;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusBarHelper {
    public static final int MODE_NONE = 0;
    public static final int MODE_MIUI = 1;
    private static final int MODE_NOT_SET = -1;
    /**
     * This is the same value as MODE_MIUI, so callers receive 1 for the MIUI path.
     */
    private static final int MODE_MIUI_EXTRA = MODE_MIUI;
    private static final int MODE_MEIZU = 2;
    private static final int MODE_ANDROID_M = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusBarMode {

    }

    public static int setDarkIconMode(Activity activity) {
        return applyDarkIcon(activity, true);
    }

    public static int clearDarkIconMode(Activity activity) {
        return applyDarkIcon(activity, false);
    }


    // 依次尝试 MIUI、魅族、Android M 的实现，返回生效的模式
    private static int applyDarkIcon(Activity activity, boolean darkIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (new MiuiStatusBar().setDarkIcon(activity, darkIcon)) {
                return MODE_MIUI_EXTRA;
            }
            if (new MeizuStatusBar().setDarkIcon(activity, darkIcon)) {
                return MODE_MEIZU;
            }
            if (new AndroidMStatusBar().setDarkIcon(activity, darkIcon)) {
                return MODE_ANDROID_M;
            }
        }
        return MODE_NONE;
    }
}
