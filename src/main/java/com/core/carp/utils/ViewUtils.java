/*
 * Collects small helpers: generic findView lookups that cast to the type the caller expects,
 * aliases that start an activity from an explicit Intent, a seconds timestamp, and cache deletion.
 */
package com.core.carp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.File;

public class ViewUtils {

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException at the
     * caller's assignment, not here. An id that is not found gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    public static <T extends View> T findChildView(View parent, int id) {
        return findView(parent, id);
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void launch(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    /** Seconds since the epoch, as text. */
    public static String getTimestamp() {
        // Builds a new TimestampUtil each call because its method is not static.
        return new TimestampUtil().getTimestamp();
    }

    /** Deletes the app cache and the WebView data. */
    public static void clearCache(Context context) {
        FileUtil.deleteFile(context.getCacheDir());
        // app_webview is looked up beside the cache directory, in the parent of getCacheDir().
        FileUtil.deleteFile(new File(context.getCacheDir().getParentFile(), "app_webview"));
    }
}
