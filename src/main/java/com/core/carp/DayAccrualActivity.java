/*
 * Shows one account's balances in a list header and a paged list of its trade records below them.
 * Balances come from "Account/AccountOnce" and trades from "Order/DetailList". Both are requested
 * on every resume and on pull-to-refresh, and pulling up loads further pages. The string pageNo,
 * the nextPage flag and the trades list, which is shared with the adapter, carry the paging state
 * between the refresh, load-more and response handlers. A button opens DayByToYearActivity for a
 * result and reloads the screen on return, and an icon opens a yield calculator whose data is
 * fetched from "Pubcall/YieldCounter".
 */
package com.core.carp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.homepage.DayByToYearActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.DayDayUpZRActivity;
import com.core.carp.ui.dialog.YieldCalculatorDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.GainList;
import model.HuoqiIndex;

import modelV4.AccountMoney;
import modelV4.DayDayTradeInfo;
import modelV4.YieldCounterInfo;

public class DayAccrualActivity extends Base2Activity implements View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {
    private AbPullToRefreshView refreshView;
    private AccrualListAdapter adapter;
    private ListView listView;
    private Button transferButton;
    private TextView yieldTotalView;
    private TextView preYieldView;
    private View headerView;
    private BindSuccessReceiver bindReceiver;
    private String allMoney;
    private String userId;
    private HuoqiIndex huoqiIndex;

