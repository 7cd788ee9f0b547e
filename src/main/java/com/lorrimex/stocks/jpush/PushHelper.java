package com.lorrimex.stocks.jpush;

import android.content.Context;
import android.os.Bundle;

import com.lorrimex.stocks.util.PrefsHelper;

/**
 * Handles a push message from any channel. The receivers pass it as a Bundle with the
 * cn.jpush.android.TITLE, MESSAGE and EXTRA keys.
 */
public class PushHelper {

    /**
     * Keeps the message's extra content as file_common/push_extras, for the app to act on.
     */
    public static void handleMessage(Context context, Bundle extras) {
        PrefsHelper.putString("file_common", "push_extras", extras.getString("cn.jpush.android.EXTRA"));
    }

    /**
     * One "key:value" line per entry.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append('\n').append(key).append(':').append(bundle.get(key));
        }
        return sb.toString();
    }
}
