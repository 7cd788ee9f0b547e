/*
 * Shows a user's asset summary as a ring-shaped pie chart above a paged list of account records,
 * switched by three tabs. onCreateView builds everything once, then loadDetails posts the tab
 * type, page and user id. Its success handler passes the month and huoqi amounts and the total to
 * updateSummary, which redraws the chart through fillPieData, and appends the page's items to the
 * list the adapter shares. Tab clicks and pull-down refresh reset the page to 1, clear that list
 * and reload. Pull-up loading advances the page while the server's count says rows remain.
 */
package com.core.carp.asset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseFragment;
import com.core.carp.month_account.MonthZHActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.LargeDetailBean;
import modelV4.TotalAsset;

public class AssetDetailsFragment extends BaseFragment implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private View rootView;
    private View detailLayout1;
    private View detailLayout2;
    private View detailLayout3;
    private TextView showToggleView;
    private TextView sumMoneyView;
    private TextView monthMoneyView;
    private TextView huoqiYuanView;
    private AbPullToRefreshView refreshView;
    private ListView listView;
    private ImageView arrowView;
    private ImageView leftArrowView;
    private TextView totalAssetView;
    private TextView monthAccountView;
    private TextView huoqiView;
    /**
     * Starting amounts that initData's first chart draw uses before any response arrives;
     * fillPieData parses these fields with Double.valueOf, so anything stored here or passed to
     * updateSummary must be a numeric string.
     */
    private String totalAmount = "1300.0";
    private String monthAmount = "1020.0";
    private String huoqiAmount = "1020.0";
    /**
     * Read from preferences in initListener and sent as "uid" with every list request.
     */
    private String userId;

    private PieChart pieChart;
    public FrameLayout circleLayout;
    private LinearLayout noDataLayout;
    /**
     * Both arrow flags are read only once, in initListener, so the setters take effect only when
     * called before the view is first created.
     */
    boolean arrowVisible;
    private boolean leftArrowVisible;
    /**
     * Set to 1 by the month-amount click and to 0 by a tab click; onClick reloads the list only
     * while it is 0, which is also its starting value.
     */
    private int viewMode;
    private static AssetDetailsFragment instance;
    /**
     * Sent as "type": "1", "3" and "2" are set by the first, second and third tab.
     */
    private String assetType = "1";
    private String pageNumber = "1";
    /**
     * Row count from the last response; onFooterLoad compares the page against it.
     */
    private String totalCount = "0";
    private AssetListAdapter adapter;
    private ArrayList<LargeDetailBean> allItems;
    /**
     * Created in initListener and handed to the adapter, which reads this same list, so rows
     * change by mutating it and then calling notifyDataSetChanged.
     */
    private ArrayList<LargeDetailBean> filteredItems;

    /**
     * Lazily creates one shared fragment, synchronized so that two first calls cannot both create
     * one; the instance keeps its fields and cached rootView between uses.
     */
    public static synchronized AssetDetailsFragment getInstance() {
        if (instance == null) {
            instance = new AssetDetailsFragment();
        }
        return instance;
    }

    @Override
    protected void afterInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call, and later calls return the cached rootView
        // with its data. Order matters: initListener creates the list and adapter that
        // loadDetails' callback writes to, initData needs rootView for the chart, and initView
        // finds the tab labels that onClick recolors.
        if (rootView == null) {
            tag = "AssetsDetailsFragment";
            rootView = inflater.inflate(R.layout.fragment_assets_details, null);
            initListener();
            initData();
            initView(rootView);
            loadDetails();
        }
        return rootView;
    }

    /**
     * Fetches one page for the current tab and appends it, so callers wanting a fresh list clear
     * filteredItems first. Type, page and uid are read at call time, so pageNumber must already
     * hold the wanted page.
     */
    private void loadDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", assetType);
        params.put("page", pageNumber);
        params.put("uid", userId);
        HttpClient.request("Account/AccountData", new HttpObserver<TotalAsset>() {
            @Override
            public void onSuccess(TotalAsset res) {
                // Each amount stays "0.00" when no entry has its type; if several entries share a
                // type, the last one wins. Type 13 feeds the month amount and type 11 the huoqi
                // amount.
                String month = "0.00", huoqi = "0.00";
                for (TotalAsset.ListBean account : res.getList()) {
                    month = account.getAccount_type() == 13 ? account.getMoney() : month;
                    huoqi = account.getAccount_type() == 11 ? account.getMoney() : huoqi;
                }
                // The status is the literal "success", so every successful response shows the
                // chart and hides the no-data layout.
                updateSummary(month, huoqi, res.getTotalInfo().getTotal_money(), "success");
                // Stored for onFooterLoad's end-of-data check.
                totalCount = res.getCount();
                filteredItems.addAll(res.getItems());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
            }
        }, params);
    }

    @Override
    protected void initData() {
        // ----------------------饼状图初始化-----------------------
        pieChart = (PieChart) rootView.findViewById(R.id.chart1);
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setHoleRadius(95f);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(false);

        // 填充数据
        fillPieData(2, 100);

        pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        mLegend.setXEntrySpace(0f);
        mLegend.setYEntrySpace(0f);
        mLegend.setYOffset(0f);
        mLegend.setTextColor(0);
        mLegend.setTextSize(0f);

    }

    // -------------饼状图相关设置-----------------

    private void fillPieData(int count, int range) {
        // Draws whatever the amount fields hold when called: the defaults, then each summary.
        ArrayList<Entry> entries = new ArrayList<Entry>();

        // Each amount becomes its share of the total. With the defaults, 1020 / 1300 = 0.7846,
        // giving 78 for both entries after the ×100 and int cast, so the two slices come out even.
        // A zero total gives an infinite or NaN ratio, which the int cast turns into
        // Integer.MAX_VALUE or 0; a non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        double valueMonth = Double.valueOf(monthAmount) / Double.valueOf(totalAmount);
        float valueHuoqi = ((float) (Double.valueOf(huoqiAmount) / Double.valueOf(totalAmount)));

        // These locals shadow the amount fields; the fields keep the raw strings.
        double monthAmount = valueMonth * 100;
        double huoqiAmount = valueHuoqi * 100f;

        // Entry 0 (month) takes the first color and entry 1 (huoqi) the second.
        entries.add(new Entry((int) monthAmount, 0));
        entries.add(new Entry((int) huoqiAmount, 1));

        ArrayList<String> xVals = new ArrayList<String>();
        // Adds count + 1 empty x labels: three for the count of 2 that both callers pass, one more
        // than there are entries.
        for (int i = 0; i < count + 1; i++) {
            xVals.add("");
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#FFBC01"));
        colors.add(Color.parseColor("#ffe2d6"));
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        // Values are drawn, but at size 0 and in fully transparent white, so no text appears on
        // the ring.
        data.setValueTextSize(0f);
        data.setDrawValues(true);
        data.setValueTextColor(Color.argb(0, 255, 255, 255));

        pieChart.setData(data);
        // Clears any selected slice so the new data starts unhighlighted; invalidate then
        // repaints.
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

    @Override
    protected void initView(View rootView) {
        totalAssetView = (TextView) rootView.findViewById(R.id.tv_total_asset);
        monthAccountView = (TextView) rootView.findViewById(R.id.tv_month_account);
        huoqiView = (TextView) rootView.findViewById(R.id.tv_huoqi);

    }

    @Override
    protected void initListener() {
        userId = PreferenceUtils.getUserString(getActivity(), "uid");
        detailLayout1 = rootView.findViewById(R.id.lin_detail_01);
        detailLayout2 = rootView.findViewById(R.id.lin_detail_02);
        detailLayout3 = rootView.findViewById(R.id.lin_detail_03);
        showToggleView = (TextView) rootView.findViewById(R.id.tv_is_show);
        huoqiYuanView = (TextView) rootView.findViewById(R.id.tv_huoqi_yuan);

        sumMoneyView = (TextView) rootView.findViewById(R.id.tv_summoney);
        monthMoneyView = (TextView) rootView.findViewById(R.id.tv_month_money);

        circleLayout = (FrameLayout) rootView.findViewById(R.id.circle_layout);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_nodata_);

        monthMoneyView.setOnClickListener(this);

        rootView.findViewById(R.id.layout_asset01).setOnClickListener(this);
        rootView.findViewById(R.id.layout_asset02).setOnClickListener(this);
        rootView.findViewById(R.id.layout_asset03).setOnClickListener(this);

        arrowView = (ImageView) rootView.findViewById(R.id.img_arrow);
        leftArrowView = (ImageView) rootView.findViewById(R.id.img_arrow_l);
        arrowView.setOnClickListener(this);
        leftArrowView.setOnClickListener(this);

        // The flags can only turn an arrow on; a false flag leaves the layout's own visibility
        // untouched.
        if (leftArrowVisible) {
            leftArrowView.setVisibility(View.VISIBLE);
        }

        if (arrowVisible) {
            arrowView.setVisibility(View.VISIBLE);
        }

        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        listView = (ListView) rootView.findViewById(R.id.mListView);
        filteredItems = new ArrayList<>();
        adapter = new AssetListAdapter(getActivity(), filteredItems);
        listView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_month_money:
                viewMode = 1;
                // Opens the month screen without reloading, since viewMode is now 1.
                startActivity(new Intent(getActivity(), MonthZHActivity.class));
                break;
            case R.id.layout_asset01:
                viewMode = 0;
                detailLayout1.setVisibility(View.VISIBLE);
                detailLayout2.setVisibility(View.INVISIBLE);
                detailLayout3.setVisibility(View.INVISIBLE);

                assetType = "1";

                totalAssetView.setTextColor(getResources().getColor(R.color.main_content_color));
                monthAccountView.setTextColor(getResources().getColor(R.color.new_black));
                huoqiView.setTextColor(getResources().getColor(R.color.new_black));
                break;
            case R.id.layout_asset02:
                viewMode = 0;
                totalAssetView.setTextColor(getResources().getColor(R.color.new_black));
                monthAccountView.setTextColor(getResources().getColor(R.color.main_content_color));
                huoqiView.setTextColor(getResources().getColor(R.color.new_black));

                detailLayout1.setVisibility(View.INVISIBLE);

                detailLayout2.setVisibility(View.VISIBLE);
                detailLayout3.setVisibility(View.INVISIBLE);

                assetType = "3";
                break;
            case R.id.layout_asset03:
                viewMode = 0;
                totalAssetView.setTextColor(getResources().getColor(R.color.new_black));
                monthAccountView.setTextColor(getResources().getColor(R.color.new_black));
                huoqiView.setTextColor(getResources().getColor(R.color.main_content_color));

                detailLayout1.setVisibility(View.INVISIBLE);
                detailLayout2.setVisibility(View.INVISIBLE);
                detailLayout3.setVisibility(View.VISIBLE);

                assetType = "2";
                break;
        }
        // Clearing and notifying before the fetch removes old rows at once, so the new tab's first
        // page is not appended after the previous tab's rows.
        if (viewMode == 0) {
            pageNumber = "1";
            if (filteredItems != null) {
                filteredItems.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadDetails();
        }
    }

    /**
     * Only the status "success" stores the amounts and redraws; fillPieData reads the fields, so
     * they are assigned before it runs. Any other status swaps the chart for the no-data layout
     * and keeps the old amounts. status must not be null, because equals is called on it.
     */
    public void updateSummary(String month, String huoqi, String total, String status) {
        if (status.equals("success")) {
            this.monthAmount = month;
            this.huoqiAmount = huoqi;
            this.totalAmount = total;
            sumMoneyView.setText(total + " ");
            monthMoneyView.setText(month + " >>");
            huoqiYuanView.setText(huoqi);
            circleLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            fillPieData(2, 100);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            circleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Only stores the flag; initListener applies it when the view is first built.
     */
    public void setLeftArrowVisible(boolean leftArrowVisible) {
        this.leftArrowVisible = leftArrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        pageNumber = String.valueOf(Integer.parseInt(pageNumber) + 1);
        if ((Math.ceil(Integer.parseInt(pageNumber) * 10) < Integer.parseInt(totalCount) + 10)) {
            loadDetails();
        } else {
            refreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets the page and, like a tab change, clears the list.
        pageNumber = "1";
        filteredItems.clear();
        adapter.notifyDataSetChanged();
        loadDetails();
    }

}
