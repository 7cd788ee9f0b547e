/*
 * Configures an activity's status bar. It can make the bar transparent with content drawn
 * underneath or give it a solid colour, then apply dark or light icons through StatusBarHelper. It
 * can also toggle full-screen and report the bar's height. The colour and translucent methods set
 * window flags first and then icons, and the icon step can rewrite decor-view visibility flags
 * itself. Every window change is skipped below Lollipop.
 */
package com.by.discount.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.core.carp.R;

import java.lang.reflect.Field;

public class StatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // The platform's internal dimen resource id is read by reflection. If any step throws,
            // the result stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an Integer resource id, which is parsed back from its string form
            // before the pixel size is looked up.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置透明
     */
    public static void setTranslucent(Activity activity, boolean useDarkIcon) {
        // A colour of 0 is fully transparent, and together with layout-fullscreen it lets content
        // draw under the bar.
        applyStatusBarFlags(activity, true, 0);
        applyDarkIcons(activity, useDarkIcon);
    }

    /**
     * 使用默认标题颜色设置状态栏
     */
    public static void setStatusBarDefaultColor(Activity activity, boolean useDarkIcon) {
        int color = activity.getResources().getColor(R.color.bg_title);
        setStatusBarColor(activity, useDarkIcon, color);
    }

    /**
     * 设置状态栏颜色
     *
     * @param useDarkIcon true 黑色字体 false 白色字体
     */
    public static void setStatusBarColor(Activity activity, boolean useDarkIcon, int color) {
        applyStatusBarFlags(activity, false, color);
        applyDarkIcons(activity, useDarkIcon);
    }

    private static void applyStatusBarFlags(Activity activity, boolean translucent, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor and these flags need API 21, so older versions get no change here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int value = window.getDecorView().getSystemUiVisibility();
            if (translucent) {
                value |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                // The non-translucent path removes layout-fullscreen so content starts below the
                // bar.
                value &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            window.getDecorView().setSystemUiVisibility(value);
            // Translucency must be cleared and system bar backgrounds drawn for setStatusBarColor
            // to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    private static void applyDarkIcons(Activity activity, boolean useDarkIcon) {
        if (useDarkIcon) {
            StatusBarHelper.setDarkIconMode(activity);
        } else {
            StatusBarHelper.clearDarkIconMode(activity);
        }
    }


    public static void setFullScreen(Activity act, boolean fullScreen) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = act.getWindow();
        if (fullScreen) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // FLAG_FULLSCREEN hides the status bar. FLAG_LAYOUT_NO_LIMITS lets the window extend
            // past the screen decorations.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // This clears exactly the two flags that the full-screen branch sets.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


    }

}
