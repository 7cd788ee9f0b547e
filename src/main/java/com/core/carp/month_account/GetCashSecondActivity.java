/*
 * Shows the confirmation screen after a turn-out has been accepted, first filled in from the
 * intent extras. It then requests the order's steps, and once that request ends, whether it
 * succeeded or failed, requests the ad, so the two calls run in sequence. Back sends a refresh
 * broadcast, while the 完成 button sends a close broadcast and finishes. The banner and ad open
 * WebViewActivity with the URL supplied by the intent or by the ad response.
 */
package com.core.carp.month_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.ImageLoader2;
import com.lorrimex.stocks.http.HttpClient;

import java.util.List;

import modelV4.TradeFinishInfo;

import org.json.JSONObject;

/**
 * 转出中界面: the turn-out was accepted; shows its steps, the banner and the ad.
 */
public class GetCashSecondActivity extends Activity implements View.OnClickListener {

    /**
     * The time fields first show start_date and income_date from the intent. A step list from the
     * server overrides them.
     */
    private TextView timeText, dateText;
    private ImageView bannerImage, adImage;
    private String banner, url, title;
    /**
     * Set only when the ad loads, so it is null until then.
     */
    private String aimUrl;
    /**
     * Passed through from the intent to the ad request.
     */
    private String orderType, accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash_second);
        Intent intent = getIntent();
        banner = intent.getStringExtra("banner");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        orderType = intent.getStringExtra("order_type");
        accountType = intent.getStringExtra("account_type");

        ((TextView) findViewById(R.id.title_center_text)).setText("转出中");
        ((TextView) findViewById(R.id.tv_disp_midle)).setText("预计到账时间");
        ((TextView) findViewById(R.id.have_money_tv)).setText("转出" + intent.getStringExtra("show_info") + "元");
        findViewById(R.id.title_left_img).setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.time1);
        dateText = (TextView) findViewById(R.id.date_fir);
        timeText.setText(intent.getStringExtra("start_date"));
        dateText.setText(intent.getStringExtra("income_date"));

        bannerImage = (ImageView) findViewById(R.id.img_cashFinish);
        bannerImage.setOnClickListener(this);
        // An empty or missing banner hides the image. Otherwise its path is joined onto
        // AppConfig2.siteUrl.
        if (TextUtils.isEmpty(banner)) {
            bannerImage.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadImage(this, AppConfig2.siteUrl + banner, bannerImage);
        }
        adImage = (ImageView) findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);

        Button finishButton = (Button) findViewById(R.id.reset_btn);
        finishButton.setText("完成");
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(this);

        // order_no from the intent is sent as num_id.
        loadSteps(intent.getStringExtra("order_no"));
    }

    /** The first step's date is the turn-out time, the last one's the arrival date. */
    private void loadSteps(String numId) {
        // The "step_data" argument is passed to HttpObserver alongside the expected step list
        // type.
        HttpClient.request("Order/OrderInfo", new HttpObserver<List<TradeFinishInfo.StepDataBean>>("step_data") {
            @Override
            public void onSuccess(List<TradeFinishInfo.StepDataBean> steps) {
                // The ad is requested whatever the step result, including a null or empty list.
                loadAd();
                if (steps == null || steps.isEmpty()) {
                    return;
                }
                timeText.setText(steps.get(0).getStep_date());
                // With three steps, the first step's date goes to timeText and the third's to
                // dateText. With a single step, both show the same date.
                dateText.setText(steps.get(steps.size() - 1).getStep_date());
            }

            @Override
            public void onFailure(int code, String message) {
                loadAd();
            }
        }, Pair.create("num_id", numId));
    }

    private void loadAd() {
        HttpClient.request("Ad/payAd", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString returns an empty string for a missing key instead of throwing.
                aimUrl = data.optString("aim_url");
                ImageLoader2.loadImage(GetCashSecondActivity.this, data.optString("imgurl"), adImage);
            }

            @Override
            public void onFailure(int code, String message) {
                // The ad is hidden only when the request fails. On success it stays visible with
                // whatever image loads.
                adImage.setVisibility(View.GONE);
            }
        }, Pair.create("pay_status", "SUCCESS"), Pair.create("order_type", orderType), Pair.create("account_type", accountType));
    }

    /** Back makes the turn-out page reload its balances. */
    @Override
    public void onBackPressed() {
        // The broadcast goes out before the activity closes, so the turn-out screen can reload its
        // balances.
        sendBroadcast(new Intent("com.core.carp.zcrefresh"));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                // The title back button goes through onBackPressed, so it sends the same refresh
                // broadcast.
                onBackPressed();
                break;
            case R.id.reset_btn:
                // Done: the turn-out pages close along with this one.
                sendBroadcast(new Intent("com.core.carp.zrclose"));
                finish();
                break;
            case R.id.img_cashFinish:
                Intent web = new Intent(this, WebViewActivity.class);
                web.putExtra("title", title);
                web.putExtra("path", url);
                startActivity(web);
                break;
            case R.id.iv_ad:
                Intent ad = new Intent(this, WebViewActivity.class);
                ad.putExtra("path", aimUrl);
                startActivity(ad);
                break;
            default:
                break;
        }
    }
}
