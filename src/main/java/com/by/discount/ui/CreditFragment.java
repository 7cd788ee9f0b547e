/*
 * Shows a web page whose start address and title come from the "file_url" preferences, in a
 * WebView the fragment builds and adds to its layout. The client records the last finished page,
 * sends document and package links to outside apps, lets UrlActionHandler claim other links, and
 * loads the rest in place. Events and the close button bring the view back to the start address.
 * For event 1 the session cookie is synced first.
 */
package com.by.discount.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.contract.MainContract.HomeView;
import com.by.discount.base.BaseActivity;
import com.by.discount.base.BaseFragment;
import com.by.discount.presenter.MainPresenter;
import com.by.discount.ui.web.CustomWebView;
import com.by.discount.ui.web.UrlActionHandler;
import com.by.discount.util.CookieUtils;
import com.by.discount.util.DisplayUtils;
import com.by.discount.util.SpUtils;
import com.by.discount.util.ToastUtils;
import com.core.carp.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 额度
 */
public class CreditFragment extends BaseFragment<MainPresenter> implements HomeView {
    /**
     * Address of the last page that finished loading; reloadOrLoad compares it with url to choose
     * between a reload and a fresh load.
     */
    private String currentUrl;
    private CustomWebView webView;
    private UrlActionHandler webHelper;
    private String url;
    @BindView(R.id.layout_web)
    LinearLayout layoutWeb;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.v_fill)
    View vFill;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan;
    }

    @Override
    protected void initViews() {
        createComponent().injectCreditFragment(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // The filler view takes the status bar height only on API levels above LOLLIPOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            int statusHeight = DisplayUtils.getStatusBarHeight(getActivity());
            vFill.getLayoutParams().height = statusHeight;
        }
        tvTitle.setText(SpUtils.readString("file_url", "url_nav_name"));
        // All WebView setup happens here, so the view exists only after setStatusBar has run.
        webView = new CustomWebView(getActivity());
        webHelper = createWebHelper();
        webView.applySettings(webView);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                webView.loadUrl("about:blank");
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                currentUrl = s;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (isFileUrl(url)) {
                    // Downloadable documents are handed to an external app
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app can open this document type.
                    }
                } else if (!webHelper.handleLyAction(
                        (BaseActivity) getActivity(), webView, url)) {
                    webView.loadUrl(url);
                }

                // Returning true in every case stops the WebView from navigating by itself, since
                // each allowed load is started above.
                return true;
            }
        });
        layoutWeb.addView(webView);
        loadInitialUrl();
    }


    private boolean isFileUrl(String url) {
        // Matches apk, doc, docx and pdf names at the end of the URL or just before a query
        // string. The checks are case-sensitive, so ".PDF" does not match.
        if (url.endsWith(".apk")) return true;
        if (url.indexOf(".apk?") > -1) return true;
        if (url.endsWith(".doc")) return true;
        if (url.indexOf(".doc?") > -1) return true;
        if (url.endsWith(".docx")) return true;
        if (url.indexOf(".docx?") > -1) return true;
        if (url.endsWith(".pdf")) return true;
        return url.indexOf(".pdf?") > -1;
    }

    protected UrlActionHandler createWebHelper() {
        return new UrlActionHandler();
    }

    private void loadInitialUrl() {
        // With no stored address a centred toast is shown and the method returns, leaving the
        // WebView blank.
        url = SpUtils.readString("file_url", "url_nav");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showCenter("url不能为空");
            return;
        }
        // The cookie is synced before the first load so that the page request carries the session.
        CookieUtils.syncSessionCookie(getActivity(), url);
        webView.loadUrl(url);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        super.onEvent(eventType, data);
        // Event 1 refreshes the cookie before going back to the start page, event 2 only goes
        // back, and other event types are ignored here.
        switch (eventType) {
            case 1:
                CookieUtils.syncSessionCookie(getActivity(), url);
                reloadOrLoad();
                break;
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
        if (webView != null) {
            webView.removeAllViews();
            // The WebView is taken out of its parent before destroy so the layout no longer holds
            // it.
            ViewGroup group = ((ViewGroup) webView.getParent());
            group.removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back_web,R.id.iv_close})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_web:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.iv_close:
                // Close takes the view back to the start address rather than leaving the screen.
                reloadOrLoad();
                break;
        }
    }

    private void reloadOrLoad() {
        // After browsing to page B, currentUrl is B, which differs from url, so the start page is
        // loaded and recorded at once. If the last finished page is already the start page, it is
        // reloaded.
        if (url.equals(currentUrl)) {
            webView.reload();
        } else {
            currentUrl = url;
            webView.loadUrl(url);
        }
    }
}
