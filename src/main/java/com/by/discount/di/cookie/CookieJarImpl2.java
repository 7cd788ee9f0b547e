/*
 * Cookie store kept in SharedPreferences for CookieJarImpl. Each cookie is one string entry whose
 * key joins domain, path and name with the separator, so a newer cookie with the same three
 * overwrites the older one. loadAll parses every entry back and skips any that fail to parse.
 */
package com.by.discount.di.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie store kept in SharedPreferences: one entry per cookie, keyed by domain, path and name,
 * holding the cookie's header text and the URL it came from.
 */
public class CookieJarImpl2 {

    private static final String PREFS_NAME = "okhttp_cookies";
    private static final String SEPARATOR = "|";

    private final SharedPreferences prefs;

    public CookieJarImpl2(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(HttpUrl url, Cookie cookie) {
        // The value is the source URL, then the separator, then the cookie in Set-Cookie form. The
        // URL is kept because Cookie.parse needs it to check the cookie's domain.
        prefs.edit().putString(keyOf(cookie), url.toString() + SEPARATOR + cookie.toString()).apply();
    }

    public void remove(Cookie cookie) {
        prefs.edit().remove(keyOf(cookie)).apply();
    }

    /**
     * Every stored cookie, expired ones included.
     */
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String value = String.valueOf(entry.getValue());
            // The first separator ends the URL; everything after it is the cookie text, which may
            // itself contain the separator.
            int split = value.indexOf(SEPARATOR);
            if (split < 0) {
                continue;
            }
            HttpUrl url = HttpUrl.parse(value.substring(0, split));
            Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(split + 1));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    private static String keyOf(Cookie cookie) {
        return cookie.domain() + SEPARATOR + cookie.path() + SEPARATOR + cookie.name();
    }
}