    private String tempValue;
    /**
     * Backing list handed to the adapter in initView. It is mutated in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private ArrayList<DayDayTradeInfo.ListBean> trades = new ArrayList<>();
    private TextView emptyView;
    /**
     * Decimal page number sent as the "page" parameter. The value "1" means the response replaces
     * the rows rather than appending to them.
     */
    private String pageNo;
    private String emptyTag = "nodata";
    /**
     * A value of 1 sends goToTransfer to card binding instead of the transfer screen.
     */
    private int bankStatus;
    private String bankYieldRate;
    private GainList gainList;
    private final static int REQUEST_LOGIN = 10010;
    private final static int REQUEST_DAY_TO_YEAR = 10011;
    /**
     * Stays null until a YieldCounter request succeeds, so the calculator icon can only open the
     * dialog after a response has arrived.
     */
    private YieldCounterInfo yieldCounter = null;//收益计算器信息
    private int offset;  //下拉刷新的偏移量
    /**
     * Server paging flag. onFooterLoad fetches another page only when this is 1.
     */
    private int nextPage=0;  //下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_accrual);
        // initData must run before initView because the header shows allMoney. afterInit must come
        // after initView because it uses refreshView and listView.
        initData();
        initView();
        afterInit();
        loadYieldCounter();
    }

    private void loadYieldCounter() {
        // Only success is handled. After a failed request yieldCounter stays null, and the next
        // tap on the calculator retries the request.
        HttpClient.request("Pubcall/YieldCounter", new HttpObserver<YieldCounterInfo>() {
            @Override
            public void onSuccess(YieldCounterInfo response) {
                yieldCounter = response;
            }

        }, Pair.create("account_type", "16"));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        pageNo="1";
        userId = PreferenceUtils.getUserString(this, "uid");
        // Shown in the header until an AccountOnce response overwrites tv_allMoney.
        allMoney = getIntent().getStringExtra("thirtysix_money");
        bankStatus = PreferenceUtils.getInt(this, "bank_status");
        // Falls back to "0.3" when the stored rate is missing or empty.
        if(!TextUtils.isEmpty(PreferenceUtils.getUserString(this,"bank_hq_syl"))){
            bankYieldRate = PreferenceUtils.getUserString(this,"bank_hq_syl");
        }else{
            bankYieldRate = "0.3";
        }
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.list_day_accrual);
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        findViewById(R.id.icon_back).setOnClickListener(this);
        adapter = new AccrualListAdapter(trades, this);

        //只需创建一次头布局
        headerView = LayoutInflater.from(this).inflate(R.layout.day_accrual_headlayout,null);
        // The header is added before setAdapter and is not selectable. It takes list position 0,
        // which shifts every trade row down by one.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);

        preYieldView = (TextView)headerView.findViewById(R.id.tv_dayAccrual_allMoney);
        TextView allMoneyTv = (TextView) headerView.findViewById(R.id.tv_allMoney);
        allMoneyTv.setText(allMoney);
        yieldTotalView = (TextView)headerView.findViewById(R.id.tv_cumulativeMoney);
        transferButton = (Button) findViewById(R.id.btn_dayAcc_zr);
        transferButton.setOnClickListener(this);
        findViewById(R.id.img_syjisuan_dayAcc).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_empty);

    }

    @Override
    protected void afterInit() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        registerBindReceiver();

        listView.setAdapter(adapter);
    }


    private void registerBindReceiver() {
        bindReceiver = new BindSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.core.carp.bindSuccess");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(bindReceiver, filter);

    }

    class BindSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start too, since onResume follows onCreate.
        refreshAccountMoney();
        // Re-read so that a card bound on another screen changes how goToTransfer routes.
        bankStatus = PreferenceUtils.getInt(this, "bank_status");
        // Every resume requests page "1", which replaces the loaded rows.
        pageNo = "1";
        loadTradeList();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bindReceiver);
    }


    public void refreshAccountMoney() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        if(!TextUtils.isEmpty(userId)) {
            params.put("uid", userId);
        }
        // Overwrites the title and the three amount views in the header with the server values.
        HttpClient.request("Account/AccountOnce", new HttpObserver<AccountMoney>() {
            @Override
            public void onSuccess(AccountMoney obj) {
                ((TextView)headerView.findViewById(R.id.tv_title)).setText(obj.getTitle());

                ((TextView)headerView.findViewById(R.id.tv_allMoney)).setText(obj.getTotal_money());

                ((TextView)headerView.findViewById(R.id.tv_dayAccrual_allMoney)).setText(obj.getPre_yield_money());

                ((TextView)headerView.findViewById(R.id.tv_cumulativeMoney)).setText(obj.getYield_money());
            }



        },Pair.create("account_type", "16"));
    }






    private void loadTradeList() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        HttpClient.request("Order/DetailList", new HttpObserver<DayDayTradeInfo>() {
            @Override
            public void onSuccess(DayDayTradeInfo obj) {
                // Updated before the list is checked, so an empty page also decides whether
                // load-more continues.
                nextPage = obj.getPageInfo().getNext_page();
                ArrayList<DayDayTradeInfo.ListBean> list = (ArrayList<DayDayTradeInfo.ListBean>) obj.getList();
                if (list != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // Page "1" clears the list before adding, and later pages append. For example,
                    // page 2 with 10 rows grows a 10-row list to 20.
                    if("1".equals(pageNo)){
                        trades.clear(); //刷新时先清空，否则会重复加载
                    }
                    trades.addAll(list);
                    adapter.notifyDataSetChanged();

                    // Set again on every non-empty response. Tapping the first trade gives
                    // position 1, which maps to trades.get(0) because of the header.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DayDayTradeInfo.ListBean item = trades.get(position - 1);
                            Intent intent = new Intent(DayAccrualActivity.this, DayAccrualDetailActivity.class);
                            intent.putExtra("detail_id", item.getDetail_id());
                            startActivity(intent);

                        }
                    });

                } else {
                    // An empty later page leaves the existing rows alone. Only an empty first page
                    // clears the list and shows the empty view.
                    if(pageNo.equals("1")){
                        emptyView.setVisibility(View.VISIBLE);
                        trades.clear();
                        adapter.notifyDataSetChanged();
                    }

                }
            }
            @Override
            public void onFinish() {
                // Ends the loading indicator and both pull animations once the request completes.
                dismissLoading();
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
                super.onFinish();
            }
        }, Pair.create("account_type","16"),Pair.create("page", pageNo));
    }



    //下拉刷新
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Balances and page 1 of the trades reload together.
        refreshAccountMoney();
        // The refresh requests page "1", which replaces the loaded rows. The next footer load then
        // computes 1 + 1 = "2".
        pageNo="1";
        loadTradeList();
        offset = 0;
        // The header animation is stopped right away. onFinish also stops it when the request
        // completes.
        refreshView.onHeaderRefreshFinish();
    }

    //上拉加载
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // While the server reports more pages, pageNo advances, for example "2" to "3". Otherwise
        // no request is sent, the footer is released and an all-loaded toast appears.
        if(nextPage == 1){
            pageNo = String.valueOf(Integer.parseInt(pageNo) + 1);
            loadTradeList();
        }else{
            refreshView.onFooterLoadFinish();
            ToastUtils.show(self(), "已加载完所有数据！");
        }

    }


    /**
     * When the user is not logged in, login opens for a result. The transfer then continues in
     * onActivityResult only if the login returns RESULT_OK.
     */
    public void checkLoginThenTransfer() {
        if (LoginChecker.isLoggedIn(this)) {
            goToTransfer();
        } else {
            Intent intent = new Intent(this, LoginNewActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the day-to-year screen reloads the page, whatever the result code.
        // onResume reloads page 1 as well when the activity returns.
        if(requestCode == REQUEST_DAY_TO_YEAR){
            //划转回来刷新页面
            onHeaderRefresh(refreshView);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN) {
            goToTransfer();
        }
    }

    /**
     * Opens card binding when bankStatus is 1, otherwise the transfer screen with the uid.
     */
    public void goToTransfer() {
        AppLog.logVerbose("status_handleZR",bankStatus+"");
        if(1==bankStatus){
            //没绑卡
            Intent intent1 = new Intent(this, BindCardActivity.class);
            intent1.putExtra("isFromDayAccDet",true);
            intent1.putExtra("opencity","nocity");
            startActivity(intent1);
        }else{
            //已绑卡
            Intent intent = new Intent(this, DayDayUpZRActivity.class);
            intent.putExtra("sourceFrom","day");
            intent.putExtra("uid",userId);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.btn_dayAcc_zr:
                // The request code is what lets onActivityResult refresh the screen after this
                // screen closes.
                startActivityForResult(new Intent(this, DayByToYearActivity.class), REQUEST_DAY_TO_YEAR);
                break;
            case R.id.img_syjisuan_dayAcc:
                // While the data has not arrived, the tap only starts a fetch and no dialog is
                // shown.
                if (yieldCounter != null) {
                    new YieldCalculatorDialog(this, "day_add", yieldCounter).show();
                } else {
                    loadYieldCounter();
                }
                break;
        }

    }

}
