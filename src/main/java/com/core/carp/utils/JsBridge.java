package com.core.carp.utils;

import android.webkit.JavascriptInterface;

/** The "android" object of the carp web pages: the page can hand its HTML to the log. */
public class JsBridge {

    @JavascriptInterface
    public void showSource(String html) {
        AppLog.logError("JsBridge", html);
    }
}
