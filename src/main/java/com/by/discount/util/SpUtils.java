/*
 * Wraps SharedPreferences files, each opened by name in private mode through the application
 * instance, so callers need no Context. Reads fall back to "", 0 or a given default. Writes go
 * through apply, which updates memory at once and saves to disk in the background. Several methods
 * are only other names that forward to the same read or write.
 */
package com.by.discount.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrimex.stocks.LorriMexApp;

/**
 * SharedPreferences by file name and key.
 */
public class SpUtils {

    private static SharedPreferences prefs(String file) {
        return LorriMexApp.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key) {
        // A missing key gives "", not null.
        return getString(file, key, "");
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static int getInt(String file, String key) {
        return prefs(file).getInt(key, 0);
    }

    public static String getString2(String file, String key) {
        return getString(file, key);
    }

    public static String readString(String file, String key) {
        return getString(file, key);
    }

    public static String get(String file, String key) {
        return getString(file, key);
    }

    public static boolean getBoolean3(String file, String key, boolean defValue) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String file, String key, boolean value) {
        putBoolean(file, key, value);
    }

    /**
     * Stores the value under the type it has; a value of another type is stored as its text, and
     * null removes the key.
     */
    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        // Null removes the key instead of storing a value.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A String is stored unchanged; any other type, such as Double 1.5, is stored as its
            // text "1.5".
            editor.putString(key, value.toString());
        }
        // One apply saves whichever single change the branches above made.
        editor.apply();
    }

    /**
     * Clears the signed-in user's file.
     */
    public static void clear() {
        // Only the user-info file is emptied; other files, such as the ad file, keep their
        // entries.
        prefs("file_user_info").edit().clear().apply();
    }

    /**
     * Drops the cached start-up ad.
     */
    public static void clearAd() {
        // Removes only the ad_img key and leaves the rest of the ad file.
        prefs("file_ad").edit().remove("ad_img").apply();
    }
}
