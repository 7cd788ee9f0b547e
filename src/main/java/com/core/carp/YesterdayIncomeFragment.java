/*
 * Shows three amounts, for yesterday's income, total assets and the ue money, first from saved
 * preferences and later from updateMoney calls. Tapping each amount logs an EventTracker event and
 * opens its detail activity. getInstance hands out one shared fragment whose root view is inflated
 * once and reused, detached from any old parent each time. When updateMoney gets a non-empty
 * settlement text, it shows that text in place of yesterday's income; preMoney keeps the last
 * value for YesterdaySYActivity.
 */
package com.core.carp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.asset.YesterdaySYActivity;
import com.core.carp.base.BaseFragment;
import com.core.carp.experience_gold.ExperienceGoldActivity;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.PreferenceUtils;

public class YesterdayIncomeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private TextView preMoneyView;
    private TextView totalMoneyView;
    private TextView redPacketMoneyView;
    private TextView settlementView;
    private LinearLayout preMoneyLayout;
    private LinearLayout totalMoneyLayout;
    private LinearLayout redPacketLayout;
    private String preYieldMoney;
    private String ueMoney;
    private String totalMoney;
    String preMoney;

    MoneyHandler handler = new MoneyHandler();

    /**
     * Kept static for the whole process, so every getInstance caller shares this fragment and its
     * views; fragments built with new are separate.
     */
    private static YesterdayIncomeFragment instance = null;

    public static synchronized YesterdayIncomeFragment getInstance() {
        if (instance == null) {
            instance = new YesterdayIncomeFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs before initView because initView shows the preference values read here,
        // and afterInit needs the layouts that initView finds.
        if (rootView == null) {
            tag = "YesterdayIncomFragment";
            rootView = inflater.inflate(R.layout.yesterday_income_fragment,null);
            initData();
            initView(rootView);
            afterInit();
        }
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        preYieldMoney = PreferenceUtils.getUserString(getActivity(), "Pre_yield_money");
        ueMoney = PreferenceUtils.getUserString(getActivity(),"Ue_money");
        totalMoney = PreferenceUtils.getUserString(getActivity(),"total_money");
    }

    public Handler getHandler(){
        return handler;
    }

    /**
     * Before the view exists, a non-empty settlement value reaches settlementView while it is
     * null; the exception is caught and logged, and the total and redPacket values are then left
     * unset.
     */
    public void updateMoney(String preMoneyValue,String totalMoneyValue, String redPacketValue,String settlementValue){

        // Stored before any view work, so a later click passes the newest value even if this call
        // fails.
        preMoney = preMoneyValue;

        try {
            // TextUtils.isEmpty treats null and "" alike; for example, a settlement text of "结算中"
            // hides the income amount and shows that text, while "" shows preMoneyValue instead.
            if (!TextUtils.isEmpty(settlementValue)) {
                settlementView.setText(settlementValue);
                settlementView.setVisibility(View.VISIBLE);
                if(preMoneyView!=null) {
                    preMoneyView.setVisibility(View.GONE);
                }
            }else {
                if(settlementView!=null) {
                    settlementView.setVisibility(View.GONE);
                }
                if(preMoneyView!=null) {
                    preMoneyView.setText(preMoneyValue);
                    preMoneyView.setVisibility(View.VISIBLE);
                }
            }
            if (totalMoneyView != null) {
                totalMoneyView.setText(totalMoneyValue);
            }
            if (redPacketMoneyView != null) {
                redPacketMoneyView.setText(redPacketValue);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        preMoneyView = (TextView) view.findViewById(R.id.tv_month_premoney);
        totalMoneyView = (TextView) view.findViewById(R.id.tv_summoney);
        redPacketMoneyView = (TextView) view.findViewById(R.id.tv_hbmoney);
        settlementView = (TextView) view.findViewById(R.id.tv_jiesuan);
        // These preference values show until the first updateMoney call replaces them.
        totalMoneyView.setText(totalMoney);
        redPacketMoneyView.setText(ueMoney);
        preMoneyView.setText(preYieldMoney);
        preMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_month_premoney);
        totalMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_summoney);
        redPacketLayout = (LinearLayout) view.findViewById(R.id.ll_hbmoney);
    }

    @Override
    protected void afterInit() {
        preMoneyLayout.setOnClickListener(this);
        totalMoneyLayout.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // 昨日收益
            case R.id.ll_month_premoney:
                EventTracker.onEvent(getActivity(), "home_yestd_income", new Pair[]{Pair.create("home_yestd_income","昨日收益")});
                intent.setClass(getActivity(), YesterdaySYActivity.class);
                // Null if updateMoney has never been called.
                intent.putExtra("pre_money",preMoney);
                startActivity(intent);
                break;
            // 总资产
            case R.id.ll_summoney:
                EventTracker.onEvent(getActivity(), "home_assets", new Pair[]{Pair.create("home_assets","总资产")});
                intent.setClass(getActivity(), MyTotalAssetsActivity.class);
                startActivity(intent);
                break;
            // 体验金
            case R.id.ll_hbmoney:
                EventTracker.onEvent(getActivity(), "home_ue", new Pair[]{Pair.create("home_ue","体验金")});
                intent.setClass(getActivity(), ExperienceGoldActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * No message cases are handled, so every message only reaches the base Handler.
     */
    class MoneyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

            }
        }
    }
}
