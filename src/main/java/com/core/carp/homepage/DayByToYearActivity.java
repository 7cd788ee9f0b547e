/*
 * Lists trade items for one fixed account type, lets the user tick rows and submits the ticked
 * ones as a single order. loadSummary fills the title, hint and rule header and always goes on to
 * loadDetails for page 1. Pull-down repeats this, and pull-up asks loadDetails for the next page.
 * loadDetails and the row adapter share the item list, the ticked detail ids, totalAmount and
 * currentPage. A page-1 result replaces the list and clears the ticks and total, while each row
 * click updates ticks and total together.
 */
package com.core.carp.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.Base2Activity;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import modelV4.DayDayTradeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayByToYearActivity extends Base2Activity implements View.OnClickListener {
    private static final int REQUEST_CODE = 1;

    TextView titleView;
    TextView moneyView;
    TextView hintView;
    ViewGroup headerLayout;
    RecyclerView recyclerView;
    AbPullToRefreshView refreshView;

    TradeItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daybytoyear_activity);
        // afterInit finds the views and sets the adapter before loadSummary, whose callbacks write
        // to those views and the adapter.
        afterInit();
        loadSummary();
    }

    @Override
    protected void afterInit() {
        titleView = (TextView) ViewUtils.findView(this, R.id.title_center_text);
        moneyView = (TextView) ViewUtils.findView(this, R.id.tv_money);
        hintView = (TextView) ViewUtils.findView(this, R.id.tv_hint);
        headerLayout = (ViewGroup) ViewUtils.findView(this, R.id.header_layout);

        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        refreshView = (AbPullToRefreshView) ViewUtils.findView(this, R.id.refresh_view);

        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
                loadSummary();
            }
        });

        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
                // currentPage changes only after a non-empty page arrives, so an empty or failed
                // page is requested again on the next pull-up. Before any success it is 0, so this
                // requests page 1.
                loadDetails(currentPage + 1);
            }
        });

        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter = new TradeItemAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
            case R.id.btn_sure:
                submitOrder();
                break;
        }
    }

    private void loadSummary() {
        HttpClient.post("Account/AccountGainOnce", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                titleView.setText(json.optString("title"));
                hintView.setText(json.optString("stitle"));
                // Child 0 of the header is kept as the rule title; this local shadows the
                // titleView field.
                TextView titleView = (TextView) headerLayout.getChildAt(0);
                titleView.setText(json.optString("rule_title"));
                JSONArray data = json.optJSONArray("rule_data");
                // Removing every child after the first keeps a refresh from stacking rules. For
                // example, with four children it removes three, then adds one row per rule_data
                // entry.
                headerLayout.removeViews(1, headerLayout.getChildCount() - 1);
                for (int i = 0; i < data.length(); i++) {
                    String rule = data.optString(i);

                    TextView ruleView = new TextView(getBaseContext());
                    ruleView.setTextColor(0xFFA0540E);
                    ruleView.setTextSize(14);
                    // Each rule is shown as HTML, prefixed with a bullet character.
                    ruleView.setText(Html.fromHtml("\u2022 " + rule));

                    headerLayout.addView(ruleView);
                }
            }
        });
        // Starts right away rather than after the summary reply, so the two requests run
        // independently.
        loadDetails(1);
    }

    private void loadDetails(final int page) {
        Map<String, String> params = HttpClient.newParams();
        // Every request uses account type 16 and stype 2; only the page varies.
        params.put("account_type", String.valueOf(16));
        params.put("stype", "2");
        params.put("page", String.valueOf(page));

        HttpClient.post("Order/DetailList", new HttpObserver<DayDayTradeInfo>() {
            @Override
            public void onSuccess(DayDayTradeInfo info) {
                List<DayDayTradeInfo.ListBean> list = info.getList();
                // An empty later page changes nothing. An empty page 1 clears the old items,
                // selection and total.
                if (list == null || list.isEmpty()) {
                    if (page == 1) {
                        if (adapter.items != null) {
                            adapter.items.clear();
                        }
                        adapter.selectedIds.clear();
                        totalAmount = 0D;
                        moneyView.setText("0.00");
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                if (page == 1) {
                    // Scrolls refreshView's second child back to the top 200 ms after a fresh page
                    // 1 arrives.
                    refreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.getChildAt(1).scrollTo(0, 0);
                        }
                    }, 200L);
                    // The adapter now holds the returned list itself, and later pages are appended
                    // to it. Ticks and total are cleared because they referred to the old rows.
                    adapter.items = list;
                    adapter.selectedIds.clear();
                    totalAmount = 0D;
                    moneyView.setText("0.00");
                } else {
                    adapter.items.addAll(list);
                }
                currentPage = page;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
            }
        }, params);
    }

    private void submitOrder() {
        // With nothing ticked, no request is sent.
        if (adapter.selectedIds.isEmpty()) {
            ToastUtils.show(this, "请选择需要转入的项目");
            return;
        }
        // Ids are joined in the order they were ticked, since the set is a LinkedHashSet. For
        // example, ticking "7" then "9" builds ",7,9", and substring(1) sends "7,9".
        StringBuilder sb = new StringBuilder();
        for (String id : adapter.selectedIds) {
            sb.append(',').append(id);
        }

        HttpClient.post("Order/SpecilAddOrder", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                Intent intent = new Intent(self(), TradeFinishActivity.class);
                intent.putExtra("num_id", json.optString("num_id"));
                // The order type is read from the response's "other_type" key.
                intent.putExtra("order_type", json.optString("other_type"));
                intent.putExtra("account_type", 16);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }, Pair.create("detail_ids", sb.substring(1)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the finish screen reloads page 1, whatever the result code, which also
        // clears the ticks and total.
        if (requestCode == REQUEST_CODE) {
            loadDetails(1);
        }
    }

    int currentPage;
    /**
     * Running sum of the money of ticked rows. It is reset only by a page-1 load.
     */
    double totalAmount;

    /**
     * Rows are ticked and unticked by clicking. selectedIds holds detail ids rather than
     * positions, so ticks survive when later pages are appended.
     */
    private class TradeItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        LayoutInflater inflater = getLayoutInflater();
        List<DayDayTradeInfo.ListBean> items;
        Set<String> selectedIds = new LinkedHashSet<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.daybytoyear_item, parent, false);
            view.setOnClickListener(this);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View layout = holder.itemView;
            // onClick finds the row's item through the position stored in this tag.
            layout.setTag(position);

            DayDayTradeInfo.ListBean item = items.get(position);

            TextView time = (TextView) ViewUtils.findView(layout, R.id.time);
            TextView etTime = (TextView) ViewUtils.findView(layout, R.id.et_time);
            TextView allMoney = (TextView) ViewUtils.findView(layout, R.id.tv_allMoney);
            TextView allEarn = (TextView) ViewUtils.findView(layout, R.id.all_earn);
            TextView rate = (TextView) ViewUtils.findView(layout, R.id.rate);
            TextView status = (TextView) ViewUtils.findView(layout, R.id.status);
            ImageView checkbox = (ImageView) ViewUtils.findView(layout, R.id.checkbox);

            time.setText(item.s_time);
            etTime.setText(item.expire_day);
            allMoney.setText(item.getMoney() + "");
            allEarn.setText(item.getYield_money());
            rate.setText("今日收益率：" + item.getYield_rate());
            status.setText(item.expire_str);

            // The checkbox image depends only on selectedIds, so a rebound row shows its current
            // tick state.
            if (selectedIds.contains(item.getDetail_id())) {
                checkbox.setImageResource(R.drawable.dayby_select);
            } else {
                checkbox.setImageResource(R.drawable.dayby_normal);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onClick(View v) {
            // Clicking a ticked row unticks it and subtracts its money; clicking an unticked row
            // adds it.
            int position = (int) v.getTag();
            DayDayTradeInfo.ListBean item = items.get(position);

            String id = item.getDetail_id();
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
                // BigDecimal keeps the sum exact for decimal amounts: 0.1 plus 0.2 gives 0.3,
                // where double addition gives 0.30000000000000004.
                totalAmount = BigDecimal.valueOf(totalAmount).subtract(BigDecimal.valueOf(item.getMoney())).doubleValue();
            } else {
                selectedIds.add(id);
                totalAmount = BigDecimal.valueOf(totalAmount).add(BigDecimal.valueOf(item.getMoney())).doubleValue();
            }
            notifyItemChanged(position);
            // The total is shown through String.valueOf, so 300.5 displays as "300.5".
            moneyView.setText(String.valueOf(totalAmount));
        }
    }
}
