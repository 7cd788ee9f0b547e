/*
 * Shows a paged list of RegularList items for one account, below a header that carries pending
 * yield, total money, earned yield and the account title. The title popup sets a filter, and the
 * screen pages with pull-to-refresh. reload sets page back to 1 and requests both the account info
 * and the list; it runs at start, on a pull down and on each filter pick. The page number moves
 * forward only after a non-empty page arrives. A pull up loads more only while the server's
 * nextPage text equals 1.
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
import com.core.carp.adapter.RegularListAdapter;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modelV4.AccountMoney;
import modelV4.RegularList;

public class AssetsWeekActivity extends Base2Activity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
	AbPullToRefreshView.OnFooterLoadListener2 {

	private View headerView;
	private TextView emptyText;
	private TextView yieldText;
	private TextView preYieldText;
	private TextView totalMoneyText;
	private TextView totalMoneyTitle;
	private ListView listView;
	/**
	 * Shared with RegularListAdapter; it is created in initData so that it exists before initView
	 * builds the adapter.
	 */
	private List<RegularList.RegularItem> items;
	private RegularListAdapter adapter;
	private AbPullToRefreshView pullRefreshView;

	/**
	 * Kept as the decimal text of the account_type extra, because both requests send it as a
	 * string.
	 */
	private String accountType;

	/**
	 * Next page to request. It advances only after a non-empty page arrives, so a failed request
	 * leaves it ready to retry. E.g. page 1 arrives with items, page becomes 2, and the next pull
	 * up asks for page 2.
	 */
	private int page = 1;
	/**
	 * Null until the first list response arrives, and then holds the page info's nextPage text.
	 */
	private String nextPageToken;
	private View titleLayout;
	private ImageView arrowImage;
	private PopupWindow popupWindow;
	/**
	 * Starts empty rather than null, because showTitle concatenates it without a null check, and
	 * that can happen before account info arrives.
	 */
	private String assetsTitle = "";
	private int actionType;
	/**
	 * Indexed by actionType to give the title suffix, and also used as the labels of the popup's
	 * second and third tabs; index 0 adds nothing.
	 */
	private String[] tabTitles = {"", "投资中", "已回款"};
	private TextView allTab;
	private TextView turnInTab;
	private TextView turnOutTab;
	private TextView centerTitle;

	private TextView unusedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_week);

		initData();
		initView();
		afterInit();
		// The first requests start here through reload, which loads the header and page 1
		// together.
		reload();
	}

	@Override
	protected void initData() {
		accountType = String.valueOf(getIntent().getIntExtra("account_type", 0));
		actionType = getIntent().getIntExtra("action_type", 0);
		items = new ArrayList<>();
	}

	@Override
	protected void initView() {
		arrowImage = (ImageView) findViewById(R.id.img_arrow);
		titleLayout = findViewById(R.id.title_layout);
		centerTitle = (TextView) findViewById(R.id.title_center_text);

		headerView = LayoutInflater.from(this).inflate(R.layout.headerview_assets_week, null);
		preYieldText = (TextView) headerView.findViewById(R.id.tv_pre_yield_money);
		totalMoneyText = (TextView) headerView.findViewById(R.id.tv_total_money);
		yieldText = (TextView) headerView.findViewById(R.id.tv_yield_money);
		totalMoneyTitle = (TextView) headerView.findViewById(R.id.tv_total_money_title);
		emptyText = (TextView) headerView.findViewById(R.id.tv_emptydata);

		listView = (ListView) findViewById(R.id.listview_sydata);
		listView.addHeaderView(headerView);
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		adapter = new RegularListAdapter(this, items);
		listView.setAdapter(adapter);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.lin_title).setOnClickListener(this);

	}

	@Override
	protected void afterInit() {
		arrowImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载账户信息
	 */
	public void loadAccountInfo() {
		HttpClient.request("Account/AccountOnce", new HttpObserver<AccountMoney>() {
			@Override
			public void onSuccess(AccountMoney obj) {
				preYieldText.setText(obj.getPre_yield_money());
				totalMoneyText.setText(obj.getTotal_money());
				yieldText.setText(obj.getYield_money());
				totalMoneyTitle.setText(obj.getTitle());
				// Only the text before the first opening bracket goes into the center title; the
				// header keeps the full title.
				assetsTitle = extractTitle(obj.getTitle());
				showTitle(assetsTitle, actionType);
			}
		}, android.support.v4.util.Pair.create("account_type", accountType));
	}


	private void loadRegularList() {
		Map<String, String> map = HttpClient.createParams();
		map.put("account_type", accountType);
		map.put("page", String.valueOf(page));
		map.put("action_type", String.valueOf(actionType));
		HttpClient.request("Order/regularList", new HttpObserver<RegularList>() {

			@Override
			public void onSuccess(RegularList modelV5) {
				// A null response leaves the list, page and nextPageToken untouched.
				if (modelV5 == null) {
					return;
				}
				nextPageToken = modelV5.pageInfo.nextPage;
				// This local list shadows the field, which is reached through
				// AssetsWeekActivity.this.
				List<RegularList.RegularItem> items = modelV5.list;
				if (items != null && items.size() > 0) {
					if (page == 1) {
						AssetsWeekActivity.this.items.clear();
					}
					emptyText.setVisibility(View.GONE);
					AssetsWeekActivity.this.items.addAll(items);
					adapter.notifyDataSetChanged();
					// The page is stepped only here, after a non-empty page has been appended.
					page++;
				} else {
					// An empty later page leaves the list and page alone; an empty page 1 clears
					// the list and shows the empty text in the header.
					if (page != 1) return;
					// 判断数据为空的情况下
					emptyText.setVisibility(View.VISIBLE);
					AssetsWeekActivity.this.items.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
			}
		}, map);
	}


	/**
	 * Created once and reused; this screen sets the tab labels itself, the first to the all text
	 * and the others from tabTitles.
	 */
	private void showPopup(View titleV) {
		if (popupWindow == null) {
			View view = self().getLayoutInflater().inflate(R.layout.popview, null);
			popupWindow = new PopupWindow(view, -1, -1);
			allTab = (TextView) view.findViewById(R.id.tv_showAll);
			allTab.setText("全部");
			allTab.setOnClickListener(this);
			turnInTab = (TextView) view.findViewById(R.id.tv_showTrunIn);
			turnInTab.setText(tabTitles[1]);
			turnInTab.setOnClickListener(this);
			turnOutTab = (TextView) view.findViewById(R.id.tv_showTrunOut);
			turnOutTab.setText(tabTitles[2]);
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
		}
	}

	/**
	 * Called only from tab clicks, which can only happen after showPopup has built popupWindow.
	 */
	private void applyFilter() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		showTitle(assetsTitle, actionType);
		reload();
	}

	private String extractTitle(String title) {
		if (TextUtils.isEmpty(title)) return "";
		int flagIndex = title.indexOf("(");
		if (flagIndex == -1) return title;
		return title.substring(0, flagIndex);
	}

	private void showTitle(String title, int actionType) {
		centerTitle.setText(title + tabTitles[actionType]);
	}

	/**
	 * Resets the page and also fetches account info again, so a pull down or filter change
	 * refreshes the header amounts too.
	 */
	private void reload() {
		page = 1;
		loadAccountInfo();
		loadRegularList();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// With the literal on the left, a null token simply ends paging without a
		// NullPointerException, and any value other than "1" ends it too.
		if ("1".equals(nextPageToken)) {
			loadRegularList();
		} else {
			pullRefreshView.onFooterLoadFinish();
			ToastUtils.show(self(), "已加载完所有数据！");
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		reload();
	}
}
