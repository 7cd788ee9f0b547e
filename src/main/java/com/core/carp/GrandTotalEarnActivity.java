/*
 * Shows the user's cumulative yield and a per-account list of yesterday's yield, both loaded from
 * the Account/YieldData request. onCreate runs initView, initData, afterInit and initListener in
 * that order. initData starts the request, and afterInit creates the item list and the adapter
 * that shares it. The success callback fills the total text and appends rows into that shared
 * list, and tapping a row opens a yield detail screen chosen by the row's account type.
 */
package com.core.carp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.asset.YieldActivity;
import com.core.carp.asset.YieldExpandActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import modelV4.YesterdayTotalSy;

public class GrandTotalEarnActivity extends Base2Activity implements View.OnClickListener {

    private TextView cumulativeMoneyText;
    private ListView yesterdayListView;

    /**
     * Same list instance the adapter reads, so appending here and calling notifyDataSetChanged is
     * how rows appear; item-click positions index into it directly.
     */
    private List<YesterdayTotalSy.ListBean> yesterdayItems;
    private YesterdaySyAdapter yesterdayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grand_total_earn3);
        tag = "GrandTotalEarnActivity";
        initView();
        initData();
        afterInit();
        initListener();
    }

    @Override
    protected void initData() {
        loadYieldData();
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.title_center_text)).setText("累计收益");
        findViewById(R.id.layout_back).setOnClickListener(this);
        cumulativeMoneyText = (TextView)findViewById(R.id.tv_ljMoney);
        yesterdayListView = (ListView)findViewById(R.id.lv_yesterdaySY);
    }

    @Override
    protected void afterInit() {
        // Created empty; rows are added only by the load callback.
        yesterdayItems = new ArrayList<>();
        yesterdayAdapter = new YesterdaySyAdapter(yesterdayItems);
        yesterdayListView.setAdapter(yesterdayAdapter);
    }

    @Override
    protected void initListener() {
        yesterdayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Account types 13 and 15 open YieldExpandActivity and every other type opens
                // YieldActivity, with the type passed as the account_type extra; for example, a
                // row of type 15 starts YieldExpandActivity with account_type 15.
                int type = yesterdayItems.get(position).getAccount_type();
                if(type == 13 || type == 15){
                    Intent intent = new Intent(GrandTotalEarnActivity.this, YieldExpandActivity.class);
                    intent.putExtra("account_type",type);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(GrandTotalEarnActivity.this, YieldActivity.class);
                    intent.putExtra("account_type",type);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 累计收益和昨日收益列表
     */
    private void loadYieldData() {
        // Shows the loading indicator, which is hidden in the observer's onFinish callback rather
        // than in onSuccess.
        showLoading();
        HttpClient.request("Account/YieldData", new HttpObserver<YesterdayTotalSy>() {
            @Override
            public void onSuccess(YesterdayTotalSy yesterdayTotalSy) {
                cumulativeMoneyText.setText(yesterdayTotalSy.getTotalInfo().getTotal_yield_money());
                // An empty list leaves the rows unchanged, and a non-empty one is appended, so a
                // repeated load would add to the existing rows instead of replacing them.
                if (yesterdayTotalSy.getList().size() > 0) {
                    yesterdayItems.addAll(yesterdayTotalSy.getList());
                    yesterdayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }
    }

    /**
     * List adapter over the activity's shared item list; getItemId returns the position, and the
     * click handler reads rows from the list itself, not through getItem.
     */
    class YesterdaySyAdapter extends BaseAdapter {

        private List<YesterdayTotalSy.ListBean> items;

        public YesterdaySyAdapter(List<YesterdayTotalSy.ListBean> items) {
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

            YesterdaySyViewHolder holder;

            // A recycled row reuses the holder stored in its tag, which avoids repeated
            // findViewById calls; a new row is inflated and given a fresh holder.
            if (convertView == null) {
                convertView = View.inflate(GrandTotalEarnActivity.this, R.layout.item_yesterday_sy, null);
                holder = new YesterdaySyViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_sy);
                convertView.setTag(holder);

            } else {
                holder = (YesterdaySyViewHolder) convertView.getTag();
            }

            holder.titleText.setText(items.get(position).getTitle());
            // The yield is prefixed with a plus sign, so a yield_money of 1.25 is shown as +1.25.
            holder.amountText.setText("+" + items.get(position).getYield_money());

            return convertView;
        }

        class YesterdaySyViewHolder {
            private TextView titleText;
            private TextView amountText;
        }
    }
}
