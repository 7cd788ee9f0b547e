/*
 * Shows one account type's order list ("account_type" "17") under a header with the account's
 * total, filtered by an action type picked from a popup. onCreateView builds and caches the view
 * once, then lazyLoad fetches the first page and the totals only when the view exists and the
 * fragment is visible. loadOrders sends the filter and page number. Its callback records the page
 * and the next_page flag, then fills tradeList, the list the adapter draws from: it replaces the
 * rows on page "1" and appends them on later pages. Pull-to-refresh and filter choices go through
 * reload, and footer loads ask for the next page.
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
public class ThreeDayAssetsFragment extends BaseLazyFragment implements
        View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private String userId;
    /**
     * The same list object is handed to the adapter, so it is changed in place with clear and
     * addAll, never reassigned.
     */
    private ArrayList<TradeInfoList.ListBean> tradeList = new ArrayList<>();
    private TradeListAdapter adapter;
    private String regularId;
    private TextView titleText, emptyView;
    private View rootView, headerView, titleLayout;
    /**
     * viewCreated and dataLoaded gate lazyLoad: the first fetch needs a built view and must not
     * repeat once a page has arrived.
     */
    private boolean viewCreated, dataLoaded;
    private ListView listView;
    private AbPullToRefreshView refreshView;
    /**
     * pageNo is the last page that loaded successfully; loadPage is the page being requested next.
     */
    private String pageNo = "1";
    private String loadPage = "1";
    /**
     * Copied from the response's page info; only the value 1 lets onFooterLoad request another
     * page.
     */
    private int nextPage;
    private TextView showAllText, showTurnOutText, showTurnInText;
    /**
     * Sent as "action_type": "0" unless the "key" argument is non-empty, then changed to "0", "1"
     * or "2" by the popup entries.
     */
    private String actionType = "0", defaultActionType = "0";
    private PopupWindow popupWindow;
    private ImageView arrowImage;


    /**
     * The key is stored as an argument rather than a field so it survives fragment recreation;
     * onCreateView turns it into the initial actionType.
     */
    public static final Fragment newInstance(String key) {
        Fragment fragment = new ThreeDayAssetsFragment();
        Bundle b = new Bundle();
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "HqAssetsFragment";
        // The argument is applied only before the first inflate, so a cached view keeps the filter
        // chosen later from the popup.
        if (rootView == null && !TextUtils.isEmpty(getArguments().getString("key"))) {
            actionType = getArguments().getString("key");
        }
        // Initialisation order matters: headerView must exist before initView looks up the empty
        // hint, arrowImage is found in initView before afterInit shows it, and viewCreated is set
        // before lazyLoad checks it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_assets, null);
            headerView = inflater.inflate(R.layout.assets_headview, null);

            initData();
            initView(rootView);
            afterInit();
            initListener();
            viewCreated = true;
            lazyLoad();
        }
        // a cached root view may still be attached to the previous container
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        if (getActivity() != null) {
            userId = PreferenceUtils.getUserString(getActivity(), "uid");
            // Falls back to "2" when nothing is stored under that key.
            regularId = PreferenceUtils.getUserStringOrDefault(getActivity(), "getRegular_id", "2");
        }

    }

    @Override
    protected void initView(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.title_center_text);
        titleText.setText("三天期");
        LinearLayout linTitle = (LinearLayout) rootView.findViewById(R.id.lin_title);
        linTitle.setOnClickListener(this);
        emptyView = (TextView) headerView.findViewById(R.id.tv_emptydata);
        rootView.findViewById(R.id.layout_back).setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.listview_sydata);
        // The header, holding the empty hint and the account totals, scrolls as the list's first
        // row.
        listView.addHeaderView(headerView);
        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        arrowImage = (ImageView) rootView.findViewById(R.id.img_arrow);
        titleLayout = rootView.findViewById(R.id.title_layout);
        listView.setDividerHeight(0);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);

        if (getActivity() != null) {
            // The adapter wraps tradeList itself, so notifyDataSetChanged after each response is
            // enough to redraw.
            adapter = new TradeListAdapter(getActivity(), tradeList);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void afterInit() {
        arrowImage.setVisibility(View.VISIBLE);
    }

    /**
     * The popup and its three entries are built on first use and then reused; their click cases in
     * onClick can only occur after this has run.
     */
    private void showFilterPopup(View v) {
        if (popupWindow == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.popview, null);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            showAllText = (TextView) view.findViewById(R.id.tv_showAll);
            showAllText.setOnClickListener(this);
            showTurnInText = (TextView) view.findViewById(R.id.tv_showTrunIn);
            showTurnInText.setOnClickListener(this);
            showTurnOutText = (TextView) view.findViewById(R.id.tv_showTrunOut);
            showTurnOutText.setOnClickListener(this);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            // With a background drawable and outside touch enabled, touching outside the popup
            // dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.setContentView(view);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        popupWindow.update();
        // Drops down from the title layout, not from the view that was clicked.
        popupWindow.showAsDropDown(v);
    }

    private void loadOrders() {
        // The requested page is captured in a final local so the callback records the page it
        // actually answered.
        final String page = loadPage;
        Map<String, String> map = HttpClient.createParams();
        map.put("account_type", "17");
        map.put("page", page);
        map.put("action_type", actionType);
        HttpClient.request("Order/OrderList", new HttpObserver<TradeInfoList>() {
            @Override
            public void onSuccess(TradeInfoList data) {
                AppLog.logVerbose("三天期订单列表:", "" + data.getPageInfo().getNext_page());
                nextPage = data.getPageInfo().getNext_page();
                // Marks data as loaded so later visibility changes do not trigger lazyLoad again.
                dataLoaded = true;
                pageNo = page;
                ArrayList<TradeInfoList.ListBean> lists = (ArrayList<TradeInfoList.ListBean>) data.getList();
                // A null or empty list on page "1" clears every row and shows the empty hint.
                if (lists != null && lists.size() > 0) {
                    // Page "1" replaces the rows and later pages append. Example: page 1 with 10
                    // rows then page 2 with 8 rows leaves 18 rows.
                    if ("1".equals(pageNo)) {
                        tradeList.clear();
                    }
                    emptyView.setVisibility(View.GONE);
                    tradeList.addAll(lists);
                    adapter.notifyDataSetChanged();
                } else {
                    if ("1".equals(pageNo)) {
                        emptyView.setVisibility(View.VISIBLE);
                        tradeList.clear();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
            }
        }, map);
    }

    @Override
    protected void lazyLoad() {
        // visible comes from the base class; the call made in onCreateView does nothing while the
        // fragment is hidden, and a later call once it is visible does the load.
        if (!viewCreated || !visible || dataLoaded) {
            return;
        }
        showLoading();
        loadOrders();
        // The account totals are fetched only here, not by reload.
        loadAccountMoney();
    }

    /**
     * Resets both page counters so the callback treats the answer as page "1" and clears the old
     * rows.
     */
    private void reload() {
        pageNo = "1";
        loadPage = "1";
        showLoading();
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                getActivity().finish();
                break;
            case R.id.lin_title:
                showFilterPopup(titleLayout);
                break;
            case R.id.tv_showAll:
                MobclickAgent.onEvent(getActivity(), "hq_look_all");
                titleText.setText("三天期");
                showAllText.setSelected(true);
                showTurnInText.setSelected(false);
                showTurnOutText.setSelected(false);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Each entry sets the title, marks only itself selected, closes the popup and
                // restarts the list at page 1 with its action type.
                actionType = "0";
                reload();
                break;
            case R.id.tv_showTrunIn:
                MobclickAgent.onEvent(getActivity(), "hq_look_turnin");
                titleText.setText("三天期转入");
                showAllText.setSelected(false);
                showTurnInText.setSelected(true);
                showTurnOutText.setSelected(false);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                actionType = "1";
                reload();
                break;
            case R.id.tv_showTrunOut:
                MobclickAgent.onEvent(getActivity(), "hq_look_turnout");
                titleText.setText("三天期转出");
                showAllText.setSelected(false);
                showTurnInText.setSelected(false);
                showTurnOutText.setSelected(true);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                actionType = "2";
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo must hold digits. Example: after page "1" loads with next_page 1, page 2 is
        // requested and pageNo becomes "2" once it loads.
        if (nextPage == 1) {
            loadPage = String.valueOf(Integer.parseInt(pageNo) + 1);
            loadOrders();
        } else {
            // No request is made here, so the footer indicator has to be closed directly.
            refreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        reload();
    }

    public void loadAccountMoney() {
        HttpClient.request("Account/AccountOnce", new HttpObserver<AccountMoney>() {
            @Override
            public void onSuccess(AccountMoney data) {
                ((TextView) headerView.findViewById(R.id.tv_assetsTitl)).setText(data.getTitle());
                ((TextView) headerView.findViewById(R.id.tv_assets)).setText(data.getTotal_money());
            }
        }, android.support.v4.util.Pair.create("account_type", "17"));
    }

}
