/*
 * Shows a page in a WebView from the title and path extras, with JavaScript and caching on and a
 * loading dialog shown during each page load. Links the page tries to open are caught by the
 * client instead of followed, and a Share action carrying one particular id opens MonthZHActivity.
 */
package com.core.carp.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.month_account.MonthZHActivity;
import com.core.carp.utils.LoadingDialog;
import com.core.carp.utils.PreferenceUtils;

public class MyWebView extends Activity implements View.OnClickListener {

    private String title, path, puid;


    private Button extraButton;

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_carp);
        uid = PreferenceUtils.getUserString(this, "uid");
        loadingDialog = new LoadingDialog(this);
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        path = intent.getStringExtra("path");
        extraButton = (Button) findViewById(R.id.button1);
        findViewById(R.id.layout_back).setOnClickListener(this);
        // Without a title, nothing is set and no page loads; only the back button works.
        if (title == null || title.equals("")) {
            return;
        }
        ((TextView) findViewById(R.id.title_center_text)).setText(title);
        // An empty path leaves the title shown but never sets up the WebView.
        if (path == null || path.equals("")) {
            return;
        }
        webView = (WebView) findViewById(R.id.my_web);
        webView.loadUrl(path);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUserAgentString(
                "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like android Gecko/northwindApp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown when each page starts and dismissed when it finishes.
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String data) {
                if (data != null) {
                    if (data.contains("iosaction::Share:")) {
                        String id = data.replace("iosaction::Share:", "");
                        if (id.equals("111111")) {
                            // Opens the month account screen and closes this one.
                            startActivity(new Intent(MyWebView.this,
                                    MonthZHActivity.class));
                            finish();
                        } else if (id.equals("111112")) {

                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Created in onCreate before any page loads, so the client callbacks find it set.
     */
    private LoadingDialog loadingDialog;
    private String uid;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }
    }

}
