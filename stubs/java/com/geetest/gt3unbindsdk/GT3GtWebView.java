// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view that shows the captcha page. If the page has not finished loading within the
 * timeout, or fails to load, the listener is told.
 */
public class GT3GtWebView extends WebView {

    public interface GtListener {
        void onTimeout();

        void onError(int errorCode, String description);
    }

    private GtListener listener;
    private boolean finished;

    private final Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            if (!finished && listener != null) {
                listener.onTimeout();
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public GT3GtWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                finished = true;
                removeCallbacks(timeoutCheck);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                finished = true;
                removeCallbacks(timeoutCheck);
                if (listener != null) {
                    listener.onError(errorCode, description);
                }
            }
        });
    }

    /**
     * Starts the timeout, in milliseconds, for the page being loaded.
     */
    public void setTimeout(int timeout) {
        removeCallbacks(timeoutCheck);
        if (!finished) {
            postDelayed(timeoutCheck, timeout);
        }
    }

    public void setGtWebViewListener(GtListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        finished = false;
        super.loadUrl(url);
    }
}
