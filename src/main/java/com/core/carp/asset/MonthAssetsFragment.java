/*
 * Shows the user's month-account orders in a pull-to-refresh ListView whose header carries the
 * account title and total amount. onCreateView builds the view once. lazyLoad then requests the
 * first order page and the account summary together, once the view is ready, visible and not yet
 * loaded. A drop-down from the title offers three tabs that change actionType and reload from page
 * 1. Pull-down reloads page 1, and pull-up fetches the next page when the server reports one. The
 * page number is held as text and shared by the gestures and the request callbacks.
 */
package com.core.carp.asset;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseLazyFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modelV4.AccountMoney;
import modelV4.TradeInfoList;

@SuppressLint("ValidFragment")
public class MonthAssetsFragment extends BaseLazyFragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnFooterLoadListener2 {

    private AssetTradeAdapter.ViewHolder listener = null;
    /**
     * Decimal page number kept as text. It is sent as is, compared with "1" by equals, and parsed
     * whenever it must go up or down.
     */
    private String pageNo = "1";
    private TextView emptyView;//空数据提示
    private ImageView arrowImage;   // 标题右侧弹出框的箭头图标
    private ListView listView;
    /**
     * Created in initView as an ArrayList and shared with the adapter, so it is changed in place
     * and the adapter is told afterwards.
     */
    private List<TradeInfoList.ListBean> orders;
    private boolean dataLoaded = false;
    private boolean viewReady = false;
    private View rootView;
    private TextView titleText;
    private AbPullToRefreshView refreshView;
    /**
     * Starts as the "key" argument when that is not empty, then becomes "0", "1" or "2" from the
     * tabs.
     */
    private String actionType = "0";    //月账户请求类型
    private TradeListAdapter adapter;   //交易列表adapter
    private String uid;
    private String selectedType = "0";
    /**
     * next_page from the latest successful order response; onFooterLoad compares it with 1.
     */
    private int nextPage;
    /**
     * Built lazily by showPopup; the tab fields below are null until that first call.
     */
    private PopupWindow popup;
    private TextView allTab;
    private TextView inTab;
    private TextView outTab;
    private View headView;
    private View titleLayout;

    public MonthAssetsFragment() {

    }

    /**
     * The type stored under "key" becomes the starting actionType in onCreateView.
     */
    public static final Fragment newInstance(String type) {
        Bundle args = new Bundle();
        Fragment f = new MonthAssetsFragment();
        args.putString("key", type);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "YzhAssetsFragment";
        // Only read while rootView is null, so returning the cached view keeps the tab the user
        // picked.
        if (rootView == null && !TextUtils.isEmpty(getArguments().getString("key"))) {
            actionType = getArguments().getString("key");
        }
        if (rootView == null) {

            // headView is inflated before initView because initView pulls the empty-data text out
            // of it and adds it as the list header. viewReady is set right before lazyLoad so this
            // first call can pass its guard.
            rootView = inflater.inflate(R.layout.fragment_assets, null);
            headView = inflater.inflate(R.layout.assets_headview, null);
            initData();
            initView(rootView);
            afterInit();
            initListener();
            viewReady = true;
            lazyLoad();
        }
        // The cached rootView can still belong to the previous container; Android will not add a
        // view that already has a parent, so it is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // dataLoaded becomes true only in a successful order response, so after a failed first
        // load a later lazyLoad call requests again.
        if (!viewReady || !visible || dataLoaded) {
            return;
        }
        showLoading();
        loadOrders();
        loadAccountMoney();
    }

    @Override
    protected void initData() {
        if (getActivity() != null) {
            uid = PreferenceUtils.getUserString(getActivity(), "uid");
        }
    }

