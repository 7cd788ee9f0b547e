/*
 * Shows one account's trade records below a header that carries the account title and total money,
 * and pages through them with pull-to-refresh. onCreate reads action_type and account_type from
 * the Intent and builds the buttons for that account type. afterInit then starts the order-list
 * and account-info requests. The page, the actionType filter and the server's nextPage flag are
 * shared by loadOrders and the refresh callbacks. A pull down or a filter pick resets to page 1, a
 * pull up adds one page while nextPage is 1, and a later page that fails to load is stepped back.
 */
package com.core.carp.asset;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.cunguan.FastChargeActivity;
import com.core.carp.ui.cunguan.TiXianActivity;
import com.core.carp.ui.cunguan.TurnOutActivity;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.Map;

import modelV4.AccountMoney;
import modelV4.TradeInfoList;

public class AssetsListActivity extends Base2Activity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
	AbPullToRefreshView.OnFooterLoadListener2 {
	private ListView listView;
	private AbPullToRefreshView pullRefreshView;
	private View headerView;
	/**
	 * Backing list handed to TradeListAdapter; loadOrders edits it in place and then notifies the
	 * adapter.
	 */
	private ArrayList<TradeInfoList.ListBean> orders = new ArrayList<TradeInfoList.ListBean>();
	private TradeListAdapter adapter;
	/**
	 * Page to request, kept as a String and parsed only when it is stepped up or down.
	 */
	private String page = "1";
	private PopupWindow popupWindow;
	private View titleLayout;
	private ImageView arrowImage;
	private TextView emptyText;
	private TextView allTab;
	private TextView turnInTab;
	private TextView turnOutTab;
	private TextView centerTitle;
	private TextView assetsTitle;
	/**
	 * 出入金标识 1入金，2出金，0全部
	 */
	private int actionType;

	/**
	 * Account title with its bracketed suffix removed; it stays null until loadAccountInfo
	 * succeeds, and showTitle tolerates the null.
	 */
	private String title;
	private String defaultFilter = "0";
	private int accountType;

	/**
	 * Indexed by actionType: 0 adds nothing to the title, while 1 and 2 add the in or out label.
	 * An action_type extra outside 0 to 2 would make showTitle throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] tabTitles = {"", "转入", "转出"};

	/**
	 * Copied from the page info of the last successful response. Only the value 1 lets a pull up
	 * request another page, and the default of 0 blocks pull ups until a response arrives.
	 */
	private int nextPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_assets);
		// initData must run before initView, because initView reads accountType to choose the
		// buttons.
		initData();
		initView();
		afterInit();
		initListener();
	}

	@Override
	protected void initData() {
		actionType = getIntent().getIntExtra("action_type", 0);
		accountType = getIntent().getIntExtra("account_type", 0);
	}

	@Override
	protected void initView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.assets_headview, null);
		centerTitle = (TextView) findViewById(R.id.title_center_text);
		assetsTitle = (TextView) headerView.findViewById(R.id.tv_assetsTitl);
		findViewById(R.id.lin_title).setOnClickListener((this));
		emptyText = (TextView) headerView.findViewById(R.id.tv_emptydata);
		findViewById(R.id.layout_back).setOnClickListener((this));
		listView = (ListView) findViewById(R.id.listview_sydata);
		// The header is the list's first row, so list positions are one higher than indexes in
		// orders; it is added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headerView);

		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		arrowImage = (ImageView) findViewById(R.id.img_arrow);
		titleLayout = findViewById(R.id.title_layout);
		listView.setDividerHeight(0);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		adapter = new TradeListAdapter(self(), orders);
		listView.setAdapter(adapter);
		// For type 49, the turn-out button appears only when the is_cunguan preference is set, and
		// the withdrawal and pay buttons are then hidden. Type 9 shows the same button row with
		// withdrawal and pay wired to this listener. Other types keep the layout's defaults.
		if (accountType == 49) {
			if (PreferenceUtils.getBoolean(self(), "is_cunguan")) {
				TextView textView = (TextView) findViewById(R.id.tv_turnout);
				textView.setVisibility(View.VISIBLE);
				textView.setOnClickListener(this);
				findViewById(R.id.ly_cg_turn).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_withdrawal).setVisibility(View.GONE);
				findViewById(R.id.tv_pay).setVisibility(View.GONE);
			}
		} else if (accountType == 9) {
			findViewById(R.id.ly_cg_turn).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_withdrawal).setOnClickListener(this);
			findViewById(R.id.tv_pay).setOnClickListener(this);
		}
	}

	@Override
	protected void afterInit() {
		arrowImage.setVisibility(View.VISIBLE);
		// Only the order request dismisses the loading indicator, in its onFinish; the account
		// request runs alongside it.
		showLoading();

		loadOrders();
		loadAccountInfo();
	}

	@Override
	protected void initListener() {
		super.initListener();

	}

	/**
	 * Keeps the text before the first opening bracket, e.g. "Balance(yuan)" gives "Balance"; text
	 * with no bracket is returned whole, and null or empty text gives an empty string.
	 */
	private String extractTitle(String title) {
		if (TextUtils.isEmpty(title)) return "";
		int flagIndex = title.indexOf("(");
		if (flagIndex == -1) return title;
		return title.substring(0, flagIndex);
	}

	private void showTitle(String title, int actionType) {
		centerTitle.setText((title == null ? "" : title) + tabTitles[actionType]);
	}

	private void showPopup(View titleV) {
		// The popup is built on first use and reused afterwards, with its tab listeners attached
		// once; a width and height of -1 mean MATCH_PARENT.
		if (popupWindow == null) {
			View view = self().getLayoutInflater().inflate(R.layout.popview, null);
			popupWindow = new PopupWindow(view, -1, -1);
			allTab = (TextView) view.findViewById(R.id.tv_showAll);
			allTab.setOnClickListener(this);
			turnInTab = (TextView) view.findViewById(R.id.tv_showTrunIn);
			turnInTab.setOnClickListener(this);
			turnOutTab = (TextView) view.findViewById(R.id.tv_showTrunOut);
			turnOutTab.setOnClickListener(this);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setContentView(view);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}
		popupWindow.update();
		popupWindow.showAsDropDown(titleV);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_back:
				finish();
				break;
			case R.id.lin_title:
				showPopup(titleLayout);
				break;
			// Tab clicks only arrive after showPopup has built the popup, so the tab fields and
			// popupWindow are set whenever these branches run.
			case R.id.tv_showAll:
				allTab.setSelected(true);
				turnInTab.setSelected(false);
				turnOutTab.setSelected(false);
				actionType = 0;
				applyFilter();
				break;
			case R.id.tv_showTrunIn:
				allTab.setSelected(false);
				turnInTab.setSelected(true);
				turnOutTab.setSelected(false);
				actionType = 1;
				applyFilter();
				break;
			case R.id.tv_showTrunOut:
				allTab.setSelected(false);
				turnInTab.setSelected(false);
				turnOutTab.setSelected(true);
				actionType = 2;
				applyFilter();
				break;
			case R.id.tv_turnout: //账户资金转出
				TurnOutActivity.start(self(), 49);
				break;
			case R.id.tv_withdrawal: //提现
				ViewUtils.openActivity(self(), TiXianActivity.class);
				break;
			case R.id.tv_pay: //充值
				ViewUtils.openActivity(self(), FastChargeActivity.class);
				break;
		}
	}

	/**
	 * Closes the popup, updates the title with the new filter and restarts at page 1, so the first
	 * response replaces the rows of the old filter.
	 */
	private void applyFilter() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		showTitle(title, actionType);
		resetPageAndLoad();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Steps the page up before requesting, e.g. "2" becomes "3"; if that request fails,
		// onFinish in loadOrders steps it back.
		if (nextPage == 1) {
			this.page = String.valueOf(Integer.parseInt(this.page) + 1);
			loadOrders();
		} else {
			pullRefreshView.onFooterLoadFinish();
			ToastUtils.show(self(), "已加载完所有数据！");
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		this.resetPageAndLoad();
	}

	private void resetPageAndLoad() {
		this.page = "1";
		loadOrders();
	}

	/**
	 * Sends page and action_type on every call. Account type 9 goes to Cunorder/OrderList without
	 * an account_type parameter; every other type goes to Order/OrderList with it.
	 */
	private void loadOrders() {
		showLoading();
		Map<String, String> map = HttpClient.createParams();
		map.put("page", this.page);
		map.put("action_type", String.valueOf(actionType));
		String uri;
		if (accountType == 9) {
			uri = "Cunorder/OrderList";
		} else {
			map.put("account_type", String.valueOf(accountType));
			uri = "Order/OrderList";
		}
		// Remembers which page this call asked for, since a refresh or filter change can reset
		// page before the response arrives.
		final String requestedPage = this.page;
		HttpClient.request(uri, new HttpObserver<TradeInfoList>() {
			// Set only by onSuccess, so onFinish can tell whether this request delivered a page.
			private boolean loaded;

			@Override
			public void onSuccess(TradeInfoList obj) {
				loaded = true;

				AppLog.logVerbose("订单列表:", ""+obj.getPageInfo().getNext_page());
				nextPage = obj.getPageInfo().getNext_page();
				ArrayList<TradeInfoList.ListBean> tempList = (ArrayList<TradeInfoList.ListBean>) obj.getList();

				if (tempList != null && tempList.size() > 0) {
					// Page 1 replaces the list and later pages append to it; emptyText lives in
					// the header, so hiding it leaves the header row in place.
					if ("1".equals(page)) {
						orders.clear();
					}
					emptyText.setVisibility(View.GONE);
					orders.addAll(tempList);
					adapter.notifyDataSetChanged();

				} else {
					// An empty later page changes nothing here, though nextPage has already been
					// updated from its page info.
					if (!page.equals("1")) {
						return;
					}
					// 判断数据为空的情况下
					emptyText.setVisibility(View.VISIBLE);
					orders.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
				// A later page that did not load is requested again on the next pull up.
				if (!loaded && requestedPage.equals(page) && !"1".equals(page)) {
					page = String.valueOf(Integer.parseInt(page) - 1);
				}
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
			}
		}, map);
	}

	/**
	 * Fills the header title and total money, stores the stripped title and redraws the center
	 * title with the current filter. It is called from afterInit and not on refresh.
	 */
	public void loadAccountInfo() {
		HttpClient.request("Account/AccountOnce", new HttpObserver<AccountMoney>() {
			@Override
			public void onSuccess(AccountMoney obj) {
				assetsTitle.setText(obj.getTitle());
				title = extractTitle(obj.getTitle());
				showTitle(title, actionType);
				((TextView) headerView.findViewById(R.id.tv_assets)).setText(obj.getTotal_money());
			}
		}, android.support.v4.util.Pair.create("account_type", String.valueOf(accountType)));
	}
}
