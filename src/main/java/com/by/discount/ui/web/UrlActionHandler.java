package com.by.discount.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.by.discount.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * Links of a web page that are not web pages: a phone number goes to the dialer, any other
 * non-http scheme (an app's link) to the app that handles it.
 */
public class UrlActionHandler {

    /**
     * True when the link was handled here and the page should not load it.
     */
    public boolean handleLyAction(BaseActivity activity, WebView webView, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent;
        if (url.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.showToast("未安装相应的应用");
        }
        return true;
    }
}
