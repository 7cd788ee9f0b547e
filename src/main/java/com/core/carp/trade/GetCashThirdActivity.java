/*
 * Shows the transfer-out success screen from Intent extras: the amount, account and order type,
 * order number, banner, and the isPocket and isArrive flags. onCreate sets the result panel height
 * from isPocket, then calls loadOrderInfo. Whether that call succeeds decides the pay_status that
 * loadAdInfo sends when fetching the advert. Leaving by the back key or title arrow sends
 * "com.core.carp.zcrefresh" so DayZCActivity reloads balances, while the finish button sends
 * "com.core.carp.zrclose" so listening screens close. The share dialog's buttons are routed back
 * through the same onClick.
 */
package com.core.carp.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.ActivityStack;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.ScreenUtil;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.share.ShareHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modelV4.TradeFinishInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转出成功页面
 */
public class GetCashThirdActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by loadAdInfo on success and hidden on failure; a click opens aimUrl.
     */
    private ImageView adImage;
    private ImageView titleLeftImg, cashFinishImg, tradeFinishImg;
    private String url;
    private String banner;
    private String title;
    private TextView timeText, dateText;
    /**
     * Read from the extras; isPocket takes precedence over isArrive when choosing the icon and
     * layout.
     */
    private boolean isArrive;
    private boolean isPocket;
    private boolean fromThree;
    private String showInfo;
    private RelativeLayout rootLayout;
    private LinearLayout tradeLayout;
    private String accountType;
    private String orderType;

    private LinearLayout cardShareLayout;

    /**
     * 1 shows the share card and hides the banner image, and any other value does the reverse. It
     * is set by loadShareInfo together with the four share texts that the share buttons pass on.
     */
    private int shows;
    private String shareTitle;
    private String shareLogo;
    private String shareUrl;
    private String shareDesc;

    private String uid;
    private String numId;

    /**
     * Applied only to the banner loaded into cashFinishImg.
     */
    private DisplayImageOptions imageOptions;
    private Dialog shareDialog;
    /**
     * Target page of the advert, set by loadAdInfo's success callback and read when iv_ad is
     * clicked.
     */
    private String aimUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed so that finishTop can close this screen; onDestroy removes it from the stack
        // list.
        ActivityStack.getInstance().push(this);
        // Caches in memory and on disk. RGB_565 uses two bytes per pixel instead of four for
        // ARGB_8888, and IN_SAMPLE_INT downsamples by an integer factor.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false)
                .build();
        setContentView(R.layout.activity_get_cash_second);
        accountType = getIntent().getStringExtra("account_type");
        orderType = getIntent().getStringExtra("order_type");
        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the screen must be started with extras.
        // show_info is printed as the amount; for example, "100.00" shows 成功转出100.00元.
        showInfo = extras.getString("show_info");
        //标题栏返回
        titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        titleLeftImg.setOnClickListener(this);
        //图片
        cashFinishImg = (ImageView) findViewById(R.id.img_cashFinish);
        cashFinishImg.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.time1);
        dateText = (TextView) findViewById(R.id.date_fir);

        findViewById(R.id.btn_cardshare).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_center_text)).setText("转出成功");
        ((TextView) findViewById(R.id.tv_disp_midle)).setText("到达零钱时间");
        ((TextView) findViewById(R.id.have_money_tv)).setText("成功转出" + showInfo + "元");

        rootLayout = (RelativeLayout) findViewById(R.id.lin);
        numId = getIntent().getStringExtra("num_id");
        uid = getIntent().getStringExtra("uid");
        tradeLayout= (LinearLayout) findViewById(R.id.lin_tradeLayout);

        cardShareLayout = (LinearLayout) findViewById(R.id.lin_cardShare);
        tradeFinishImg = (ImageView) findViewById(R.id.img_tradeFinish);

        isArrive = getIntent().getBooleanExtra("isArrive", false);

        isPocket = getIntent().getBooleanExtra("isPocket", false);

        fromThree = getIntent().getBooleanExtra("fromThree", false);
        adImage = (ImageView) findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);
        // The multiplication runs before the integer division. With a 1920 px screen, the pocket
        // layout gives the trade panel 1920*2/7 = 548 px and hides rootLayout. Otherwise the panel
        // gets 1920*3/7 = 822 px.
        if (isPocket) {
            tradeFinishImg.setImageResource(R.drawable.property_ic_speed);
            ((TextView) findViewById(R.id.tv_disp_midle)).setTextColor(getResources().getColor(R.color.main_progress_color));
            ((TextView) findViewById(R.id.date_fir)).setTextColor(getResources().getColor(R.color.main_progress_color));
            rootLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this) * 2 / 7);
            tradeLayout.setLayoutParams(param);
        } else {
            // Outside the pocket case, isArrive switches to the speed-up icon and highlights the
            // arrival texts; otherwise the plain finish icon is used.
            if (isArrive) {
                tradeFinishImg.setImageResource(R.drawable.property_ic_speed_up);
                ((TextView) findViewById(R.id.tv_disp_midle)).setTextColor(getResources().getColor(R.color.main_progress_color));
                ((TextView) findViewById(R.id.date_fir)).setTextColor(getResources().getColor(R.color.main_progress_color));
            } else {
                tradeFinishImg.setImageResource(R.drawable.cash_finish);
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this) * 3 / 7);
            tradeLayout.setLayoutParams(param);
        }

        url = getIntent().getStringExtra("url");
        banner = getIntent().getStringExtra("banner");
        title = getIntent().getStringExtra("title");
        //图片
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);

        // The banner is one ninth of the screen height (213 px on 1920 px) with a 20 px top
        // margin; the values are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight / 9);
        params.setMargins(0, 20, 0, 0);
        cashFinishImg.setLayoutParams(params);
        // banner is a path appended to AppConfig2.siteUrl. When it is empty nothing is loaded, and
        // the img_cashFinish click also does nothing.
        if (!TextUtils.isEmpty(banner)) {
            ImageLoader.getInstance().displayImage(AppConfig2.siteUrl + banner, cashFinishImg, imageOptions);
        }
        ((Button) findViewById(R.id.reset_btn)).setText("完成");
        ((Button) findViewById(R.id.reset_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.reset_btn)).setVisibility(View.VISIBLE);

        // Reads the same num_id extra that was stored in numId above.
        loadOrderInfo(getIntent().getStringExtra("num_id"));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the key, so the default back handling does not run;
            // finishTop closes the screen and the broadcast refreshes DayZCActivity.
            case KeyEvent.KEYCODE_BACK:
                ActivityStack.getInstance().finishTop();
                Intent zc = new Intent();
                zc.setAction("com.core.carp.zcrefresh");
                sendBroadcast(zc);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                ActivityStack.getInstance().finishTop();
                Intent zc = new Intent();
                zc.setAction("com.core.carp.zcrefresh");
                sendBroadcast(zc);
                break;
            // The finish button sends zrclose instead of zcrefresh, so DayZCActivity finishes
            // rather than reloading.
            case R.id.reset_btn:
                Intent close = new Intent();
                close.setAction("com.core.carp.zrclose");
                sendBroadcast(close);
                ActivityStack.getInstance().finishTop();
                break;
            case R.id.img_cashFinish:
                // Only with a banner does the click open the web page with url and title, refresh
                // the transfer-out screen and close this one.
                if (!TextUtils.isEmpty(banner)) {
                    Intent it = new Intent(this, WebViewActivity.class);
                    it.putExtra("title", title);
                    it.putExtra("path", url);
                    startActivity(it);
                    Intent intent = new Intent();
                    intent.setAction("com.core.carp.zcrefresh");
                    sendBroadcast(intent);
                    ActivityStack.getInstance().finishTop();
                }
                break;
            case R.id.btn_cardshare:
                showShareDialog();
                break;
            // These three ids live in the share dialog layout; showShareDialog sets shareDialog
            // and the listeners before any of them can be clicked.
            case R.id.btn_cancel:
                shareDialog.cancel();
                break;
            case R.id.tv_share2Wx:
                shareDialog.cancel();
                ShareHelper.shareWebLink(this, SHARE_MEDIA.WEIXIN, shareUrl, shareTitle, shareLogo, shareDesc, shareListener);
                break;
            case R.id.tv_share2WxCircle:
                shareDialog.cancel();
                ShareHelper.shareWebLink(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareTitle, shareLogo, shareDesc, shareListener);
                break;
            // Opens the advert target and closes with finish(), without sending a refresh
            // broadcast.
            case R.id.iv_ad:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("path", aimUrl);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only errors and cancellation give feedback, as long toasts; start and result do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(GetCashThirdActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GetCashThirdActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };


    private void loadOrderInfo(String numId) {
        // HttpObserver is built with "step_data", and the success callback receives that list of
        // step entries.
        HttpClient.request("Order/OrderInfo", new HttpObserver<List<TradeFinishInfo.StepDataBean>>("step_data") {
            @Override
            public void onSuccess(List<TradeFinishInfo.StepDataBean> data) {
                // The advert request starts on every success, before the list is checked, so an
                // empty step list still loads the SUCCESS advert; the failure path asks with FAIL.
                loadAdInfo(true);
                if (data == null || data.isEmpty()) {
                    return;
                }
                // The first step's date goes to time1 and the date of the entry at index 2 goes to
                // date_fir; the entry at index 1 is not shown.
                TradeFinishInfo.StepDataBean step0 = data.get(0);
                timeText.setText(step0.getStep_date());
                TradeFinishInfo.StepDataBean step2 = data.get(2);
                dateText.setText(step2.getStep_date());
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                loadAdInfo(false);
            }
        }, Pair.create("num_id", numId));
    }

    private void loadAdInfo(boolean isSucess) {
        // The boolean maps to the pay_status value the advert endpoint receives: true gives
        // "SUCCESS", false gives "FAIL".
        String payStatus = isSucess ? "SUCCESS" : "FAIL";
        HttpClient.request("Ad/payAd", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString returns an empty string instead of throwing when a key is missing.
                aimUrl = data.optString("aim_url");
                String imgUrl = data.optString("imgurl");
                ImageLoader2.loadImage(GetCashThirdActivity.this, imgUrl, adImage);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // On failure the advert view is hidden, so no blank image stays on screen.
                adImage.setVisibility(View.GONE);
            }
        }, Pair.create("pay_status", payStatus), Pair.create("order_type", orderType), Pair.create("account_type", accountType));
    }

    /**
     * num_id is sent only when non-empty, while uid is always put. The response goes through the
     * same UTF-8, ResponseDecoder and DesUtil steps as in DayZCActivity.
     */
    private void loadShareInfo() {
        Map<Object, Object> paramsMap = new HashMap<>();

        if (!StringUtil.isEmpty(numId)) {
            paramsMap.put("num_id", numId);
        }
        paramsMap.put("uid",uid);

        ApiClient.postEncrypted(AppConfig2.cardSharePath, paramsMap, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable throwable) {
                ToastUtils.show(GetCashThirdActivity.this, "请求服务器失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                try {
                    String desData = new String(result, "UTF-8");
                    desData = ResponseDecoder.decode(desData);
                    JSONObject rootJson = new JSONObject(desData);
                    String jsonData = rootJson.getString("des_data");
                    jsonData = DesUtil.decrypt(jsonData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose("url=" + AppConfig2.cardSharePath, jsonData);
                    JSONObject object = new JSONObject(jsonData);
                    // Only code 1000 reads the data object; any other code shows the server's msg
                    // as a toast. Missing keys throw JSONException, and the catch blocks only
                    // print it.
                    int code = object.getInt("code");
                    if (code == 1000) {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        //1说明需要显示分享，而0说明不需要显示分享
                        shows = object1.getInt("shows");
                        shareTitle = object1.getString("title");
                        shareLogo = object1.getString("logo");
                        shareUrl = object1.getString("url");
                        shareDesc = object1.getString("desc");

                        if (shows == 1) {
                            cardShareLayout.setVisibility(View.VISIBLE);
                            cashFinishImg.setVisibility(View.GONE);
                        } else {
                            cashFinishImg.setVisibility(View.VISIBLE);
                            cardShareLayout.setVisibility(View.GONE);
                        }


                    } else {
                        ToastUtils.show(GetCashThirdActivity.this, object.getString("msg"));
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Each call inflates a new layout and replaces shareDialog, so the cancel and share buttons
     * always act on the latest dialog.
     */
    private void showShareDialog() {
        View view = getLayoutInflater()
                .inflate(R.layout.card_share, null);
        View btnCancel = view.findViewById(R.id.btn_cancel);
        View tvShare2Wx = view.findViewById(R.id.tv_share2Wx);
        View tvShare2WxCircle = view.findViewById(R.id.tv_share2WxCircle);
        btnCancel.setOnClickListener(this);
        tvShare2Wx.setOnClickListener(this);
        tvShare2WxCircle.setOnClickListener(this);

        shareDialog = new Dialog(this, R.style.MyDialog);
        shareDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // A y offset equal to the full display height pushes the dialog to the bottom edge; the
        // window animation plays as it appears.
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 高度
        // Applies the edited layout params to the dialog window before it is shown.
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show(); // 显示对话框

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the stack list on every destroy, including when it closes
        // through plain finish() rather than finishTop.
        ActivityStack.getActivities().remove(this);
    }
}
