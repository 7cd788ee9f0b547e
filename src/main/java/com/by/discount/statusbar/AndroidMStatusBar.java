/*
 * Switches the status-bar icons between dark and light by toggling the standard light-status-bar
 * visibility flag on the window's decor view. It returns true whenever the window exists and no
 * call throws, including below API 23 where the dark flag is never set. StatusBarHelper therefore
 * treats this class as the last implementation that succeeds.
 */
package com.by.discount.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;

public class AndroidMStatusBar implements StatusBarImpl {
    @RequiresApi(api = 21)
    @Override
    public boolean setDarkIcon(Activity activity, boolean darkIcon) {
        int result = 0;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                if (darkIcon) {
                    // The current flags are read first so that other visibility bits survive.
                    result = window.getDecorView().getSystemUiVisibility();
                    // Below M a dark request writes the flags back unchanged and still reports
                    // success.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        result |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    window.getDecorView().setSystemUiVisibility(result);
                } else {
                    result = window.getDecorView().getSystemUiVisibility();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        result &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        // Below M a light request replaces every visibility flag with
                        // layout-stable plus layout-fullscreen.
                        result = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    }
                    window.getDecorView().setSystemUiVisibility(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;

    }
}
