/*
 * Hosts an in-app browser page whose start URL and title come from shared preferences; a WebView
 * is built in code and placed inside layoutWeb. The WebViewClient sends document and package links
 * to outside apps and lets UrlActionHandler claim custom actions. It loads http(s) links itself
 * while recording lastUrl. currentUrl is the start page and lastUrl the latest started or finished
 * page. reloadOrLoad compares the two to either reload or return to the start page, and runs from
 * the close button and from events 1 and 2.
 */
package com.by.discount.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.BaseActivity;
import com.by.discount.base.BaseFragment;
import com.by.discount.contract.MainContract;
import com.by.discount.presenter.MainPresenter;
import com.by.discount.ui.web.CustomWebView;
import com.by.discount.ui.web.UrlActionHandler;
import com.by.discount.util.CookieUtils;
import com.lorrimex.stocks.util.Logger;
import com.by.discount.util.DisplayUtils;
import com.by.discount.util.SpUtils;
import com.by.discount.util.ToastUtils;
import com.core.carp.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LoanFragment extends BaseFragment<MainPresenter> implements MainContract.HomeView {

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.v_fill)
    View vFill;

    @BindView(R.id.layout_web)
    LinearLayout layoutWeb;

    private CustomWebView webView;
    private UrlActionHandler webHelper;
    /**
     * currentUrl is the start page read from preference key url_nav; lastUrl is the page most
     * recently started by a link or finished loading.
     */
    private String currentUrl;
    private String lastUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan;
    }

    @Override
    protected void initViews() {
        createComponent().injectLoanFragment(this);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        // On API levels above Lollipop the filler view is given the status bar's height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = DisplayUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams lp = vFill.getLayoutParams();
            lp.height = statusHeight;
        }
        String title = SpUtils.getString("file_url", "url_nav_name");
        tvTitle.setText(title);

        webView = new CustomWebView(getActivity());
        // webHelper must exist before any page loads, since shouldOverrideUrlLoading calls it; the
        // initial load comes last, after the client and the view are in place.
        webHelper = createWebHelper();

        webView.applySettings(webView);


        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                // Any load error replaces the page with about:blank.
                webView.loadUrl("about:blank");
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                Logger.log("同步后2cookie：" + (CookieManager.getInstance().getCookie(str) != null));
                // lastUrl follows each finished page, so reloadOrLoad can tell whether the start
                // page is still the one shown.
                lastUrl = str;
            }

            /**
             * 页面加载事件
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Order matters here. File links open in an outside viewer in a new task, and with
                // no app to open them the error is only logged. Next, the helper may consume the
                // URL, and then http(s) links load in this WebView. Every path returns true, so
                // the WebView never follows a link on its own.
                if (isFileUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("carp", "no app for url:" + url);
                    }
                    return true;
                }
                // The hosting activity must be a BaseActivity for this cast to succeed.
                if (webHelper.handleLyAction((BaseActivity) getActivity(), webView, url)) {
                    return true;
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    Log.d("carp", "internal url:" + url);
                    lastUrl = url;
                    webView.loadUrl(url);
                    return true;
                }
                return true;
            }


        });


        layoutWeb.addView(webView);

        loadInitialUrl();
    }

    /**
     * Matches .apk, .doc, .docx and .pdf links either at the end or right before a query string,
     * case-sensitively; e.g. .../a.pdf?v=1 contains ".pdf?" and matches, while .../a.PDF does not.
     */
    private boolean isFileUrl(String url) {
        if (url.endsWith(".apk")) {
            return true;
        }

        if (url.indexOf(".apk?") > -1) {
            return true;
        }

        if (url.endsWith(".doc")) {
            return true;
        }

        if (url.indexOf(".doc?") > -1) {
            return true;
        }

        if (url.endsWith(".docx")) {
            return true;
        }

        if (url.indexOf(".docx?") > -1) {
            return true;
        }

        if (url.endsWith(".pdf")) {
            return true;
        }

        if (url.indexOf(".pdf?") > -1) {
            return true;
        }


        return false;
    }

    /**
     * Protected factory so a subclass can supply a different UrlActionHandler.
     */
    protected UrlActionHandler createWebHelper() {
        return new UrlActionHandler();
    }

    @Override
    protected void initData() {

    }

    /**
     * An empty stored URL shows a toast and loads nothing; otherwise the session cookie for that
     * URL is synced before the load so the first request carries it.
     */
    private void loadInitialUrl() {
        currentUrl = SpUtils.getString("file_url", "url_nav");
        if (TextUtils.isEmpty(currentUrl)) {
            ToastUtils.showCenter("url不能为空");
            return;
        }
        CookieUtils.syncSessionCookie(getActivity(), currentUrl);
        webView.loadUrl(currentUrl);
    }


    @Override
    public void onEvent(int what, Object arg2) {
        super.onEvent(what, arg2);
        // Event 1 has no break: it syncs the session cookie and then falls through to event 2's
        // reload.
        switch (what) {
            case 1:
                CookieUtils.syncSessionCookie(getActivity(), currentUrl);
            case 2:
                reloadOrLoad();
                break;
        }
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }


    @Override
    public void onDestroy() {
        // The WebView is detached from its parent and its history cleared before destroy() is
        // called.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
        }

        super.onDestroy();
    }

    @OnClick({R.id.iv_back_web, R.id.iv_close})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_web:
                if (webView != null) {
                    // Back steps through WebView history only when there is history; on the first
                    // page it does nothing.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
                break;
            case R.id.iv_close:
                reloadOrLoad();
                break;
        }
    }

    /**
     * If the last recorded page is the start page it is reloaded; otherwise the start page is
     * loaded and lastUrl is set to it at once, e.g. after following a link the close button
     * returns to currentUrl.
     */
    private void reloadOrLoad() {
        if (currentUrl.equals(lastUrl)) {
            webView.reload();
        } else {
            lastUrl = currentUrl;
            webView.loadUrl(currentUrl);
        }
    }
}
