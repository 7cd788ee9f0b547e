/*
 * Shows the transfer-out screen as a two-tab ViewPager: a BankTransferFragment on tab 0 and a
 * CashOutFragment on tab 1. The "sourceFrom" extra picks the title and the help page. onCreate
 * runs initData, initView, initListener and afterInit in that order. initData sets the fromDay and
 * fromHq flags that initView and onClick read later, and it registers two broadcast receivers that
 * onDestroy unregisters. A "com.core.carp.zcrefresh" broadcast reloads the index and rebuilds the
 * pager adapter, and "com.core.carp.zrclose" finishes the screen.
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
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;
import model.Index;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转出页面，按来源显示日增息、活期或月账户转出
 *
 */

public class DayZCActivity extends BaseFragActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView bankTab;
    private TextView huoqiTab;
    private ViewPager viewPager;
    private com.core.carp.trade.DayZCActivity.TradePagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private BankTransferFragment bankFragment;
    private CashOutFragment huoqiFragment;
    /**
     * Holds the R.id.line_huoqi view, the underline shown while tab 1 is selected; bankLine2 holds
     * R.id.line_bank, shown for tab 0.
     */
    private View bankLine;
    private View bankLine2;


    /**
     * True only when sourceFrom is exactly "day"; fromHq is true only for "hq", so at most one
     * flag is set, and both false selects the month-account texts.
     */
    private boolean fromDay;
    private boolean fromHq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_turn_out);
        // Used as the prefix of the verbose response log in loadIndexData.
        tag = "DayZCActivity";

        // initData must run before initView, because initView chooses the title from the flags
        // that initData sets.
        initData();
        initView();
        initListener();
        afterInit();
    }

    @Override
    protected void initData() {
        String showType = getIntent().getStringExtra("sourceFrom");
        // A missing or empty extra leaves both flags false, so the page falls back to the
        // month-account title and help link.
        if (!TextUtils.isEmpty(showType) && "day".equals(showType)) {
            fromDay = true;
        } else {
            fromDay = false;
        }

        if (!TextUtils.isEmpty(showType) && "hq".equals(showType)) {
            fromHq = true;
        } else {
            fromHq = false;
        }
        // Both receivers are created and registered on every onCreate, which is why onDestroy
        // unregisters both unconditionally.
        refreshReceiver = new RefreshReceiver();
        closeReceiver = new CloseReceiver();
        IntentFilter zcRefresh = new IntentFilter();
        zcRefresh.addAction("com.core.carp.zcrefresh");
        registerReceiver(refreshReceiver, zcRefresh);

        IntentFilter zrclose = new IntentFilter();
        zrclose.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, zrclose);
    }

    /**
     * Reloads the account index, caches the balances into preferences, then swaps in a fresh pager
     * adapter while keeping the current tab. Runs from afterInit and again whenever the
     * "com.core.carp.zcrefresh" broadcast arrives.
     */
    private void loadIndexData() {
        // Both callbacks call dismissLoading first, so the dialog closes whether the request fails
        // or the response cannot be parsed.
        showLoading();
        Map<Object, Object> paramsMap = new HashMap<>();
        // type is always "1"; uid is added only when a non-empty one is stored, so without a
        // stored uid the request carries only the type.
        paramsMap.put("type", "1");
        String uid = PreferenceUtils.getUserString(DayZCActivity.this, "uid");
        if (!TextUtils.isEmpty(uid)) {
            paramsMap.put("uid", uid);
        }
        // On failure only a toast is shown; the cached balances and the current adapter stay as
        // they were.
        ApiClient.postEncrypted(AppConfig2.newIndexPath, paramsMap, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable throwable) {
                dismissLoading();
                ToastUtils.show(DayZCActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                dismissLoading();
                try {
                    // Decoding has three steps: the bytes are read as UTF-8, the whole body goes
                    // through ResponseDecoder, then the des_data field is decrypted with DesUtil
                    // and AppConfig2.signKeyPrimary. An exception in any step lands in the catch
                    // blocks, which only print the stack trace, so the adapter is not rebuilt.
                    String desData = new String(result, "UTF-8");
                    desData = ResponseDecoder.decode(desData);
                    JSONObject rootJson = new JSONObject(desData);
                    String jsonData = rootJson.getString("des_data");
                    jsonData = DesUtil.decrypt(jsonData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.newIndexPath, jsonData);
                    Gson parser = new Gson();
                    BaseModel<Index> baseModel = parser.fromJson(jsonData, new TypeToken<BaseModel<Index>>() {
                    }.getType());
                    if (baseModel.isSuccess()) {
                        Index index = baseModel.getData();
                        // Preference keys are used exactly as written, including "yearAvaible";
                        // any reader must use the same strings.
                        PreferenceUtils.saveString(DayZCActivity.this, "0.0", index.getSum_money());
                        PreferenceUtils.saveString(DayZCActivity.this, "0.2", index.getHq_money());
                        PreferenceUtils.saveString(DayZCActivity.this, "0.3", index.getMon_money());
                        PreferenceUtils.saveString(DayZCActivity.this, "yearAvaible", index.getYear_money());
                        PreferenceUtils.saveString(DayZCActivity.this, "rrz_ye", index.getThirtysix_txmoney());
                    } else {
                        ToastUtils.show(DayZCActivity.this, baseModel.getMsg());
                    }
                    // The adapter is rebuilt even when isSuccess is false, so the tabs are
                    // recreated from whatever balances were cached earlier.
                    pagerAdapter = null;

                    // initView sets fragmentManager before afterInit starts this load, so the else
                    // branch is only a fallback.
                    if (fragmentManager != null) {
                        pagerAdapter = new TradePagerAdapter(fragmentManager);
                    } else {
                        fragmentManager = getSupportFragmentManager();
                        pagerAdapter = new TradePagerAdapter(fragmentManager);
                    }
                    if (viewPager != null) {
                        // ViewPager.setAdapter moves the pager back to page 0, so the current
                        // index is read first and restored. For example, a user on tab 1 stays on
                        // tab 1 after a zcrefresh.
                        int pos = viewPager.getCurrentItem();
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(pos);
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
     * Both receivers are created in initData and released in onDestroy.
     */
    private RefreshReceiver refreshReceiver;
    private com.core.carp.trade.DayZCActivity.CloseReceiver closeReceiver;


    @Override
    protected void afterInit() {
        // The tabs read the balances this load caches; without it they show 0.00 until a refresh.
        loadIndexData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in initData; leaving one registered would keep it bound
        // past the activity.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void initView() {
        // title_img opens the help page that matches the source flag.
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.title_img).setOnClickListener(this);
        if (fromDay) {
            ((TextView) findViewById(R.id.title_center_two)).setText("日增息转出");
        } else if (fromHq) {
            ((TextView) findViewById(R.id.title_center_two)).setText("活期转出");
        } else {
            ((TextView) findViewById(R.id.title_center_two)).setText("月账户转出");
        }

        bankTab = (TextView) findViewById(R.id.tv_bank);
        huoqiTab = (TextView) findViewById(R.id.tv_huoqi);
        bankTab.setOnClickListener(this);
        huoqiTab.setOnClickListener(this);
        bankLine2 = findViewById(R.id.line_bank);
        bankLine = findViewById(R.id.line_huoqi);


        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        // onPageSelected restyles the tabs on every page change, including changes made by the tab
        // clicks in onClick.
        viewPager.setOnPageChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new TradePagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);


    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pager indices match TradePagerAdapter.getItem: 0 is the bank fragment, 1 is the
            // cash-out fragment.
            case R.id.tv_bank:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_huoqi:
                viewPager.setCurrentItem(1);
                break;
            // Back sends zrclose before finishing; this activity's own CloseReceiver also gets it,
            // as does any other screen listening for that action.
            case R.id.layout_back_two:
                Intent intentClose = new Intent();
                intentClose.setAction("com.core.carp.zrclose");
                sendBroadcast(intentClose);
                finish();
                break;
            case R.id.title_img:
                Intent it = new Intent(this, WebViewActivity.class);
                if (fromDay) {
                    it.putExtra("title", "日增息转出说明");
                    // Each source opens a different help page, looked up by key: acc_type_16 for
                    // day, acc_out_11 for hq, acc_out_13 otherwise.
                    it.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_type_16"));
                } else if (fromHq) {
                    it.putExtra("title", "活期转出说明");
                    it.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_out_11"));
                } else {
                    it.putExtra("title", "月账户转出说明");
                    it.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_out_13"));
                }
                startActivity(it);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With only two pages, any position other than 0 means tab 1.
        if (position == 0) {
            bankTab.setTextColor(getResources().getColor(R.color.main_content_color));
            huoqiTab.setTextColor(getResources().getColor(R.color.new_black));
            bankLine2.setVisibility(View.VISIBLE);
            bankLine.setVisibility(View.INVISIBLE);
        } else {
            bankTab.setTextColor(getResources().getColor(R.color.new_black));
            huoqiTab.setTextColor(getResources().getColor(R.color.main_content_color));
            bankLine2.setVisibility(View.INVISIBLE);
            bankLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    class TradePagerAdapter extends FragmentPagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
         * pager id and position. An adapter rebuilt on the same manager can therefore reattach the
         * existing fragments instead of the new ones.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new BankTransferFragment();
            } else {
                return new CashOutFragment();
            }
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two tab labels.
            return 2;
        }
    }

    /**
     * Ends this screen on any zrclose broadcast, including the one its own back button sends.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Each zcrefresh broadcast starts a new load with its own loading dialog; GetCashThirdActivity
     * sends it when the user leaves by back or the title arrow.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadIndexData();
        }
    }
}
