/*
 * Shows one account's order list, filtered and paged, under a header with the account's title and
 * total. The view tree is built once in onCreateView and cached in rootView, and the "key"
 * argument sets the first filter. lazyLoad sends the first order request and the balance request.
 * Filter taps and pull-to-refresh go back to page 1, and footer pulls move the page forward. Each
 * order response is checked against the current page and filter, so late replies are dropped. A
 * failed load of a later page moves the page back one.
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
public class AssetsFragment extends BaseLazyFragment implements View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener{
	private ListView listView;
	private AbPullToRefreshView refreshView;
	private TextView emptyTv,showAllTv,showTrunInTv,showTrunOutTv;
	private PopupWindow popupWindow;
	private View headerView;
	private TextView titleTv;
	private ImageView arrowImage;
	private View titleLayout;
	private TradeListAdapter adapter;
	private String uid;
	private List<TradeInfoList.ListBean> list;
	/**
	 * Decimal page number sent as "page". "1" means a fresh list: its response replaces the rows,
	 * and later pages append to them.
	 */
	private String page = "1";
	/**
	 * Sent as action_type. onClick sets "0", "1" or "2" for the three popup entries, and a
	 * non-empty "key" argument sets the first value.
	 */
	private String actionType = "0";
	private String filterType = "0";
	/**
	 * initialized is set once the views exist. dataLoaded is set by the first order response that
	 * is accepted. lazyLoad needs the first and refuses once the second is set.
	 */
	private boolean initialized;
	private boolean dataLoaded;
	private View rootView;

	/**
	 * next_page from the last accepted response. onFooterLoad fetches only when it is 1, so a
	 * footer pull before any response (value 0) just shows the end toast.
	 */
	private int nextPage;

	public static final Fragment newInstance(String key) {
		Fragment fragment = new AssetsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		tag = "YzhAssetsFragment";
		// Read only on first creation, so a rebuilt view does not undo a filter the user picked
		// later.
		if (rootView == null && !TextUtils.isEmpty(getArguments().getString("key"))) {
			actionType = getArguments().getString("key");
		}
		// Built once and then reused, so the rows, filter and page survive when the fragment's
		// view is torn down and recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_assets, null);
			// Must exist before initView, which reads emptyTv from it and adds it to the list.
			headerView = inflater.inflate(R.layout.assets_headview, null);
			initData();
			initView(rootView);
			afterInit();
			initListener();
			// Set before lazyLoad, which would otherwise return at once.
			initialized = true;
			lazyLoad();
		}
		// A reused rootView can still be attached to its old container. Android refuses to add a
		// view that already has a parent, so it is detached first.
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
		titleTv = (TextView) view.findViewById(R.id.title_center_text);
		titleTv.setText("年账户");

		((LinearLayout) view.findViewById(R.id.lin_title)).setOnClickListener(this);
		emptyTv = (TextView) headerView.findViewById(R.id.tv_emptydata);

		view.findViewById(R.id.layout_back).setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.listview_sydata);
		// Added before setAdapter, which older platform versions require.
		listView.addHeaderView(headerView);
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
		titleLayout = view.findViewById(R.id.title_layout);

		listView.setDividerHeight(0);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		// The adapter holds this same list object. Rows change through clear/addAll plus
		// notifyDataSetChanged, so the field must not be reassigned.
		list = new ArrayList<>();
		adapter = new TradeListAdapter(getActivity(), (ArrayList<TradeInfoList.ListBean>) list);
		listView.setAdapter(adapter);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void afterInit() {
		arrowImage.setVisibility(View.VISIBLE);
	}

	private void requestOrders() {
		// Snapshots taken at send time. The callbacks compare them with the live fields to tell
		// whether the reply still matches what is shown.
		final String requestPage = page;
		final String requestAction = actionType;
		Map<String, String> paramsMap = HttpClient.getBaseParams();
		paramsMap.put("account_type", "15");
		paramsMap.put("page", page);
		paramsMap.put("action_type", actionType);
		HttpClient.post("Order/OrderList", new HttpObserver<TradeInfoList>() {
			private boolean succeeded;

			@Override
			public void onSuccess(TradeInfoList responseInfo) {
				succeeded = true;
				// A response for a page or filter that is no longer current is dropped.
				if (!requestPage.equals(page) || !requestAction.equals(actionType)) {
					return;
				}
				// Set before the emptiness check, so an empty later page still updates when paging
				// ends.
				nextPage = responseInfo.getPageInfo().getNext_page();
				dataLoaded = true;
				ArrayList<TradeInfoList.ListBean> listBeans = (ArrayList<TradeInfoList.ListBean>) responseInfo.getList();
				// Non-empty page 1 replaces the rows and other pages append. An empty page 1
				// clears the rows and shows the empty text. An empty later page changes nothing.
				if (listBeans != null && listBeans.size() > 0) {
					if ("1".equals(page)) {
						list.clear();
					}
					emptyTv.setVisibility(View.GONE);
					list.addAll(listBeans);
					adapter.notifyDataSetChanged();
				} else if ("1".equals(page)) {
					emptyTv.setVisibility(View.VISIBLE);
					list.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
				// Example: a footer pull moved page "2" to "3" and that request failed, so page
				// returns to "2" and the next pull asks for "3" again. Page 1 and stale requests
				// never roll back.
				if (!succeeded && requestPage.equals(page) && requestAction.equals(actionType) && !"1".equals(page)) {
					page = "" + (Integer.parseInt(page) - 1);
				}
				// Both finish calls run, so the spinner stops whether a header or a footer gesture
				// started the request.
				refreshView.onFooterLoadFinish();
				refreshView.onHeaderRefreshFinish();
			}
		}, paramsMap);
	}

	@Override
	protected void lazyLoad() {
		// Once an order response has been accepted, becoming visible again does not fetch again.
		// Only a filter tap or pull refreshes the data.
		if (!initialized || !visible || dataLoaded)
			return;
		showLoading();
		requestOrders();
		requestAccountMoney();
	}

	private void showFilterPopup(View view) {
		// Built on first use and reused later. A background drawable is set so that touches
		// outside dismiss it.
		if (popupWindow == null) {
			View contentView = getActivity().getLayoutInflater().inflate(R.layout.popview, null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			showAllTv = (TextView) contentView.findViewById(R.id.tv_showAll);
			showAllTv.setOnClickListener(this);
			showTrunInTv = (TextView) contentView.findViewById(R.id.tv_showTrunIn);
			showTrunInTv.setOnClickListener(this);
			showTrunOutTv = (TextView) contentView.findViewById(R.id.tv_showTrunOut);
			showTrunOutTv.setOnClickListener(this);

			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setContentView(contentView);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}
		popupWindow.update();
		popupWindow.showAsDropDown(view);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			getActivity().finish();
			break;
		case R.id.lin_title:
			showFilterPopup(titleLayout);
			break;
		// Each entry marks itself selected, clears the other two, closes the popup and reloads
		// page 1. Changing actionType makes any reply still in flight for the old filter stale, so
		// it is dropped.
		case R.id.tv_showAll:
			MobclickAgent.onEvent(getActivity(), "year_look_all");
			titleTv.setText("年账户");
			showAllTv.setSelected(true);
			showTrunInTv.setSelected(false);
			showTrunOutTv.setSelected(false);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			actionType = "0";
			reloadOrders();
			break;
		case R.id.tv_showTrunIn:
			MobclickAgent.onEvent(getActivity(), "year_look_turnin");
			titleTv.setText("年账户转入");
			showAllTv.setSelected(false);
			showTrunInTv.setSelected(true);
			showTrunOutTv.setSelected(false);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			actionType = "1";
			reloadOrders();
			break;
		case R.id.tv_showTrunOut:
			MobclickAgent.onEvent(getActivity(), "year_look_turnout");
			titleTv.setText("年账户转出");
			showAllTv.setSelected(false);
			showTrunInTv.setSelected(false);
			showTrunOutTv.setSelected(true);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			actionType = "2";
			reloadOrders();
			break;
		}
	}
	/**
	 * Does not reset dataLoaded or refetch the header total. Only the orders are reloaded.
	 */
	private void reloadOrders() {
		page = "1";
		showLoading();
		requestOrders();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The request is sent only when the last response reported next_page 1; the page then
		// advances, for example "1" becomes "2".
		if (nextPage==1) {
			page = "" + (Integer.parseInt(page) + 1);
			requestOrders();
		} else {
			// No further page: stop the footer spinner and tell the user.
			refreshView.onFooterLoadFinish();
			ToastUtils.show(getActivity(), "已加载完所有数据！");
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		reloadOrders();
	}

	// 获取账户金额
	public void requestAccountMoney() {
		// Fetched only from lazyLoad. Header title and total are replaced on each success.
		HttpClient.post("Account/AccountOnce", new HttpObserver<AccountMoney>() {
			@Override
			public void onSuccess(final AccountMoney model) {
				((TextView) headerView.findViewById(R.id.tv_assetsTitl)).setText(model.getTitle());
				((TextView) headerView.findViewById(R.id.tv_assets)).setText(model.getTotal_money());
			}
		}, android.support.v4.util.Pair.create("account_type", "15"));
	}
}
