/*
 * Opens a page in an X5 web view built in code and added to the layout container, after syncing
 * the session cookie for that URL. The static starters put the URL and title into the intent.
 * setStatusBar creates and configures the view, and initData loads the URL, so initData must run
 * after setStatusBar. Back steps through the page history first, and onDestroy detaches and
 * destroys the view.
 */
package com.by.discount.ui.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.by.discount.base.BaseActivity;
import com.by.discount.contract.main.UserCenterContract;
import com.by.discount.presenter.main.UserCenterPresenter;
import com.by.discount.util.CookieUtils;
import com.core.carp.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows one web page in an X5 WebView, with the session cookie synced first. Extras: "url" and
 * an optional "title".
 */
public class WebActivity extends BaseActivity<UserCenterPresenter> implements UserCenterContract.PageView {

    private CustomWebView webView;
    private UrlActionHandler webHelper;

    public static void start(Context context, String url) {
        // Passes a null title, so the screen keeps its default one.
        startWithTitle(context, null, url);
    }

    public static void startWithTitle(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        // Fills this activity's injected fields, the presenter included, from the activity
        // component.
        createActivityComponent().inject(this);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webHelper = new UrlActionHandler();
        webView = new CustomWebView(this);
        webView.applySettings(webView);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes go to UrlActionHandler and web links load in this same view.
                // Returning true either way means the view never follows a link by itself.
                if (!webHelper.handleLyAction(WebActivity.this, view, url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // The view is made in code rather than declared in the layout, so it is added to this
        // container here.
        LinearLayout layoutWeb = ButterKnife.findById(this, R.id.layout_web);
        layoutWeb.addView(webView);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // Without a URL nothing loads; the screen stays open and shows a toast.
        if (TextUtils.isEmpty(url)) {
            showToast("url不能为空");
            return;
        }
        // The cookie is synced before loadUrl, so the first request already carries the session.
        CookieUtils.syncSessionCookie(this, url);
        webView.loadUrl(url);
    }

    @Override
    protected void onBackClick() {
        // The back button walks back through the page history before it closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy, so it is out of the hierarchy while
        // it is torn down.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
