/*
 * Copies the PHPSESSID cookie from the app's OkHttp CookieJar into SpUtils, under one key per
 * site. Later it writes that stored string into the WebView SDK's CookieManager for a given URL,
 * so web pages share the app's session. The matching save method must run before a sync, since a
 * sync does nothing while the stored value is empty.
 */
package com.by.discount.util;

import com.lorrimex.stocks.common.ApiConfig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.util.Logger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieUtils {

    /**
     * 从OkHttp的CookieJar中保存PHPSESSID cookie
     */
    public static void saveSessionCookie() {
        CookieJar jar = LorriMexApp.getInstance().getComponent().getCookieManager();
        // loadForRequest returns the cookies the jar would send to this URL. The first PHPSESSID
        // whose domain passes the check is stored, and the loop stops.
        List<Cookie> cookies = jar.loadForRequest(HttpUrl.parse(ApiConfig.url("http://api.yh.site-one.example")));
        for (Cookie cookie : cookies) {
            Logger.debug(cookie.name());
            // Here the cookie's domain only has to be a substring of the configured host, while
            // the second site requires an exact match.
            if ("PHPSESSID".equals(cookie.name()) && ApiConfig.host("yh.site-one.example").contains(cookie.domain())) {
                // The stored value is the cookie's full toString form, which syncSessionCookie
                // later passes to setCookie unchanged. If no cookie matches, the old stored value
                // stays.
                SpUtils.putString("file_user_info", "user_info_cookie_value", cookie.toString());
                break;
            }
        }
    }

    /**
     * 从OkHttp的CookieJar中保存PHPSESSID cookie
     */
    public static void saveCarpSessionCookie() {
        CookieJar jar = LorriMexApp.getInstance().getComponent().getCookieManager();
        List<Cookie> cookies = jar.loadForRequest(HttpUrl.parse(ApiConfig.url("http://api.site-two.example")));
        for (Cookie cookie : cookies) {
            Logger.debug(cookie.name());
            if ("PHPSESSID".equals(cookie.name()) && ApiConfig.host("site-two.example").equals(cookie.domain())) {
                SpUtils.putString("file_user_info", "user_info_cookie_value_carp", cookie.toString());
                break;
            }
        }
    }

    /**
     * 同步session cookie到webview
     * @param context
     */
    public static void syncSessionCookie(Context context, String url) {
        String session = SpUtils.getString("file_user_info", "user_info_cookie_value");
        if (!TextUtils.isEmpty(session)) {
            // 同步session cookie
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop the sync manager must exist before the cookie manager is used,
                // and its sync() persists the change; later versions use flush instead.
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除旧的session cookie
            Logger.info("同步前cookie：" + cookieManager.getCookie(url));

            Logger.info("同步时cookie：" + url);
            // The cookie is set only for the given url. The logs before and after show whether it
            // took effect.
            cookieManager.setCookie(url, session);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
            Logger.info("同步后cookie：" + cookieManager.getCookie(url));
        }
    }

    /**
     * Same steps as syncSessionCookie, but it reads the value saved by saveCarpSessionCookie.
     */
    public static void syncCarpSessionCookie(Context context, String url) {
        String session = SpUtils.getString("file_user_info", "user_info_cookie_value_carp");
        if (!TextUtils.isEmpty(session)) {
            // 同步session cookie
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除旧的session cookie
            Logger.info("同步前cookie：" + cookieManager.getCookie(url));

            Logger.info("同步时cookie：" + url);
            cookieManager.setCookie(url, session);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
            Logger.info("同步后cookie：" + cookieManager.getCookie(url));
        }
    }
}
