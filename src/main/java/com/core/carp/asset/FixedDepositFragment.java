/*
 * Shows the user's fixed-deposit orders in a pull-to-refresh ListView whose header holds the
 * account title and total amount. onCreateView builds the view once. lazyLoad then fetches the
 * first order page and the account summary together, but only when the view is ready, visible and
 * no page has loaded yet. The title opens a drop-down with three tabs; each tab sets actionType
 * and restarts at page 1. Pull-down also restarts, and pull-up moves to the next page only when
 * the server reports one. pageNo, nextPage and orderList are shared by the request callbacks and
 * these gestures.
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
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import modelV4.AccountMoney;
import modelV4.TradeInfoList;

@SuppressLint("ValidFragment")
public class FixedDepositFragment extends BaseLazyFragment implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnFooterLoadListener2 {

    private ListView listView;
    private AbPullToRefreshView refreshView;
    private TradeListAdapter adapter;
    private String uid;
    /**
     * 1-based page number sent as "page". resetAndReload sets it back to 1, onFooterLoad
     * increments it, and onFinish steps it back when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Taken from the "key" argument on first creation, then replaced by "0", "1" or "2" from the
     * tabs; sent as action_type.
     */
    private String actionType = "0";//请求接口类型
    private String selectedType = "0";//选中的列表类型
    /**
     * Built on the first showPopup and reused after that; allTab, inTab and outTab stay null until
     * then.
     */
    private PopupWindow popup;//标题下拉弹框
    /**
     * Backing list handed to the adapter, so it is cleared and appended in place and never
     * reassigned.
     */
    private ArrayList<TradeInfoList.ListBean> orderList = new ArrayList<>();
    private TextView allTab;
    private TextView inTab;
    private TextView outTab;
    private TextView titleText;
    /**
     * Set only once the view is built, so lazyLoad does nothing before onCreateView has run.
     */
    private boolean viewReady;
    /**
     * Set only inside a successful order response, so a failed first load leaves lazyLoad free to
     * request again on a later call.
     */
    private boolean dataLoaded;
    private View rootView;
    private View headView;
    private View titleLayout;

    private ImageView arrowImage;   // 标题右侧弹出框的箭头图标
    private TextView emptyView;//空数据提示
    /**
     * next_page from the last successful order response; onFooterLoad reads it to decide whether
     * another page exists.
     */
    private int nextPage;

    public FixedDepositFragment() {

    }

    /**
     * Stores type under "key"; onCreateView reads it as the starting actionType.
     */
    public static final Fragment newInstance(String type) {
        Bundle args = new Bundle();
        Fragment f = new FixedDepositFragment();
        args.putString("key", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "SevenDaysMarkFragment";
        // The argument is applied only while rootView is null, so a tab chosen later is not
        // overwritten when the view is returned again.
        if (rootView == null && !TextUtils.isEmpty(getArguments().getString("key"))) {
            actionType = getArguments().getString("key");
        }
        if (rootView == null) {
            // headView must exist before initView, which takes the empty-data text from it and
            // adds it as the list header. initView must run before afterInit, which uses
            // arrowImage. viewReady is set just before lazyLoad so the guard can pass on this
            // first call.
            rootView = inflater.inflate(R.layout.fragment_assets, null);
            headView = inflater.inflate(R.layout.assets_headview, null);
            initData();
            initView(rootView);
            afterInit();
            initListener();
            viewReady = true;
            lazyLoad();
        }
        // A cached rootView may still be attached to the previous container, and Android refuses
        // to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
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
        titleText.setText("定期");
        LinearLayout title_layout = (LinearLayout) view.findViewById(R.id.lin_title);
        title_layout.setOnClickListener(this);
        emptyView = (TextView) headView.findViewById(R.id.tv_emptydata);
        View layout_back = view.findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listview_sydata);
        // The header is added before setAdapter, which older Android list views require.
        listView.addHeaderView(headView);
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
        titleLayout = view.findViewById(R.id.title_layout);

        listView.setDividerHeight(0);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        if (getActivity() != null) {
            // The adapter wraps orderList directly, so rows reach the screen by changing orderList
            // and then calling notifyDataSetChanged.
            adapter = new TradeListAdapter(getActivity(), orderList);
            listView.setAdapter(adapter);
        }

    }

    @Override
    protected void afterInit() {
        arrowImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 显示PopupWindow
     *
     * @param view 弹框的锚点视图
     */
    private void showPopup(View view) {
        // Inflates the tab layout and wires its three tabs to onClick once; later calls only show
        // the existing window.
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
            // A background drawable is set so that touches outside the window, together with
            // setOutsideTouchable and setFocusable, can dismiss it.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setContentView(v);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        popup.update();
        // Anchored below the passed view, which onClick gives as titleLayout rather than the
        // tapped title.
        popup.showAsDropDown(view);
    }


    /**
     * 请求交易列表
     */
    private void loadOrders() {
        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", "12");   //产品类型(定期)
        params.put("page", String.valueOf(pageNo));
        params.put("action_type", actionType);
        // Captured so onFinish can tell whether pageNo has moved on since this request was sent,
        // for example after a reset to 1.
        final int requestedPage = pageNo;
        HttpClient.request("Order/OrderList", new HttpObserver<TradeInfoList>() {
            private boolean succeeded;

            @Override
            public void onSuccess(TradeInfoList res) {
                succeeded = true;
                AppLog.logVerbose("定期订单列表:","");
                // Read on every success, even when the list is empty, so the last response decides
                // whether pull-up asks for more.
                nextPage = res.getPageInfo().getNext_page();
                dataLoaded = true;
                ArrayList<TradeInfoList.ListBean> list = (ArrayList<TradeInfoList.ListBean>) res.getList();
                if (list != null && list.size() > 0) {
                    // Checks the current pageNo. A non-empty page 1 replaces the old rows, while
                    // later pages append to them.
                    if (pageNo == 1) {
                        orderList.clear();
                    }
                    emptyView.setVisibility(View.GONE);
                    orderList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page 1 clears the rows and shows the empty text; an empty later
                    // page leaves the list as it was.
                    if (pageNo == 1) {//第一页数据为空
                        emptyView.setVisibility(View.VISIBLE);
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // A later page that did not load is requested again on the next pull-up.
                if (!succeeded && requestedPage > 1 && pageNo == requestedPage) {
                    // For example, if page 3 failed and pageNo is still 3, it becomes 2, so the
                    // next pull-up asks for 3 again; page 1 is never stepped back.
                    pageNo = requestedPage - 1;
                }
                // Both indicators are closed whichever gesture started the request.
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
            }
        }, params);
    }

    @Override
    protected void lazyLoad() {
        // The account summary is loaded here and nowhere else, so tab changes and pull-down
        // refresh only the order list.
        if (viewReady && visible && !dataLoaded) {
            showLoading();
            //请求交易记录列表
            loadOrders();
            //请求定期账号信息
            loadAccountMoney();
        }
    }

    private void resetAndReload() {
        pageNo = 1;
        showLoading();
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:  //返回按钮
                getActivity().finish();
                break;
            case R.id.lin_title:    //显示交易列表类型选择弹框
                showPopup(titleLayout);
                break;
            // These ids belong to the popup views, so these cases run only after showPopup has
            // created allTab, inTab and outTab. Each tab resets the title, marks one tab selected,
            // closes the popup and reloads from page 1 with its action type.
            case R.id.tv_showAll:   //全部
                MobclickAgent.onEvent(getActivity(), "hq_look_all");
                titleText.setText("定期");
                allTab.setSelected(true);
                inTab.setSelected(false);
                outTab.setSelected(false);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                actionType = "0";
                resetAndReload();
                break;
            case R.id.tv_showTrunIn://转入
                MobclickAgent.onEvent(getActivity(), "hq_look_turnin");
                titleText.setText("定期转入");
                allTab.setSelected(false);
                inTab.setSelected(true);
                outTab.setSelected(false);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                actionType = "1";
                resetAndReload();
                break;
            case R.id.tv_showTrunOut://转出
                MobclickAgent.onEvent(getActivity(), "hq_look_turnout");
                titleText.setText("定期转出");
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

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A next_page of 1 is the only value that fetches more. Any other value closes the footer
        // indicator and shows a toast saying all data is loaded.
        if (nextPage == 1) {    //下一页数据
            pageNo++;
            loadOrders();
        } else {
            refreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pull-down restarts the order list at page 1 with the current actionType.
        resetAndReload();
    }

    /**
     * 请求定期账户资产数据
     */
    public void loadAccountMoney() {
        // Fills the header's title and total fields from the response for account_type "12"; the
        // header was added to the list in initView.
        HttpClient.request("Account/AccountOnce", new HttpObserver<AccountMoney>() {
            @Override
            public void onSuccess(AccountMoney obj) {
                ((TextView) headView.findViewById(R.id.tv_assetsTitl)).setText(obj.getTitle());
                ((TextView) headView.findViewById(R.id.tv_assets)).setText(obj.getTotal_money());
            }
        }, android.support.v4.util.Pair.create("account_type", "12"));

    }
}
