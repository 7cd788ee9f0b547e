/*
 * Shows the user's total assets: a total figure, a pie chart, a list of account rows and three
 * card-bag tiles. onCreate reads the uid, binds views, builds an empty list and adapter, installs
 * row routing and requests the card bag once. onResume logs a page view and reloads the asset data
 * on every resume. The asset rows live in one list shared by the adapter and the row click
 * handler; each load refills it in place and then rebuilds the chart values from the same rows.
 * Page views, taps and stay time go to EventTracker.
 */
package com.core.carp.asset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.carp.DayAccrualActivity;
import com.core.carp.MyCardActivity;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.experience_gold.ExperienceGoldActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.ui.OpenAccountDialog;
import com.core.carp.ui.PieChatView;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.NoScrollListView;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modelV4.CardBag;
import modelV4.TotalAsset;

public class MyTotalAssetsActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Captured at construction and used as the Context for preference reads and Intents inside the
     * callbacks below.
     */
    private Context context = MyTotalAssetsActivity.this;

    /**
     * Read from preferences in initData and sent as uid by both requests, so initData must run
     * before loadCardBag and loadTotalAssets.
     */
    private String userId;

    private TextView sunMoneyText, experienceGoldText, cashText, interestText;
    /**
     * Chart inputs rebuilt by showAssets on each load; index i in both lists belongs to row i of
     * the asset data.
     */
    private ArrayList<Integer> colorList = new ArrayList<Integer>();
	private ArrayList<Integer> valueList = new ArrayList<Integer>();
    private NoScrollListView assetListView;

    /**
     * Only written when a row of account type 16 is tapped, then passed on as the thirtysix_money
     * extra.
     */
    private String thirtysixMoney;

	private PieChatView pieChart;

    /**
     * Same list instance the adapter holds; it is cleared and refilled rather than replaced, so
     * the adapter always draws the current rows.
     */
    private List<TotalAsset.ListBean> assetList;
    private TotalAssetAdapter assetAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_asset);

        // The order matters: initView finds the list view that afterInit binds, afterInit creates
        // the list that the later onResume reload fills, and initData sets userId before
        // loadCardBag sends it. The total-asset request is made in onResume instead, so it repeats
        // whenever the page returns to the foreground.
        initData();
        initView();
        afterInit();
        initListener();
        loadCardBag();
    }

    @Override
    protected void initData() {
        userId = PreferenceUtils.getUserString(context, "uid");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center_two)).setText("资产");
        findViewById(R.id.tv_title_two).setVisibility(View.GONE);
        findViewById(R.id.two_left_img).setOnClickListener(this);

        assetListView = (NoScrollListView) findViewById(R.id.listview_asset);

        experienceGoldText = (TextView) findViewById(R.id.tv_tiyanjinAsset);
        cashText = (TextView) findViewById(R.id.tv_xianjinAsset);
        interestText = (TextView) findViewById(R.id.tv_njiaxiAsset);
        sunMoneyText = (TextView) findViewById(R.id.tv_sunmoney);
        sunMoneyText.setOnClickListener(this);
        
        pieChart = (PieChatView) findViewById( R.id.pie );

        // 体验金
        findViewById(R.id.ly_tiyanjin).setOnClickListener(this);
        // 现金券
        findViewById(R.id.ly_xianjin).setOnClickListener(this);
        // 加息券
        findViewById(R.id.ly_jiaxi).setOnClickListener(this);

    }

    @Override
    protected void afterInit() {
        // Starts empty; rows appear only after loadTotalAssets succeeds.
        assetList = new ArrayList<TotalAsset.ListBean>();
        assetAdapter = new TotalAssetAdapter(assetList);
        assetListView.setAdapter(assetAdapter);

    }
    protected void onPause() {
    	super.onPause();
    	// Reports the time spent on this page, as given by getElapsedTime, each time the page is
    	// paused.
    	EventTracker.trackDuration(this, "assets_page_stay_time", getElapsedTime(),
    			new Pair[]{Pair.create("assets_page_stay_time", "页面停留时间")});
    }
    @Override
    protected void initListener() {
        // Routes a tapped row by its account_type, read from assetList at the tapped position.
        // Most types open AssetsListActivity with account_type as the extra; the branches below
        // change the target, add a gate or log a different event.
        assetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AssetsListActivity.class);
                int account_type = assetList.get(position).getAccount_type();
                switch (account_type) {
                    case 49:
                    	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_wallet",
                    			new Pair[]{Pair.create("assets_wallet", "零钱")});
                        // Type 49 goes to AssetsListActivity only when the is_cunguan flag is
                        // true; otherwise it opens PocketMoneyActivity with the row's money string
                        // instead of the account type.
                        if (PreferenceUtils.getBoolean(MyTotalAssetsActivity.this, "is_cunguan")) {
                            intent.putExtra("account_type", account_type);
                            startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(context, PocketMoneyActivity.class);
                            intent1.putExtra("money", assetList.get(position).getMoney());
                            startActivity(intent1);
                        }

                        break;
                    case 9:
                        // Type 9 is gated on the stored cun_open value: exactly 2 opens the
                        // account list, and any other value shows OpenAccountDialog instead.
                        if (PreferenceUtils.getInt(MyTotalAssetsActivity.this, "cun_open") == 2) {
                            intent.putExtra("account_type", account_type);
                            startActivity(intent);
                        } else {
                            new OpenAccountDialog(MyTotalAssetsActivity.this).show();
                        }
                        break;
                    case 11:// 活期
                    	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_current_acc",
                    			new Pair[]{Pair.create("assets_current_acc", "活期")});
                        intent.putExtra("account_type", account_type);
                        startActivity(intent);
                        break;
                    case 12:// 定期
                    	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_regular_acc",
                    			new Pair[]{Pair.create("assets_regular_acc", "定期")});
                        // Type 12 replaces the prepared intent, so it opens AssetsWeekActivity
                        // rather than AssetsListActivity.
                        intent = new Intent(MyTotalAssetsActivity.this, AssetsWeekActivity.class);
                        intent.putExtra("account_type", account_type);
                        startActivity(intent);
                        break;
                    case 13:// 月账户
                    	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_monthly_acc",
                    			new Pair[]{Pair.create("assets_monthly_acc", "月账户")});
                        intent.putExtra("account_type", account_type);
                        startActivity(intent);
                        break;
                    case 15:// 年账户
                    	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_yearly_acc",
                    			new Pair[]{Pair.create("assets_yearly_acc", "年账户")});
                        intent.putExtra("account_type", account_type);
                        startActivity(intent);
                        break;
                    case 16:
                        // Type 16 sends no account_type and logs no event; it passes the row's
                        // money to DayAccrualActivity.
                        thirtysixMoney = assetList.get(position).getMoney();
                        Intent intent1 = new Intent(context, DayAccrualActivity.class);
                        intent1.putExtra("thirtysix_money", thirtysixMoney);
                        startActivity(intent1);
                        break;
                    case 17:// 3天期
                    	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_three_day_acc",
                    			new Pair[]{Pair.create("assets_three_day_acc", "三天期")});
                        intent.putExtra("account_type", account_type);
                        startActivity(intent);
                        break;
                    // Unlisted types, for example 20, open AssetsListActivity with no event
                    // logged.
                    default:
                    	intent.putExtra("account_type", account_type);
                        startActivity(intent);
                        break;
                }
                

            }
        });
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	EventTracker.trackEvent(this, "assets_pv",
    			new Pair[]{Pair.create("assets_pv", "资产页面打点")});
    	// Reloading here rather than in onCreate refreshes the total, list and chart each time the
    	// page is shown again, e.g. after returning from an account detail page.
    	loadTotalAssets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.two_left_img:
                finish();
                break;
            // Tapping the total amount only records an event; it opens nothing.
            case R.id.tv_sunmoney:// 总金额
            	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_assets_num",
            			new Pair[]{Pair.create("assets_assets_num", "资产金额")});
                break;
            case R.id.ly_tiyanjin:// 体验金
            	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_ue",
            			new Pair[]{Pair.create("assets_ue", "体验金")});
                startActivity(new Intent(context, ExperienceGoldActivity.class));
                break;
            case R.id.ly_xianjin:// 现金
            	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_cash_coupons",
            			new Pair[]{Pair.create("assets_cash_coupons", "现金券")});
                startActivity(new Intent(context, MyCardActivity.class));
                break;
            case R.id.ly_jiaxi:// 加息
            	// Both coupon tiles open MyCardActivity; this one adds isjiaxi=true, which the
            	// cash tile leaves out.
            	EventTracker.trackEvent(MyTotalAssetsActivity.this, "assets_cash_coupons",
            			new Pair[]{Pair.create("assets_cash_coupons", "加息券")});
                Intent intent = new Intent();
                intent.setClass(context, MyCardActivity.class);
                intent.putExtra("isjiaxi", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the first page of account data for the user, with type, page and sort all fixed at
     * 1. On success it updates the total text, then the list rows, then the pie chart; the loading
     * indicator is dismissed in onFinish.
     */
    private void loadTotalAssets() {
        showLoading();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "1");
        requestParams.put("page", "1");
        requestParams.put("uid", userId);
        requestParams.put("sort", "1");

        HttpClient.request("Account/AccountData", new HttpObserver<TotalAsset>() {
            @Override
            public void onSuccess(TotalAsset totalAsset) {
                sunMoneyText.setText(totalAsset.getTotalInfo().getTotal_money());
                // Clearing before adding keeps repeated resumes from stacking duplicate rows in
                // the shared list.
                assetList.clear();
                assetList.addAll(totalAsset.getList());
                assetAdapter.notifyDataSetChanged();

                showAssets(totalAsset);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, requestParams);
    }
    
	/**
	 * Requests the card bag and fills the three tiles by position, not by any field of the entry:
	 * index 0 fills the tv_tiyanjin tile, index 1 the tv_xianjin tile, and every later index the
	 * tv_jiaxi tile. With four entries, index 3 overwrites what index 2 wrote, so the last entry
	 * wins; with an empty list no tile changes.
	 */
	public void loadCardBag() {
		showLoading();
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("uid", userId);
		HttpClient.request("Account/CardBag", new HttpObserver<CardBag>() {
			@Override
			public void onSuccess(CardBag cardBag) {
				for (int i = 0; i < cardBag.getList().size(); i++) {
					if (i == 0) {
						((TextView) findViewById(R.id.tv_tiyanjin))
								.setText(cardBag.getList().get(i).getTitle());
						experienceGoldText.setText(cardBag.getList().get(i).getMoney());
					} else if (i == 1) {
						((TextView) findViewById(R.id.tv_xianjin))
								.setText(cardBag.getList().get(i).getTitle());
						cashText.setText(cardBag.getList().get(i).getMoney());
					} else {
						((TextView) findViewById(R.id.tv_jiaxi))
								.setText(cardBag.getList().get(i).getTitle());
						interestText.setText(cardBag.getList().get(i).getMoney());
					}
				}
			}

			@Override
			public void onFinish() {
				dismissLoading();
				
			}
		}, requestParams);
	}
    /**
     * Turns each asset row into one chart value and one color, in list order. A money string is
     * parsed as a float and rounded up to a whole number: "12.01" gives 13, "0.5" gives 1, and an
     * empty or null string gives 0. A non-numeric string makes Float.parseFloat throw
     * NumberFormatException, and float parsing keeps about seven significant digits, so "16777217"
     * becomes 16777216.
     */
    private void showAssets(TotalAsset totalAsset) {
		//数值
		valueList.clear();	
    	colorList.clear();
    	
    	for (TotalAsset.ListBean listBean : totalAsset.getList()) {
			if (!TextUtils.isEmpty(listBean.getMoney())) {
				int max = (int) Math.ceil(Float.parseFloat(listBean.getMoney()));
				valueList.add(max);
			} else {
				valueList.add(0);
			}
    		// Uses the same color parser as the adapter's row swatch, so a row's swatch and its
    		// chart color come from the same string.
    		colorList.add(StringUtil.parseColorSafe(listBean.getColors()));
		}

        pieChart.setDataMap(valueList);
        pieChart.setColors(colorList);

        pieChart.setMinAngle(50);
        pieChart.refresh();

	}
	/**
	 * List adapter over the shared assetList; getItem returns null, so callers read rows from
	 * assetList directly, as the click handler does.
	 */
	class TotalAssetAdapter extends BaseAdapter {

        private List<TotalAsset.ListBean> items;

        public TotalAssetAdapter(List<TotalAsset.ListBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TotalAssetViewHolder holder;
            // Standard view recycling: a row view is inflated and its child views cached in a
            // holder tag only when no recycled view is passed in.
            if (convertView == null) {
                convertView = View.inflate(MyTotalAssetsActivity.this, R.layout.item_asset, null);
                holder = new TotalAssetViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_Asset);
                holder.colorView = convertView.findViewById(R.id.v_color);
                convertView.setTag(holder);
            } else {
                holder = (TotalAssetViewHolder) convertView.getTag();
            }

            TotalAsset.ListBean item = items.get(position);
            holder.titleText.setText(item.getTitle());
            // The money string is shown as is with a leading plus, e.g. "100.00" displays as
            // "+100.00"; a null value shows "+null".
            holder.amountText.setText("+" + item.getMoney());
            holder.colorView.setBackgroundColor(StringUtil.parseColorSafe(item.getColors()));
            return convertView;
        }

        class TotalAssetViewHolder {
            private TextView titleText, amountText;
            private View colorView;
        }
    }
}
