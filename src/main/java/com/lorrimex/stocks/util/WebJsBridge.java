/*
 * Exposes showSource to page JavaScript; it logs the received HTML at error level.
 */
package com.lorrimex.stocks.util;

import android.webkit.JavascriptInterface;


/**
 * WebView的JS接口
 */
public class WebJsBridge {
    @JavascriptInterface
    public void showSource(String html) {
        Logger.error("temp*************", html);
    }
}
