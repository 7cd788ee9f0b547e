// Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls; no push service delivers messages.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /**
     * The device token from registration; empty, since the app never registers here.
     */
    public static String getToken(Context context) {
        return "";
    }
}
