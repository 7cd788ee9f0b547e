/*
 * Shows the asset transfer-out screen as a two-page ViewPager: page 0 is BankTurnOutFragment and
 * page 1 is DemandTurnOutFragment, switched by swiping or by the two tabs. The account type comes
 * from the launching intent and is sent with an Order/OrderOut request. The pager adapter is
 * attached only once that reply arrives, so both pages are created after turnOutInfo and webUrl
 * have been set. Receivers registered in initData and released in onDestroy let a shared close
 * broadcast finish this screen, and the back button sends that same broadcast before finishing.
 */
package com.core.carp.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragActivity;
import com.core.carp.net.HttpObserver;
import com.lorrimex.stocks.http.HttpClient;

import modelV4.TurnOutInfo;

/**
 * 资产转出页
 */
public class MonthZCActivity extends BaseFragActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private TextView titleCenter;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private ImageView titleImg;
    /**
     * Read from the intent in initData and sent as account_type in the turn-out request.
     */
    public String accountType;
    private TextView bankTab;
    private TextView huoqiTab;
    private View bankLine;
    private View huoqiLine;
    /**
     * Assigned from the turn-out reply before the adapter is created; it may be null.
     */
    public TurnOutInfo turnOutInfo;
    /**
     * Help page address taken from the reply; the title icon is shown only when it is non-empty.
     */
    public String webUrl;

    private MonthZcRefreshReceiver refreshReceiver;
    private MonthZcCloseReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_turn_out);
        tag = "MonthZCActivity";
        // initData must run before initView, which compares accountType with 17.
        initData();
        initView();
        initListener();
        afterInit();

        loadTurnOutInfo();
    }

    @Override
    protected void initData() {
        accountType = getIntent().getStringExtra("account_type");
        refreshReceiver = new MonthZcRefreshReceiver();
        closeReceiver = new MonthZcCloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.core.carp.zcrefresh");
        registerReceiver(refreshReceiver, intentFilter);
        IntentFilter closefilter = new IntentFilter();
        closefilter.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, closefilter);
    }

    private void loadTurnOutInfo() {
        HttpClient.request("Order/OrderOut", new HttpObserver<TurnOutInfo>() {

            @Override
            public void onSuccess(TurnOutInfo t) {
                turnOutInfo = t;
                // The adapter is attached before the null check, so both pages still appear when
                // the reply carries no info.
                viewPager.setAdapter(new MonthZcPagerAdapter());
                if (turnOutInfo == null) {
                    return;
                }
                titleCenter.setText(turnOutInfo.getTotalInfo().title);

                webUrl = turnOutInfo.getTotalInfo().url;
                // Replaces the visibility that initView set, for every account type including 17.
                titleImg.setVisibility(TextUtils.isEmpty(webUrl) ? View.GONE : View.VISIBLE);
            }
        }, Pair.create("account_type", accountType), Pair.create("conf_id", "0"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in initData, so each is released here.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void initView() {
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        titleImg = (ImageView) findViewById(R.id.title_img);
        titleImg.setVisibility(View.GONE);
        titleImg.setOnClickListener(this);
        titleCenter = (TextView) findViewById(R.id.title_center_two);
        // Governs the icon only until the turn-out reply sets its visibility from webUrl.
        if (String.valueOf(17).equals(accountType)) {
            findViewById(R.id.title_img).setVisibility(View.GONE);
        }
        bankTab = (TextView) findViewById(R.id.tv_bank);
        huoqiTab = (TextView) findViewById(R.id.tv_huoqi);
        bankTab.setOnClickListener(this);
        huoqiTab.setOnClickListener(this);

        bankLine = findViewById(R.id.line_bank);
        huoqiLine = findViewById(R.id.line_huoqi);

        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        viewPager.setOnPageChangeListener(this);
        fragmentManager = getSupportFragmentManager();
    }

    class MonthZcPagerAdapter extends FragmentPagerAdapter {
        public MonthZcPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 matches the bank tab and any other position the demand tab; getCount
            // limits positions to 0 and 1.
            if (position == 0) {
                return new BankTurnOutFragment();
            }
            return new DemandTurnOutFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                // Broadcasting the close action also finishes other screens listening for it, such
                // as HQToBankActivity, and this screen's own close receiver receives it too.
                Intent intent = new Intent();
                intent.setAction("com.core.carp.zrclose");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.title_img:
                Intent titleIntent = new Intent(this, WebViewActivity.class);
                titleIntent.putExtra("path", webUrl);
                startActivity(titleIntent);
                break;
            case R.id.tv_bank:

                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_huoqi:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Highlights the selected tab's text and underline; swipes and tab clicks both end up here
        // through the page change.
        if (index == 0) {
            bankTab.setTextColor(getResources().getColor(R.color.main_content_color));
            huoqiTab.setTextColor(getResources().getColor(R.color.new_black));
            bankLine.setVisibility(View.VISIBLE);
            huoqiLine.setVisibility(View.INVISIBLE);
        } else {
            bankTab.setTextColor(getResources().getColor(R.color.new_black));
            huoqiTab.setTextColor(getResources().getColor(R.color.main_content_color));
            bankLine.setVisibility(View.INVISIBLE);
            huoqiLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered for the refresh action but does nothing when it arrives.
     */
    private class MonthZcRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }

    private class MonthZcCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            finish();
        }

    }

}
