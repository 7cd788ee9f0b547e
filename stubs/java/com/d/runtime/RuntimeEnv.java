// Stand-in for com.d.runtime (an unidentified runtime helper, not served by any registry): only the members this app calls.
package com.d.runtime;

import android.content.Context;
import android.os.Build;

/**
 * Facts about how the app is running.
 */
public class RuntimeEnv {
    private static RuntimeEnv instance;

    private RuntimeEnv() {
    }

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().isInstantApp();
    }

    public static synchronized RuntimeEnv getInstance(Context context) {
        if (instance == null) {
            instance = new RuntimeEnv();
        }
        return instance;
    }
}
