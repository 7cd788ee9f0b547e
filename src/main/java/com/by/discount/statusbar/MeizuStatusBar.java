/*
 * Sets or clears a vendor dark-icon bit in the window attributes by reflection on
 * WindowManager.LayoutParams. If either field is missing, reflection throws, the exception is
 * caught and the method returns false. StatusBarHelper then moves on to the next implementation.
 */
package com.by.discount.statusbar;

import android.app.Activity;
import android.support.annotation.RequiresApi;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class MeizuStatusBar implements StatusBarImpl {
    @RequiresApi(api = 21)
    @Override
    public boolean setDarkIcon(Activity activity, boolean darkIcon) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static constant, so it is read with a null instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The attributes are changed on the object returned by getAttributes and then
                // applied again with setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
