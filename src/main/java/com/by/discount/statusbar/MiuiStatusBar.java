/*
 * Sets dark or light status-bar icons through a vendor LayoutParams class and a setExtraFlags
 * method, both reached by reflection. Where either cannot be found, the exception is caught and
 * false is returned, so the helper falls through. When the vendor call succeeds, the dark path
 * also sets the standard light-status-bar flag on M and later, and the light path resets the
 * decor-view flags.
 */
package com.by.discount.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.by.discount.util.DeviceUtils;

import java.lang.reflect.Method;

public class MiuiStatusBar implements StatusBarImpl {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean setDarkIcon(Activity activity, boolean darkIcon) {
        boolean result = false;

        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                // setExtraFlags takes a value and a mask. The bits selected by the mask are set to
                // the matching bits of the value.
                Method extraFlagField = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                // For this exact model string the dark-mode bit is set whatever darkIcon is.
                if ("Mi 5s Plus".equals(DeviceUtils.getModel())) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    result = true;
                } else {
                    if (darkIcon) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                        // The window must draw system bar backgrounds and must not be translucent
                        // for the standard light-status-bar flag to have an effect.
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                        int result1 = window.getDecorView().getSystemUiVisibility();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            result1 |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        window.getDecorView().setSystemUiVisibility(result1);
                        result = true;
                    } else {
                        //清除黑色字体
                        extraFlagField.invoke(window, 0, darkModeFlag);
                        // This replaces all visibility flags, which drops the light-status-bar
                        // flag along with any others.
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        result = true;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
