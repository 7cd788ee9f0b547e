/*
 * Shows a paged list of trades for account type 49, filtered by action type, under a header that
 * shows the account's title and total. The view is inflated once and kept in rootView. The first
 * onCreateView runs initData, initView, afterInit and initListener, marks the fragment initialized
 * and calls lazyLoad, which fetches the first page and the header totals only while the fragment
 * is visible and nothing has loaded yet. Filter choices in a drop-down popup and pull-down refresh
 * reset page to "1". Footer loads move page forward while the server reports nextPage 1. Every
 * trade response passes through loadTradeList, which fills the shared items list and notifies the
 * adapter.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseLazyFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.cunguan.TurnOutActivity;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import modelV4.AccountMoney;
import modelV4.TradeInfoList;

@SuppressLint("ValidFragment")
public class AssetListFragment extends BaseLazyFragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private TextView emptyText;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Current page as a decimal string, sent as the "page" parameter and parsed with
     * Integer.parseInt when stepping forward or back. While it is "1", a non-empty response
     * replaces the list instead of appending to it.
     */
    private String page = "1";
    private AbPullToRefreshView refreshView;
    private TradeListAdapter adapter;
    private String uid;
    private String date;
    private String title;
    /**
     * List handed to the adapter; only onSuccess changes it, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TradeInfoList.ListBean> items = new ArrayList<>();
    /**
     * Sent as action_type: "0" shows all, "1" turn-ins and "2" turn-outs, matching the popup
     * choices in onClick. A non-empty "key" argument replaces this default on first creation.
     */
    private String actionType = "0";
    private String extraFilter = "0";
    private View titleLayout;
    private ImageView arrowImage;
    private TextView showAllText;
    private TextView turnInText;
    private TextView turnOutText;
    private PopupWindow popupWindow;

    /**
     * initialized becomes true only after the view is built, so an earlier lazyLoad does nothing.
     * loaded becomes true on the first successful trade response and stops lazyLoad from fetching
     * again.
     */
    private boolean initialized;
    private boolean loaded;
    /**
     * Next-page flag from the last successful response; onFooterLoad treats 1 as meaning more
     * pages exist. It starts at 0, so a footer load before any success only reports that
     * everything is loaded.
     */
    private int nextPage;
    private View rootView;
    private View headerView;
    private TextView turnOutButton;

    /**
     * Stores the action type under "key" and the title under "title"; onCreateView reads both
     * back.
     */
    public static final Fragment newInstance(String type, String title) {
        Fragment asFragment = new AssetListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", type);
        bundle.putString("title", title);
        asFragment.setArguments(bundle);
        return asFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "HqAssetsFragment";
        // The argument overrides actionType only on first creation, so a later view recreation
        // keeps whichever filter the user picked. An empty "key" leaves the default "0".
        if (rootView == null && !TextUtils.isEmpty(getArguments().getString("key"))) {
            actionType = getArguments().getString("key");
        }
        // title is read from the arguments on every call, but on first creation initData may then
        // overwrite it from preferences.
        title = getArguments().getString("title");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cg_assets, null);
            // headerView must exist before initView runs, because initView looks up emptyText
            // inside it and adds it to the list.
            headerView = inflater.inflate(R.layout.assets_headview, null);
            initData();
            initView(rootView);
            afterInit();
            initListener();
            initialized = true;
            lazyLoad();
        }
        // The cached rootView may still be attached to the container from an earlier view
        // creation. A view that already has a parent cannot be added again, so it is detached
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    protected void initData() {
        if (getActivity() != null) {
            // Runs before initView. With no activity, uid and title keep their current values.
            uid = PreferenceUtils.getUserString(getActivity(), "uid");
            title = PreferenceUtils.getUserString(getActivity(), "nointitle");
        }
    }

    @Override
    protected void initView(View view) {
        titleText = (TextView) view.findViewById(R.id.title_center_text);
        view.findViewById(R.id.lin_title).setOnClickListener(this);
        emptyText = (TextView) headerView.findViewById(R.id.tv_emptydata);
        view.findViewById(R.id.layout_back).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listview_sydata);
        // The header is added before setAdapter, which older Android versions require for list
        // header views.
        listView.addHeaderView(headerView);
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
        titleLayout = view.findViewById(R.id.title_layout);
        turnOutButton = (TextView) view.findViewById(R.id.tv_turnout);
        turnOutButton.setVisibility(View.VISIBLE);
        turnOutButton.setOnClickListener(this);
        view.findViewById(R.id.tv_withdrawal).setVisibility(View.GONE);
        view.findViewById(R.id.tv_pay).setVisibility(View.GONE);
        view.findViewById(R.id.ly_cg_turn).setVisibility(View.VISIBLE);
        listView.setDividerHeight(0);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        if (getActivity() != null) {
            // adapter stays null when there is no activity, yet the success path of loadTradeList
            // calls notifyDataSetChanged on it.
            adapter = new TradeListAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }
        // The preference decides the final visibility of ly_cg_turn and overrides the earlier
        // VISIBLE.
        if (PreferenceUtils.getBoolean(getActivity(), "is_cunguan")) {
            view.findViewById(R.id.ly_cg_turn).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ly_cg_turn).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void afterInit() {
        arrowImage.setVisibility(View.VISIBLE);
        // Same title text as the "show all" choice in onClick.
        titleText.setText("零钱");
    }


    private void updateSubtitle() {
        if (!TextUtils.isEmpty(title)) {
            if (title.contains(" ")) {
                date = title.split(" ")[0];
                subtitleText.setText(title);
            }
        }
    }

    private void showFilterPopup(View anchor) {
        // The popup and its three choice views are built once and then reused. The filter branches
        // of onClick use those views, which exist only after the popup has been opened once.
        if (popupWindow == null) {
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.popview, null);
            // The popup fills the area below its anchor. A background drawable is set so that
            // outside touches can dismiss it, which PopupWindow needs on older platforms.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showAllText = (TextView) contentView.findViewById(R.id.tv_showAll);//显示全部
            showAllText.setOnClickListener(this);
            turnInText = (TextView) contentView.findViewById(R.id.tv_showTrunIn);//显示转入
            turnInText.setOnClickListener(this);
            turnOutText = (TextView) contentView.findViewById(R.id.tv_showTrunOut);//显示转出
            turnOutText.setOnClickListener(this);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setContentView(contentView);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        }

        popupWindow.update();
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Requests the current page for the current actionType. A non-empty page "1" replaces the
     * list, and later non-empty pages append to it. An empty page "1" clears the list and shows the
     * empty text; an empty later page leaves the list as it is. nextPage is kept for onFooterLoad.
     */
    private void loadTradeList() {
        Map<String, String> tradeMap = HttpClient.newParams();
        // Account type 49 is fixed here, as it is in loadAccountMoney and in the turn-out launch
        // in onClick.
        tradeMap.put("account_type", "49");
        tradeMap.put("page", page);
        tradeMap.put("action_type", actionType);
        // Captured so onFinish can tell whether page has changed since this request was sent, for
        // example when a reload reset it to "1".
        final String requestedPage = page;
        HttpClient.request("Order/OrderList", new HttpObserver<TradeInfoList>() {
            // Set by onSuccess; onFinish treats a request that never set it as failed.
            private boolean succeeded;
            @Override
            public void onSuccess(TradeInfoList result) {
                succeeded = true;
                // Saved before the list is checked, so even an empty page updates whether more
                // pages exist.
                nextPage = result.getPageInfo().getNext_page();
                loaded = true;
                ArrayList<TradeInfoList.ListBean> listBeens = (ArrayList<TradeInfoList.ListBean>) result.getList();
                if (listBeens != null && listBeens.size() > 0) {
                    if ("1".equals(page)) {
                        items.clear();
                    }
                    emptyText.setVisibility(View.GONE);
                    items.addAll(listBeens);
                    adapter.notifyDataSetChanged();
                } else if ("1".equals(page)) {
                    emptyText.setVisibility(View.VISIBLE);
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rolls back a failed later page so the next footer load asks for it again. For
                // example, if page "3" fails, page becomes "2", and onFooterLoad raises it back to
                // "3". A failed first page, or a page already replaced by a newer request, is left
                // alone.
                if (!succeeded && requestedPage.equals(page) && !"1".equals(page)) {
                    page = String.valueOf(Integer.parseInt(page) - 1);
                }
                // Both refresh indicators are stopped, whichever gesture started the request.
                dismissLoading();
                refreshView.finishLoadingMore();
                refreshView.finishRefreshing();
            }
        }, tradeMap);
    }

    @Override
    protected void lazyLoad() {
        // A failed first load leaves loaded false, so the next lazyLoad tries both requests again.
        if (initialized) {
            if (visible && !loaded) {
                showLoading();
                loadTradeList();
                loadAccountMoney();
            }
        }
    }

    /**
     * 刷新
     */
    private void reloadTradeList() {
        // Resetting page makes the response replace the list; the header totals are not fetched
        // again.
        page = "1";
        showLoading();
        loadTradeList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each filter choice sends its event id to the analytics agent, updates the title and the
        // selected state of the three choices, closes the popup, sets actionType and reloads from
        // page 1.
        if (id == R.id.tv_showAll) {//显示全部
            MobclickAgent.onEvent(getActivity(), "hhr_look_all");
            titleText.setText("零钱");
            showAllText.setSelected(true);
            turnInText.setSelected(false);
            turnOutText.setSelected(false);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            actionType = "0";
            reloadTradeList();

        } else if (id == R.id.tv_showTrunIn) {//显示转入
            MobclickAgent.onEvent(getActivity(), "hhr_look_turnin");
            titleText.setText("零钱转入");
            showAllText.setSelected(false);
            turnInText.setSelected(true);
            turnOutText.setSelected(false);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            actionType = "1";
            reloadTradeList();

        } else if (id == R.id.tv_showTrunOut) {
            MobclickAgent.onEvent(getActivity(), "hhr_look_turnout");
            titleText.setText("零钱转出");
            showAllText.setSelected(false);
            turnInText.setSelected(false);
            turnOutText.setSelected(true);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            actionType = "2";
            reloadTradeList();
        } else if (id == R.id.lin_title) {
            showFilterPopup(titleLayout);
        } else if (id == R.id.tv_turnout) {
            // Passes the same account type 49 that the list and totals requests use.
            TurnOutActivity.start(getActivity(), 49);
        } else if (id == R.id.layout_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: with nextPage 1 and page "2", page "3" is requested. Any other nextPage stops
        // the footer spinner and shows the all-loaded toast without sending a request.
        if (nextPage == 1) {
            page = String.valueOf(Integer.parseInt(page) + 1);
            loadTradeList();
        } else {
            refreshView.finishLoadingMore();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        reloadTradeList();
    }

    public void loadAccountMoney() {
        HttpObserver<AccountMoney> accountMoneyHttpObserver = new HttpObserver<AccountMoney>() {
            @Override
            public void onSuccess(AccountMoney result) {
                // headerView must already be inflated; the header views are looked up again on
                // each success.
                TextView assetsTitle = (TextView) headerView.findViewById(R.id.tv_assetsTitl);
                assetsTitle.setText(result.getTitle());
                TextView textView = (TextView) headerView.findViewById(R.id.tv_assets);//零钱金额
                textView.setText(result.getTotal_money());
            }
        };
        HttpClient.request("Account/AccountOnce", accountMoneyHttpObserver, android.support.v4.util.Pair.create("account_type", "49"));
    }

}
