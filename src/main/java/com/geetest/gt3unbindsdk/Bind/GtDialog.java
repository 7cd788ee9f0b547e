/*
 * Shows the captcha web page in a GT3GtWebView inside a dialog, and swaps the dialog's content
 * between the waiting, success and overtime layouts. applyConfig copies the key, challenge,
 * servers and size ratio from a GeetestConfig, then calls loadPage. loadPage builds the page URL
 * and registers a JsInterface named JSInterface. The page calls gtReady, gtCallBack, gtClose and
 * gt3Error on that interface, and these post ReadyTask, CallbackTask, CloseTask or
 * ShowOvertimeTask to the host Activity's UI thread and notify gtListener. The flags visible,
 * blocked and ready are cleared by hide and dismiss, and show does nothing while blocked.
 * hostContext must be an Activity, because every UI-thread post casts it.
 */
package com.geetest.gt3unbindsdk.Bind;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.gt3unbindsdk.GT3GtWebView;
import com.geetest.gt3unbindsdk.ScreenUtils;
import com.geetest.sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GtDialog extends Dialog {
    GT3GtWebView webView;
    /**
     * loadPage puts these values into the page's query string. apiServer falls back to
     * api.geetest.com when the config gives an empty one.
     */
    private String challenge, gtKey, apiServer, product, version, displayMode, staticServers, queryString, language;
    private Boolean initialized;
    Dialog selfDialog;
    GtDialogListener gtListener;
    public Boolean visible;
    /**
     * When blocked is set, show does nothing and gtReady is ignored. loadPage sets it back to
     * false.
     */
    boolean blocked, ready, loading;
    /**
     * dialogWidth is in pixels and comes from getDialogWidth. heightRatio is a percentage of that
     * width, and 0 means the size wraps the content.
     */
    int dialogWidth, heightRatio;
    private int dialogHeight;
    /**
     * The host Activity used for UI-thread posts. After release sets it to null, the JavaScript
     * callbacks and showError stop posting.
     */
    Context hostContext;
    private View successView;
    private RelativeLayout waitLayout;
    private RelativeLayout successLayout;
    private View waitView;
    RelativeLayout overtimeLayout;
    View overtimeView;
    TextView errorCodeText;
    TextView errorMessageText;
    private GT3GifView loadingView;

    /**
     * Callbacks from the dialog to its owner. onReady passes an empty code with true, or an error
     * code with false.
     */
    public interface GtDialogListener {
        void onShown();

        void onReady(String mCode, Boolean mbool);

        void onResult(boolean success, String result);

        void onDismissed();

        void onShakeRequested();

        void onUserActivity();

        void onClose();
    }

    public GtDialog(Context context) {
        super(context);
        displayMode = "embed";
        language = "zh-cn";
        initialized = false;
        selfDialog = this;
        visible = false;
        blocked = false;
        ready = false;
        loading = true;
        this.hostContext = context;
        Log.i("Timessss", "进了webview");
        this.webView = new GT3GtWebView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Exposed to the page's JavaScript under the name JSInterface. Its methods run on a WebView
     * background thread, so any UI work is posted to the host Activity.
     */
    class JsInterface {
        private JsInterface() {
        }

        @JavascriptInterface
        public void gtCallBack(String code, String msg, String sif) {

            // A code that is not a number is printed and dropped, so no CallbackTask runs for it.
            int numericCode;
            try {
                numericCode = Integer.parseInt(code);
                if (hostContext != null)
                    ((Activity) hostContext).runOnUiThread(new CallbackTask(GtDialog.this, numericCode, msg));

            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

        }

        @JavascriptInterface
        public void gtClose() {

            // CloseTask is posted to the UI thread, but onClose is called at once on the
            // JavaScript thread, so the listener can see onClose before CloseTask runs.
            if (hostContext != null)
                ((Activity) hostContext).runOnUiThread(new CloseTask(GtDialog.this));

            if (gtListener != null)
                gtListener.onClose();
        }

        @JavascriptInterface
        public void gtReady() {

            // A blocked dialog ignores the ready signal: it neither sets ready nor notifies the
            // listener.
            if (!blocked) {
                ready = true;
                Log.i("Timessss", "" + ready);


                if (hostContext != null)
                    ((Activity) hostContext).runOnUiThread(new ReadyTask(GtDialog.this));

                if (gtListener != null) {
                    gtListener.onReady("", true);
                }

            }

        }

        @JavascriptInterface
        public void gt3Error(String threeerror) {
            // The page sends JSON with user_error and error_code. Letters are removed from the
            // code, so a code of "e202" becomes "202", which ShowOvertimeTask shows as the
            // overtime message.
            JSONObject jo = null;
            try {
                jo = new JSONObject(threeerror);
                showError(jo.getString("user_error"), jo.getString("error_code").replaceAll("[a-zA-Z]", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // jo is null only when the JSON could not be parsed. If parsing worked but a key is
            // missing, the second getString throws again and is caught, so the listener is not
            // called.
            if (gtListener != null && jo != null) {
                try {
                    gtListener.onReady(jo.getString("error_code").replaceAll("[a-zA-Z]", ""), false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }


    /**
     * Does nothing unless the dialog is showing. In portrait, the width is dialogWidth and the
     * height is heightRatio percent of it; for example, 800 px with a ratio of 50 gives 400 px. In
     * landscape, dialogWidth becomes the height and the width is dialogWidth divided by the ratio;
     * for example, 800 / 0.5 gives 1600 px.
     */
    public void resizeWebView() {
        if (hostContext == null || ! isShowing())
            return;
        if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

            layoutParams.width = dialogWidth;
            if (heightRatio != 0) {
                layoutParams.height = (int) ((heightRatio / 100F) * dialogWidth);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(layoutParams);
        } else {
            // 横屏
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

            layoutParams.height = dialogWidth;
            if (heightRatio != 0) {
                layoutParams.width = (int) (dialogWidth / (heightRatio / 100F));
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets blocked back to false so a reloaded page can report ready again. The dialog size is
     * measured before loading, so resizeWebView works with the current dialogWidth.
     */
    private void loadPage(int timeOut) {
        Log.i("Timessss", "进了webview");
        blocked = false;
        loading = true;
        // staticServers arrives here with its brackets already removed by applyConfig. timeOut
        // goes into the URL and is also passed to webView.setTimeout.
        queryString = "?&gt=" + gtKey + "&challenge=" + challenge + "&lang=" + language + "&title=&" + product + "=" + version + "&type=" + product + "&api_server=" + apiServer + "&static_servers=" + staticServers + "&width=100%&timoout=" + timeOut;
        dialogWidth = getDialogWidth();
        dialogHeight = getDialogHeight();
        final String url = "https://static.geetest.com/static/appweb/app3-index.html" + queryString;


        Log.i("GtDialog", "url: " + url);

        if (webView != null) {
            try {
                // The JS interface and the web view listener are attached after loadUrl. Any
                // exception here reaches the listener as load error 204u, and GeetestBindListener
                // then shows the error view.
                webView.loadUrl(url);

                webView.buildLayer();
                webView.addJavascriptInterface(new JsInterface(), "JSInterface");
                webView.setTimeout(timeOut);
                webView.setGtWebViewListener(new GtWebViewListener(this));
            } catch (Exception e) {
                if (gtListener != null) {
                    Log.i("Timessss", "webview加载出错 204u");


                    gtListener.onReady("204u", false);
                }
            }
        }

    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    private float getDensity() {
        float density = getContext().getResources()
                .getDisplayMetrics().density;
        return density;
    }

    /**
     * Starts from 3/4 of the height in landscape or the full width in portrait, takes 4/5 of that,
     * and keeps the result at no less than about 290dp. For example, a 1080x1920 portrait screen
     * at density 3 gives 864 px, which is 288dp; that is under 290, so the result becomes 868 px.
     */
    private int getDialogWidth() {
        int height = ScreenUtils.getScreenHeight(getContext());
        int width = ScreenUtils.getScreenWidth(getContext());
        float density = getDensity();

        int realWidth;
        if (height < width) {
            realWidth = 3 * height / 4;
        } else {
            realWidth = width;
        }
        realWidth = realWidth * 4 / 5;
        int widthDp = (int) (realWidth / density + 0.5f);
        // keep the dialog at least 290dp wide
        if (widthDp < 290) {
            realWidth = (int) (289.5f * density);
        }
        return realWidth;
    }

    /**
     * Always 500dp converted to pixels, for example 1500 px at density 3. The screen size does not
     * change it.
     */
    private int getDialogHeight() {
        int height = ScreenUtils.getScreenHeight(getContext());
        int width = ScreenUtils.getScreenWidth(getContext());
        float density = getDensity();
        return (int) (500 * density);
    }

    public void setGtListener(GtDialogListener gtDialogListener) {
        this.gtListener = gtDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);//代表没有标题栏
        setContentView(R.layout.gt3_wait_progressdialog);
        //多语言
        waitLayout = (RelativeLayout) findViewById(R.id.gt3_wait_ll);
        loadingView = (GT3GifView) findViewById(R.id.gt3_wait_iv);
        loadingView.start();

        loadingView.setGifResource(new GifResourceProvider().getGifResource());
        // Only "en" switches the captions to English. Any other language keeps the text from the
        // layout.
        if ("en".equals(language)) {
            TextView textone = (TextView) findViewById(R.id.gt3_wait_tv2);
            TextView texttwo = (TextView) findViewById(R.id.gt3_wait_tvvv);
            textone.setText("Intelligent Verification");
            texttwo.setText("Geetest provides technical support");
        }
        waitView = (View) findViewById(R.id.gt3_wait_view1);
        // DisplayPolicy decides whether the branding block and its separator view are shown. When
        // hidden they are set INVISIBLE, so the layout still keeps their space.
        DisplayPolicy displayPolicy = new DisplayPolicy();
        Boolean isShow = displayPolicy.isVisible();
        if (isShow) {
            waitLayout.setVisibility(View.VISIBLE);
            waitView.setVisibility(View.VISIBLE);
        } else {
            waitLayout.setVisibility(View.INVISIBLE);
            waitView.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Replaces the whole dialog content, so the web view and the waiting views are no longer
     * shown. GtViewListener is attached to the success view after it is started.
     */
    public void showSuccessView() {
        setContentView(R.layout.gt3_success_progressdialog);
        successView = (View) findViewById(R.id.gt3_success_view2);
        successLayout = (RelativeLayout) findViewById(R.id.gt3_success_lll);
        //多语言适配
        if ("en".equals(language)) {
            TextView textoneSuccess = (TextView) findViewById(R.id.gt3_success_tv1);
            TextView texttwoSuccess = (TextView) findViewById(R.id.gt3_success_tvvv);
            textoneSuccess.setText("Success");
            texttwoSuccess.setText("Geetest provides technical support");
        }
        DisplayPolicy displayPolicy = new DisplayPolicy();
        Boolean isShow = displayPolicy.isVisible();
        if (isShow) {
            successLayout.setVisibility(View.VISIBLE);
            successView.setVisibility(View.VISIBLE);
        } else {
            successLayout.setVisibility(View.INVISIBLE);
            successView.setVisibility(View.INVISIBLE);
        }
        GT3View view = (GT3View) findViewById(R.id.gt3_success_iv);
        view.start();
        view.setGtListener(new GtViewListener(this));
    }


    public void applyConfig(GeetestConfig geetestConfig, int timeOut) {
        gtKey = geetestConfig.getGtKey();
        challenge = geetestConfig.getChallenge();
        // An empty apiServer falls back to the default host.
        if (geetestConfig.getApiServer().equals("") || geetestConfig.getApiServer().length() == 0) {
            apiServer = "api.geetest.com";
        } else {
            apiServer = geetestConfig.getApiServer();
        }
        // Square brackets are removed, so a value like [a.com,b.com] is sent as a.com,b.com.
        staticServers = geetestConfig.getStaticServers().replace("[", "");
        staticServers = staticServers.replace("]", "");
        product = geetestConfig.getProduct();
        version = geetestConfig.getVersion();
        heightRatio = geetestConfig.getHeightRatio();
        loadPage(timeOut);
    }

    /**
     * Once hostContext is null, later JavaScript callbacks and showError no longer post to the UI
     * thread, and dismiss skips super.dismiss.
     */
    public void release() {
        hostContext = null;

        if (this.webView != null) {
            this.webView.destroy();
        }

        this.webView = null;
    }

    @Override
    public void show() {
        // A blocked dialog is never shown. visible reflects the most recent call to show, hide or
        // dismiss.
        if (blocked)
            return;
        visible = true;
        super.show();
    }

    @Override
    public void dismiss() {
        visible = false;
        blocked = false;
        ready = false;

        // Removes the JavaScript bridge and takes the web view out of its parent before destroying
        // it.
        if (this.webView != null) {

            this.webView.removeJavascriptInterface("JSInterface");
            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }

            this.webView.removeAllViews();
            this.webView.destroy();
        }


        // super.dismiss is skipped when the host is gone or finishing, so no window call is made
        // on an Activity that is closing.
        Activity activity = (Activity) hostContext;
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void hide() {
        visible = false;
        blocked = false;
        ready = false;
        super.hide();
    }

    public void shake() {
        // Moves the web view sideways through two cycles of ±4 px in half a second, ending back at
        // 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.webView, "translationX", new float[]{0.0F, 2.0F, 4.0F, 2.0F, 0.0F, -2.0F, -4.0F, -2.0F, 0.0F, 2.0F, 4.0F, 2.0F, 0.0F, -2.0F, -4.0F, -2.0F, 0.0F});
        anim.setDuration(500L);
        anim.start();
    }

    /**
     * Because the work is posted to the UI thread, this can be called from the JavaScript thread.
     * It does nothing after release.
     */
    public void showError(String errorMessage, String errorCode) {


        if (hostContext != null)
            ((Activity) hostContext).runOnUiThread(new ShowOvertimeTask(this, errorCode, errorMessage));


    }


}
