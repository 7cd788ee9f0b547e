// Stand-in for the Tongdun FMAgent device-fingerprint SDK (not served by any registry): only the members this app calls.
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.exception.FMException;

/**
 * No fingerprint service is reachable, so the collected token is empty.
 */
public class FMAgent {
    public static void openLog() {
    }

    public static void init(Context context, String environment) throws FMException {
    }

    /**
     * The device token ("black box") sent with login and registration.
     */
    public static String onEvent(Context context) {
        return "";
    }
}
