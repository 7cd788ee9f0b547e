/*
 * Shows yesterday's earnings: a total, or a settlement message in its place, and one row per
 * account. onCreate binds views, then afterInit creates the empty list and adapter, initListener
 * installs row routing, and loadYieldData requests Account/YieldData once; nothing reloads it
 * later. Rows open YieldExpandActivity for account types 13 and 15 and YieldActivity otherwise,
 * and the relabeled button opens GrandTotalEarnActivity. Page views, stay time and taps go to
 * EventTracker.
 */
package com.core.carp.asset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.GrandTotalEarnActivity;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.EventTracker;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import modelV4.YesterdayTotalSy;

/***
 * 
 * 昨日收益
 * 
 */

public class YesterdaySYActivity extends Base2Activity implements View.OnClickListener {


    private ListView incomeListView;
    private TextView totalIncomeText, settlementText, incomeUnitText;
    private Button totalEarnButton;

    /**
     * Shared with the adapter by reference and filled only in loadYieldData.
     */
    private List<YesterdayTotalSy.ListBean> incomeList;
    private YesterdayIncomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_yesterday_sy );
        tag = "YesterdaySYActivity";
        // afterInit must follow initView because it binds the adapter to the list view found
        // there, and loadYieldData runs last because its callback writes into incomeList and the
        // adapter.
        initData();
        initView();
        afterInit();
        initListener();
        loadYieldData();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Logs a page view on every resume, although the data itself is loaded only in onCreate.
    	EventTracker.trackEvent(this, "yestd_income_pv",
    			new Pair[]{Pair.create("yestd_income_pv", "昨日收益页面打点")});
    }
    protected void onPause() {
    	super.onPause();
    	EventTracker.trackDuration(this, "yestd_income_page_stay_time", getElapsedTime(),
    			new Pair[]{Pair.create("yestd_income_page_stay_time", "页面停留时间")});
    }
    /**
     * Sends no request parameters. The header shows either the numeric total with its unit label
     * or, when total_money_text is non-empty, that text alone; each branch sets all three
     * visibilities, so the result does not depend on the layout's defaults.
     */
    private void loadYieldData() {
        showLoading();

        HttpClient.request("Account/YieldData", new HttpObserver<YesterdayTotalSy>() {
            @Override
            public void onSuccess(YesterdayTotalSy yesterdayTotalSy) {
                String message = yesterdayTotalSy.getTotalInfo().getTotal_money_text();
                if (TextUtils.isEmpty(message)) {
                    totalIncomeText.setText(yesterdayTotalSy.getTotalInfo().getTotal_money());
                    settlementText.setVisibility(View.GONE);
                    totalIncomeText.setVisibility(View.VISIBLE);
                    incomeUnitText.setVisibility(View.VISIBLE);
                } else {
                    settlementText.setText(message);
                    totalIncomeText.setVisibility(View.GONE);
                    incomeUnitText.setVisibility(View.GONE);
                    settlementText.setVisibility(View.VISIBLE);
                }

                // Rows are appended without clearing, which works because this runs once per
                // activity instance, starting from the empty list made in afterInit. An empty
                // response leaves the list blank and skips the notify.
                if (yesterdayTotalSy.getList().size() > 0) {
                    incomeList.addAll(yesterdayTotalSy.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    protected void initView() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("昨日收益");

        incomeListView = (ListView) findViewById(R.id.lv_yesterdaySY);
        totalIncomeText = (TextView) findViewById( R.id.tv_month_syl );
        settlementText = (TextView) findViewById( R.id.tv_jiesuan );
        incomeUnitText = (TextView) findViewById(R.id.textView1);
        totalIncomeText.setOnClickListener(this);
        
        // The reset_btn view is repurposed as the total-earnings button: relabeled, made visible
        // and given this click listener.
        totalEarnButton = (Button) findViewById(R.id.reset_btn);
        totalEarnButton.setText("累计收益");
        totalEarnButton.setVisibility(View.VISIBLE);
        totalEarnButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void afterInit() {
        incomeList = new ArrayList<>();
        adapter = new YesterdayIncomeAdapter(incomeList);
        incomeListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Each tap first logs an event chosen by account type (48, 11, 12, 13, 15 or 17; other
        // types log nothing), then navigates independently of that switch.
        incomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int accountType = incomeList.get(position).getAccount_type();
                switch (accountType) {
				case 48:
					EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_ue_income",
							new Pair[]{Pair.create("yestd_income_ue_income", "体验金收益")});
					break;
				case 11:
					EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_current_acc_income",
							new Pair[]{Pair.create("yestd_income_current_acc_income", "活期收益")});
					break;
					
				case 12:
					EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_regular_acc_income",
							new Pair[]{Pair.create("yestd_income_regular_acc_income", "定期收益")});
					break;
				case 13:
					EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_monthly_acc_income",
							new Pair[]{Pair.create("yestd_income_monthly_acc_income", "月账户收益")});
					break;
				case 15:
					EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_yearly_acc_income",
							new Pair[]{Pair.create("yestd_income_yearly_acc_income", "年账户收益")});
					break;
				case 17:
					EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_three_day_acc_income",
							new Pair[]{Pair.create("yestd_income_three_day_acc_income", "三天期收益")});
					break;

				default:
					
					break;
				}
                Intent intent = null;
                // Only types 13 and 15 open YieldExpandActivity; every other type, including 48
                // and unlisted ones, opens YieldActivity. Both carry account_type as the extra.
                if (accountType == 13 || accountType == 15) {
                    intent = new Intent(YesterdaySYActivity.this, YieldExpandActivity.class);
                } else {
                    intent = new Intent(YesterdaySYActivity.this, YieldActivity.class);
                }
                intent.putExtra("account_type", accountType);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.reset_btn:// 累积收益
            	EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_total_income",
            			new Pair[]{Pair.create("yestd_income_total_income", "累计收益")});
				startActivity(new Intent(this, GrandTotalEarnActivity.class));
				
				break;
            // Tapping the total amount only records an event; it opens nothing.
            case R.id.tv_month_syl:// 昨日收益
            	EventTracker.trackEvent(YesterdaySYActivity.this, "yestd_income_yestd_acc_income",
            			new Pair[]{Pair.create("yestd_income_yestd_acc_income", "昨日收益金额")});
            	break;
        }

    }

    /**
     * Adapter over the shared incomeList; getItem returns null, so the click handler reads
     * incomeList itself.
     */
    class YesterdayIncomeAdapter extends BaseAdapter {

        private List<YesterdayTotalSy.ListBean> items;

        public YesterdayIncomeAdapter(List<YesterdayTotalSy.ListBean> items) {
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

            YesterdayIncomeViewHolder holder;
            // A row view is inflated and its text views cached in a holder tag only when no
            // recycled view is passed in.
            if (convertView == null) {
                convertView = View.inflate(YesterdaySYActivity.this, R.layout.item_yesterday_sy, null);
                holder = new YesterdayIncomeViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.incomeText = (TextView) convertView.findViewById(R.id.tv_sy);
                convertView.setTag(holder);
            } else {
                holder = (YesterdayIncomeViewHolder) convertView.getTag();
            }

            holder.titleText.setText(items.get(position).getTitle());
            // Shows the pre_yield_money string unparsed with a leading plus, e.g. "0.52" displays
            // as "+0.52".
            holder.incomeText.setText("+" + items.get(position).getPre_yield_money());

            return convertView;
        }

        class YesterdayIncomeViewHolder {
            private TextView titleText, incomeText;
        }
    }

}