    @Override
    protected void initView(View view) {
        titleText = (TextView) view.findViewById(R.id.title_center_text);
        titleText.setText("月账户");
        LinearLayout title_layout = (LinearLayout) view.findViewById(R.id.lin_title);
        title_layout.setOnClickListener(this);
        emptyView = (TextView) headView.findViewById(R.id.tv_emptydata);
        View layout_back = view.findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listview_sydata);
        // The header goes in before setAdapter, as older Android list views require.
        listView.addHeaderView(headView);
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
        titleLayout = view.findViewById(R.id.title_layout);
        listView.setDividerHeight(0);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        orders = new ArrayList<TradeInfoList.ListBean>();
        // The cast holds because orders was created as an ArrayList just above.
        adapter = new TradeListAdapter(getActivity(), (ArrayList<TradeInfoList.ListBean>) orders);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        arrowImage.setVisibility(View.VISIBLE);
    }

    private void loadOrders() {
        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", "13");
        params.put("page", pageNo);
        params.put("action_type", actionType);
        // Remembered so onFinish can see whether pageNo has changed, for example through a reset
        // to "1", while this request was pending.
        final String requestedPage = pageNo;
        HttpClient.request("Order/OrderList", new HttpObserver<TradeInfoList>() {
            private boolean succeeded;
            @Override
            public void onSuccess(TradeInfoList res) {
                succeeded = true;
                // Taken from every successful response, empty or not, so pull-up always follows
                // the newest next_page.
                nextPage = res.getPageInfo().getNext_page();
                dataLoaded = true;
                ArrayList<TradeInfoList.ListBean> list = (ArrayList<TradeInfoList.ListBean>) res.getList();
                if (list != null && list.size() > 0) {
                    // Compares the current pageNo, not the requested one. Page "1" replaces the
                    // rows, and later pages are appended.
                    if ("1".equals(pageNo)) {
                        orders.clear();
                    }
                    emptyView.setVisibility(View.GONE);
                    orders.addAll(list);
                    adapter.notifyDataSetChanged();
                } else if ("1".equals(pageNo)) {
                    emptyView.setVisibility(View.VISIBLE);
                    orders.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Steps back only when the request failed, pageNo still equals the page that was
                // asked for, and it is not "1". For example, a failed "4" becomes "3", so the next
                // pull-up asks for "4" again.
                if (!succeeded && requestedPage.equals(pageNo) && !"1".equals(pageNo)) {
                    pageNo = String.valueOf(Integer.parseInt(pageNo) - 1);
                }
                dismissLoading();
                // Both indicators are closed because the same request serves pull-down and
                // pull-up.
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
            }
        }, params);
    }

    /**
     * Inflates the tab layout and connects its three tabs to onClick the first time; later calls
     * just show the same window again under the given view.
     */
    private void showPopup(View view) {
        if (popup == null) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.popview, null);
            popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            allTab = (TextView) v.findViewById(R.id.tv_showAll);
            allTab.setOnClickListener(this);
            inTab = (TextView) v.findViewById(R.id.tv_showTrunIn);
            inTab.setOnClickListener(this);
            outTab = (TextView) v.findViewById(R.id.tv_showTrunOut);
            outTab.setOnClickListener(this);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            // The background drawable lets the window be dismissed by outside touches together
            // with the two flags above.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setContentView(v);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        popup.update();
        popup.showAsDropDown(view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                getActivity().finish();
                break;
            case R.id.lin_title:
                // The popup is anchored below titleLayout, not below the tapped title view.
                showPopup(titleLayout);
                break;
            // These ids come from the popup, so these cases only run after showPopup has filled
            // allTab, inTab and outTab. Each tab updates the title and selection, closes the popup
            // and reloads page 1 with its action type. The account summary is not requested again.
            case R.id.tv_showAll:
                MobclickAgent.onEvent(getActivity(), "yzh_look_all");
                titleText.setText("月账户");
                allTab.setSelected(true);
                inTab.setSelected(false);
                outTab.setSelected(false);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                actionType = "0";
                resetAndReload();
                break;
            case R.id.tv_showTrunIn:
                MobclickAgent.onEvent(getActivity(), "yzh_look_turnin");
                titleText.setText("月账户转入");
                allTab.setSelected(false);
                inTab.setSelected(true);
                outTab.setSelected(false);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                actionType = "1";
                resetAndReload();
                break;
            case R.id.tv_showTrunOut:
                MobclickAgent.onEvent(getActivity(), "yzh_look_turnout");
                titleText.setText("月账户转出");
                allTab.setSelected(false);
                inTab.setSelected(false);
                outTab.setSelected(true);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                actionType = "2";
                resetAndReload();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the tabs and pull-down. Setting "1" makes the next response replace the list
     * instead of appending to it.
     */
    private void resetAndReload() {
        pageNo = "1";
        showLoading();
        loadOrders();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo is kept as text and parsed to advance, e.g. "2" becomes "3".
        // Only a next_page of 1 requests more. Otherwise the footer indicator is closed and a
        // toast says everything is loaded.
        if (nextPage == 1) {
            pageNo = String.valueOf(Integer.parseInt(pageNo) + 1);
            loadOrders();
        } else {
            refreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        resetAndReload();
    }

    /**
     * 请求月账户资产数据
     */
    public void loadAccountMoney() {
        // Writes the response title and total into the header for account_type "13". The header
        // was attached to the list in initView, so the values appear above the orders.
        HttpClient.request("Account/AccountOnce", new HttpObserver<AccountMoney>() {
            @Override
            public void onSuccess(AccountMoney obj) {
                ((TextView) headView.findViewById(R.id.tv_assetsTitl)).setText(obj.getTitle());
                ((TextView) headView.findViewById(R.id.tv_assets)).setText(obj.getTotal_money());
            }
        }, android.support.v4.util.Pair.create("account_type", "13"));
    }
}
