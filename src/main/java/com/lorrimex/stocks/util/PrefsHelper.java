/*
 * Static access to named SharedPreferences files opened in private mode from the application
 * instance. Single puts write through apply, which returns before the disk write, while the bulk
 * puts and the two clears use commit, which writes synchronously on the calling thread. Getters
 * without a default return 0, null or false. The userInfo file cleared here holds the is_login,
 * open_id and tel keys read by CommonUtils and StringUtils.
 */
package com.lorrimex.stocks.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.lorrimex.stocks.LorriMexApp;

/**
 * 持久化xml
 */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences(String prefsName) {
        return LorriMexApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(String prefsName) {
        // Each call gets a fresh editor, so changes only land if put and apply or commit run on
        // the same one.
        return getPreferences(prefsName).edit();
    }

    /////////////////////////////////////////////////////////
    ////////////////////      int        ////////////////////
    /////////////////////////////////////////////////////////
    public static int getInt(String prefsName, String key) {
        return getInt(prefsName, key, 0);
    }

    public static int getInt(String prefsName, String key, int defValue) {
        // SharedPreferences throws ClassCastException if key holds a non-int value.
        return getPreferences(prefsName).getInt(key, defValue);
    }

    public static void putInt(String prefsName, String key, int value) {
        getEditor(prefsName).putInt(key, value).apply();
    }

    /////////////////////////////////////////////////////////
    ////////////////////      String     ////////////////////
    /////////////////////////////////////////////////////////
    public static String getString(String prefsName, String key) {
        return getString(prefsName, key, null);
    }

    public static String getString(String prefsName, String key, String defValue) {
        return getPreferences(prefsName).getString(key, defValue);
    }

    public static void putString(String prefsName, String key, String value) {
        getEditor(prefsName).putString(key, value).apply();
    }

    /////////////////////////////////////////////////////////
    ////////////////////      boolean     ///////////////////
    /////////////////////////////////////////////////////////

    public static boolean getBoolean(String prefsName, String key) {
        return getBoolean(prefsName, key, false);
    }

    public static boolean getBoolean(String prefsName, String key, boolean defValue) {
        return getPreferences(prefsName).getBoolean(key, defValue);
    }

    public static void putBoolean(String prefsName, String key, boolean value) {
        getEditor(prefsName).putBoolean(key, value).apply();
    }

    /////////////////////////////////////////////////////////
    ////////////////////      其他      ////////////////////
    /////////////////////////////////////////////////////////
    public static void putAllInts(String prefsName, Pair<String, Integer>... values) {
        // A null varargs array writes nothing; a null Integer value throws on unboxing. All pairs
        // are committed together in one write.
        if (values != null) {
            SharedPreferences.Editor editor = getEditor(prefsName);
            for (Pair<String, Integer> item : values) {
                editor.putInt(item.first, item.second);
            }
            editor.commit();
        }
    }

    public static void putAllBooleans(String prefsName, Pair<String, Boolean>... values) {
        if (values != null) {
            SharedPreferences.Editor editor = getEditor(prefsName);
            for (Pair<String, Boolean> item : values) {
                editor.putBoolean(item.first, item.second);
            }
            editor.commit();
        }
    }

    public static void putAllStrings(String prefsName, Pair<String, String>... values) {
        if (values != null) {
            SharedPreferences.Editor editor = getEditor(prefsName);
            for (Pair<String, String> item : values) {
                editor.putString(item.first, item.second);
            }
            editor.commit();
        }
    }

    public static void clearAdInfo() {
        SharedPreferences.Editor editor = getEditor("file_ad");
        // Removes every key in file_ad, not just selected ones.
        editor.clear();
        editor.commit();
    }

    public static void clearUserInfo() {
        SharedPreferences.Editor editor = getEditor("userInfo");
        // Empties the whole userInfo file, so isLoggedIn then returns false and getOpenId null.
        editor.clear();
        editor.commit();
    }
}
