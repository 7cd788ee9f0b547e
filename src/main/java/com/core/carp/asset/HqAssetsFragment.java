/*
 * Shows a lazily loaded, paged transaction list under a balance header, filtered by transaction
 * type from a drop-down popup, with both requests sent as account_type "11". onCreateView inflates
 * the view tree once and caches it, then lazyLoad starts the first transaction page and the
 * balance request together. page holds the page to request and nextPage holds the server's
 * more-data flag. Filter changes and pull-down reset page to "1" through resetAndLoad, and pull-up
 * increments it. loadOrders shows the loading indicator itself and either replaces or extends
 * items, which TradeListAdapter renders below headerView.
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

/**
 * 显示钱包中的活期的资产和交易记录
 */
@SuppressLint("ValidFragment")
public class HqAssetsFragment extends BaseLazyFragment implements
		View.OnClickListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	private ListView listView;
	private AbPullToRefreshView pullToRefreshView;
	private View headerView;
	/**
	 * Shared by reference with adapter. Responses clear or extend it in place, then notify.
	 */
	private ArrayList<TradeInfoList.ListBean> items = new ArrayList<>();
	private TradeListAdapter adapter;

	private String userId;
	// 请求数据页码
	private String page = "1";
	// 交易类型 0全部 1 转入 2 转出
	private String actionType = "0";
	private String actionDefault = "0";

	private PopupWindow popupWindow;
    private View titleLayout;
	private ImageView arrowImage;
	private TextView emptyView;
	private TextView showAllView;
	private TextView trunInView;
	private TextView trunOutView;
	private TextView titleCenterText;
	private boolean viewCreated;
	/**
	 * Set only after a transaction page loads successfully, so lazyLoad retries after a failed
	 * first load and stops after a successful one.
	 */
	private boolean dataLoaded;
	private View rootView;
	/**
	 * The server's next_page from the latest response. onFooterLoad requests another page only
	 * when it is 1.
	 */
	private int nextPage;
	
	/**
	 * A non-empty key becomes the initial actionType when the view is first built.
	 */
	public static final Fragment newInstance(String key) {
		Fragment fragment = new HqAssetsFragment();
		Bundle args = new Bundle();
		args.putString("key", key);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		tag = "HqAssetsFragment";

		// Only the first build takes the filter from the key argument, so a reused view keeps the
		// filter picked from the popup.
		if (rootView == null && !TextUtils.isEmpty(getArguments().getString("key"))) {
			actionType = getArguments().getString("key");
		}

		// Built once and reused. headerView is inflated first because initView pulls the empty
		// text from it and adds it as the list header.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_assets, null);
			headerView = inflater.inflate(R.layout.assets_headview, null);
			initData();
			initView(rootView);
			afterInit();
			initListener();

			// Must be set before lazyLoad, which does nothing until it is true.
			viewCreated = true;
			lazyLoad();
		}
		// Detaches the cached view from any earlier container so the framework can attach it
		// again.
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
		}
	}

	@Override
	protected void initView(View view) {
		titleCenterText = (TextView) view.findViewById(R.id.title_center_text);

        // The tv_showAll case restores this same text when the filter is cleared.
        titleCenterText.setText("活期");

        LinearLayout titleView = (LinearLayout) view.findViewById(R.id.lin_title);
		titleView.setOnClickListener(this);
		// The empty-state text sits in the list header, below the balance, rather than replacing
		// the list.
		emptyView = (TextView) headerView.findViewById(R.id.tv_emptydata);

		view.findViewById(R.id.layout_back).setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.listview_sydata);
		listView.addHeaderView(headerView);
		pullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
		titleLayout = view.findViewById(R.id.title_layout);

		listView.setDividerHeight(0);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		if (getActivity() != null) {
			adapter = new TradeListAdapter(getActivity(), items);
			listView.setAdapter(adapter);
		}

	}

	@Override
	protected void afterInit() {
        arrowImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the popup once. The three option views stay null until the title has been tapped for
	 * the first time.
	 */
	private void showPopup(View view) {
		if (popupWindow == null) {
			View contentView = getActivity().getLayoutInflater().inflate(
					R.layout.popview, null);
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			showAllView = (TextView) contentView.findViewById(R.id.tv_showAll);
			showAllView.setOnClickListener(this);

			trunInView = (TextView) contentView
					.findViewById(R.id.tv_showTrunIn);
			trunInView.setOnClickListener(this);

			trunOutView = (TextView) contentView
					.findViewById(R.id.tv_showTrunOut);
			trunOutView.setOnClickListener(this);

			// Focusable and outside-touchable, together with a non-null background, let an outside
			// tap or the back key dismiss the popup.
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

	private void loadOrders() {
		// The loading indicator is shown on every call, including pull-up pages. Callers therefore
		// do not show it themselves.
		showLoading();
		Map<String, String> params = HttpClient.createParams();
		params.put("account_type", "11");
		params.put("page", page);
		params.put("action_type", actionType);
		// Captured so onFinish can tell whether page was changed by another action before this
		// response completed.
		final String requestedPage = page;
		HttpClient.request("Order/OrderList", new HttpObserver<TradeInfoList>() {
			private boolean succeeded;
			@Override
			public void onSuccess(TradeInfoList entity) {
				succeeded = true;
				AppLog.logVerbose("订单列表:",""+entity.getPageInfo().getNext_page());
				nextPage = entity.getPageInfo().getNext_page();
				dataLoaded = true;
				ArrayList<TradeInfoList.ListBean> list = (ArrayList<TradeInfoList.ListBean>) entity
						.getList();
				if (list != null && list.size() > 0) {
					// page is read when the response arrives. Page "1" replaces the list, and
					// later pages are appended.
					if ("1".equals(page)) {
						items.clear();
					}
					emptyView.setVisibility(View.GONE);
					items.addAll(list);
					adapter.notifyDataSetChanged();
				} else if ("1".equals(page)) {
					emptyView.setVisibility(View.VISIBLE);
					items.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Undoes a failed pull-up increment, for example "4" back to "3", so the next
				// pull-up asks for "4" again. It is skipped if page was reset while the request
				// ran, and page "1" never becomes "0".
				if (!succeeded && requestedPage.equals(page) && !"1".equals(page)) {
					page = String.valueOf(Integer.parseInt(page) - 1);
				}
				// Closes both indicators since the same callback ends pull-down, pull-up, filter
				// reloads and the first load.
				dismissLoading();
				pullToRefreshView.onFooterLoadFinish();
				pullToRefreshView.onHeaderRefreshFinish();
			}
		}, params);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void lazyLoad() {
		// Requires the built view and the inherited visible flag, and fires the list and balance
		// requests together until one page has loaded.
		if (viewCreated && visible && !dataLoaded) {
			showLoading();
			loadOrders();
			loadAccountMoney();
		}
	}

	private void resetAndLoad() {
		// Starting from "1" makes the response clear old items first, so rows from the previous
		// filter are dropped.
		page = "1";
		loadOrders();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			getActivity().finish();
			break;
		case R.id.lin_title:
			showPopup(titleLayout);
			break;

		// Each filter case sends its analytics event, sets the title, marks one option selected,
		// closes the popup, sets actionType and reloads from page "1".
		case R.id.tv_showAll:
			MobclickAgent.onEvent(getActivity(), "hq_look_all");
			titleCenterText.setText("活期");
			showAllView.setSelected(true);
			trunInView.setSelected(false);
			trunOutView.setSelected(false);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			actionType = "0";
			resetAndLoad();
			break;
		case R.id.tv_showTrunIn:
			MobclickAgent.onEvent(getActivity(), "hq_look_turnin");
			titleCenterText.setText("活期转入");
			showAllView.setSelected(false);
			trunInView.setSelected(true);
			trunOutView.setSelected(false);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			actionType = "1";
			resetAndLoad();
			break;
		case R.id.tv_showTrunOut:
			MobclickAgent.onEvent(getActivity(), "hq_look_turnout");
			titleCenterText.setText("活期转出");
			showAllView.setSelected(false);
			trunInView.setSelected(false);
			trunOutView.setSelected(true);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			actionType = "2";
			resetAndLoad();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: after page "1" reports next_page 1, page becomes "2" and is loaded. Otherwise a
		// toast ends paging, and the footer is closed here because no request runs.
		if (nextPage == 1) {
			page = String.valueOf(Integer.parseInt(page) + 1);
			loadOrders();
		} else {
			pullToRefreshView.onFooterLoadFinish();
			ToastUtils.showToast(getActivity(), "已加载完所有数据！");
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		resetAndLoad();
	}

	/**
	 * 获取账户资金
	 */
	public void loadAccountMoney() {
		// Fills the header's title and total from one request with account_type "11", the same
		// value loadOrders sends.
		HttpClient.request("Account/AccountOnce",new HttpObserver<AccountMoney>() {
					@Override
					public void onSuccess(AccountMoney entity) {
						TextView tvTop = (TextView) headerView.findViewById(R.id.tv_assetsTitl);
						tvTop.setText(entity.getTitle());

						TextView tv = (TextView) headerView.findViewById(R.id.tv_assets);
						tv.setText(entity.getTotal_money());

					}
				}, android.support.v4.util.Pair.create("account_type", "11"));
	}

}
