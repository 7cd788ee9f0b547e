/*
 * Lists the user's daily earnings entries from yields/DayYieldList in a ListView, through a single
 * shared fragment from getInstance. onCreateView builds the layout once, reads uid, attaches the
 * adapter to items and, when attached to an activity, requests the entries filtered by typeFilter
 * and pageNo. Results are appended to items. onClick switches typeFilter and shows one of four
 * asset panels while hiding the rest.
 */
package com.core.carp.asset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.BaseFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.ShouyiDetail;
import modelV4.SYdetailInfo;

/**
 * 收益明细fragment
 */
public class ProfitDetailsFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private View assetPanel1, assetPanel2, assetPanel3, assetPanel4;
    public TextView tabOne, tabTwo, tabThree;
    public FrameLayout tabFrame;
    private String uid;
    private ListView listView;
    //筛选收益明细条件
    private String typeFilter = "1", pageNo = "1";
    private ProfitAdapter adapter;
    /**
     * Shared with the adapter and only ever appended to, so each successful request adds rows
     * after the existing ones.
     */
    private ArrayList<SYdetailInfo.ListBean> items = new ArrayList<>();
    private ArrayList<ShouyiDetail> otherItems;
    private static ProfitDetailsFragment instance;
    //各类产品对应的收益率
    public String yieldRate1 = "15", yieldRate2 = "8.0", yieldRate3 = "5.0", yieldRate4 = "2.0";
    boolean visible;

    /**
     * Synchronized lazy creation, so every caller gets the same fragment object.
     */
    public static synchronized ProfitDetailsFragment getInstance() {
        if (instance == null) {
            instance = new ProfitDetailsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and request are done only on first creation; later calls return the same
        // rootView. initData runs before initListener, so the adapter receives the stored uid.
        if (rootView == null) {
            tag = "ProfitDetailsFragment";
            rootView = inflater.inflate(R.layout.fragment_profit_details, null);
            initData();
            initListener();
            initData();
            if (getActivity() != null) {
                requestDetails();
            }
        }
        return rootView;
    }

    private void requestDetails() {
        showLoading();
        // uid is read from preferences in initData and sent with the filter and page.
        Map<String, String> params = new HashMap<>();
        params.put("type", typeFilter);
        params.put("page", "" + pageNo);
        params.put("uid", uid);
        HttpClient.request("yields/DayYieldList", new HttpObserver<SYdetailInfo>() {
            @Override
            public void onSuccess(SYdetailInfo res) {
                // Appended rather than replaced, so a second request adds its entries to the rows
                // already shown.
                items.addAll(res.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, params);
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(getActivity(), "uid");
    }

    @Override
    protected void initView(View v) {
    }

    @Override
    protected void initListener() {
        listView = (ListView) rootView.findViewById(R.id.test_listView);
        adapter = new ProfitAdapter(getActivity(), items, uid);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {

    }

    @Override
    public void onClick(View v) {
        // Sets the filter for the next requestDetails call without requesting itself. Panel 2 maps
        // to type "3" and panel 3 to type "2".
        switch (v.getId()) {
            case R.id.layout_asset01:
                typeFilter = "1";
                assetPanel1.setVisibility(View.VISIBLE);
                assetPanel2.setVisibility(View.INVISIBLE);
                assetPanel3.setVisibility(View.INVISIBLE);
                assetPanel4.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_asset02:
                typeFilter = "3";
                assetPanel1.setVisibility(View.INVISIBLE);
                assetPanel2.setVisibility(View.VISIBLE);
                assetPanel3.setVisibility(View.INVISIBLE);
                assetPanel4.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_asset03:
                typeFilter = "2";
                assetPanel1.setVisibility(View.INVISIBLE);
                assetPanel2.setVisibility(View.INVISIBLE);
                assetPanel3.setVisibility(View.VISIBLE);
                assetPanel4.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_asset04:
                typeFilter = "4";
                assetPanel1.setVisibility(View.INVISIBLE);
                assetPanel2.setVisibility(View.INVISIBLE);
                assetPanel3.setVisibility(View.INVISIBLE);
                assetPanel4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the flag only; no code in this class reads it.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
