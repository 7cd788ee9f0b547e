/*
 * Shows earnings for one account type as a paged list beneath a header holding a title and a
 * total. onCreate wires the views, then initData starts two independent requests: loadYieldList
 * appends the current page to the list the adapter shares, and loadTotalYield fills the header and
 * the screen title. Pull-down refresh empties the list and restarts at page 1. Pull-up asks for
 * the next page only while the last response's next_page flag is 1, and a failed later page steps
 * the page number back so it can be retried. The back button, the only view given the click
 * listener, closes the screen.
 */
package com.core.carp.asset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modelV4.SYdetailInfo;

import org.json.JSONObject;

public class YieldActivity extends Base2Activity implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private TextView totalMoneyView;
    private TextView titleView;
    /**
     * Taken from the "account_type" extra, 0 when absent, and sent with both requests.
     */
    private int accountType;
    /**
     * Kept as a string and parsed with Integer.parseInt whenever paging moves it.
     */
    private String pageNumber = "1";
    private TextView emptyView;
    private AbPullToRefreshView refreshView;
    private ListView listView;
    private ProfitAdapter adapter;
    private ArrayList<SYdetailInfo.ListBean> items = new ArrayList<>();
    /**
     * The last response's next_page value; 0 until a page arrives, so pull-up does not fetch
     * before then.
     */
    private int nextPage = 0;
    private View headView;

    /**
     * initView must run first, because it finds the views, the refresh view and the adapter that
     * the requests started in initData update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_asset2);

        initView();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        self().finish();
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        accountType = intent.getIntExtra("account_type", 0);

        emptyView = (TextView) findViewById(R.id.tv_emptydata);
        listView = (ListView) findViewById(R.id.listview_sydata);
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);

        titleView = (TextView) findViewById(R.id.title_center_text);

        findViewById(R.id.layout_back).setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Starts with a fixed title that loadTotalYield replaces once its response arrives.
        headView = inflater.inflate(R.layout.syfragment_headview, null);
        ((TextView) headView.findViewById(R.id.tv_syHeadTitle)).setText("月账户收益  (元)");
        totalMoneyView = (TextView) headView.findViewById(R.id.tv_ljMoney);

        adapter = new ProfitAdapter(self(), items, "月账户收益");
        // The header is added before setAdapter, an order ListView required before Android 4.4.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadYieldList();
        loadTotalYield();
    }

    /**
     * Sends the account type and the pageNumber held at call time as request pairs, so callers set
     * pageNumber first. showLoading is paired with dismissLoading in onFinish.
     */
    private void loadYieldList() {
        showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("type", accountType);
        map.put("page", pageNumber + "");
        HttpClient.request("yields/DayYieldList",
                new HttpObserver<SYdetailInfo>() {

                    @Override
                    public void onSuccess(SYdetailInfo syDetailInfo) {
                        // Updated even when the page is empty, so it always reflects the latest
                        // response.
                        nextPage = syDetailInfo.getPageInfo().getNext_page();
                        List<SYdetailInfo.ListBean> arrayList = syDetailInfo.getList();
                        // A non-empty page is appended; an empty first page shows the empty view,
                        // while an empty later page changes nothing.
                        if (arrayList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            items.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                        } else if (pageNumber.equals("1")) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // A failed first page shows the empty view. A failed later page steps
                        // pageNumber back so the next pull-up retries it: a failed page 3 leaves
                        // "2", and the next pull asks for 3 again.
                        if (pageNumber.equals("1")) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            pageNumber = String.valueOf(Integer.parseInt(pageNumber) - 1);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        dismissLoading();
                        refreshView.onFooterLoadFinish();
                        refreshView.onHeaderRefreshFinish();
                    }
                },
                Pair.create("account_type", String.valueOf(accountType)),
                Pair.create("page", pageNumber));
    }

    /**
     * Called only from initData, so a pull-down refresh keeps the total first loaded.
     */
    private void loadTotalYield() {
        HttpClient.request("Yields/TotalYield", new HttpObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String title = jsonObject.optString("title");
                ((TextView) headView.findViewById(R.id.tv_syHeadTitle)).setText(title);
                // Only a title containing "(元)" also updates the screen title, with that unit
                // removed; "月账户收益  (元)" becomes "月账户收益  ", trailing spaces included. Any other
                // title leaves the screen title unchanged.
                if (title.contains("(元)")) {
                    title = title.replace("(元)", "");
                    titleView.setText(title);
                }
                // optString gives an empty string when "yield_money" is missing.
                totalMoneyView.setText(jsonObject.optString("yield_money"));
            }
        }, Pair.create("account_type", String.valueOf(accountType)));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNumber = "1";
        items.clear();
        adapter.notifyDataSetChanged();
        loadYieldList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (nextPage == 1) {
            pageNumber = String.valueOf(Integer.parseInt(pageNumber) + 1);
            loadYieldList();
        } else {
            refreshView.onFooterLoadFinish();
            ToastUtils.show(self(), "已加载完所有数据！");
        }
    }

}
