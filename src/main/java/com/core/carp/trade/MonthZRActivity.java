/*
 * Shows a two-tab transfer-in screen whose ViewPager holds a BankTradeFragment at page 0 and a
 * TradeFragment at page 1. initData reads the launch intent's extras into fields and registers two
 * broadcast receivers, and initView wires up the title bar and tabs. The adapter is then installed
 * either at once or after a gift-prize or gift-card request ends. The adapter copies the
 * activity's fields into each fragment's arguments, so every field must be set before initListener
 * runs. The receivers are unregistered in onDestroy; one finishes the screen and the other calls
 * refreshData.
 */
package com.core.carp.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.List;

import model.CardInfo;

import modelV4.SelectPrize;

public class MonthZRActivity extends BaseFragActivity implements ViewPager.OnPageChangeListener, OnClickListener {

	int tabIndex;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	/**
	 * True only when the "selectStr" extra equals "hq"; it opens the pager on page 1 instead of
	 * page 0.
	 */
	private boolean isHqSelected;
	private TradePagerAdapter TradePagerAdapter;
	private TextView bankTab, hqTab;
	private View bankLine, huoqiLine;
	private TradeFragment hqFragment;
	private BankTradeFragment bankFragment;
	private String oneMoney;
	private String maxMoney;
	private String hqMoney;
	private String eventKey;
	private String money;
	private String payWay;
	private String isCard;
	private boolean isFromHdWeb;
	private String userId;
	private String sourceFrom;
	private boolean isYearAccount;
	private String giftId;
	private boolean isTuan;
	private String cardId;
	private boolean dataLoaded;
	private List<SelectPrize.ListBean> prizeList;
	/**
	 * Set to the first entry of prizeList whose trimmed other_id equals the trimmed giftId; it
	 * stays null if nothing matches.
	 */
	private SelectPrize.ListBean giftItem;
	/**
	 * Holds the card returned by loadGiftCard; it stays null when no cardId was passed.
	 */
	private CardInfo cardInfo;
	private String payMark;
	private RefreshReceiver refreshReceiver;
	private CloseReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_zr);
		tag = "MonthZRActivity";
		// initData must come first because initView reads isYearAccount. initView must run before
		// any branch below, because initListener uses the viewPager it finds.
		initData();
		initView();
		afterInit();
		// A giftId takes precedence over a cardId. When both are empty, the adapter is installed
		// right away with giftItem and cardInfo left null.
		if (!TextUtils.isEmpty(giftId)) {//转入活动的礼品
			loadPrizeList();
		} else if (!TextUtils.isEmpty(cardId)) {//转入卡券
			loadGiftCard();
		} else {
			initListener();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(closeReceiver);
	}

	private void loadPrizeList() {
		dataLoaded = false;
		// The adapter is installed from onFinish rather than from onSuccess, so the fragments'
		// arguments are built after giftItem has had its chance to be set.
		HttpClient.request("ZeroGift/select_prize", new HttpObserver<SelectPrize>() {

			@Override
			public void onSuccess(SelectPrize data) {
				AppLog.logError("选取礼品列表", data.toString());
				prizeList = data.getList();
				if (null != prizeList && prizeList.size() > 0) {
					for (int i = 0; i < prizeList.size(); i++) {
						// Ids are trimmed on both sides, so " 12" matches "12". The return stops
						// at the first match.
						if (prizeList.get(i).getOther_id().trim().equals(giftId.trim())) {
							giftItem = prizeList.get(i);
							return;
						}
					}
				}
			}

			@Override
			public void onFinish() {
				hideLoading();
				dataLoaded = true;
				initListener();
			}
		});
	}

	private void loadGiftCard() {
		dataLoaded = false;
		showLoading();
		// The request sends the card id as user_gift_id together with type "4", and it shows a
		// loading indicator until onFinish.
		HttpClient.request("user_activity/my_gift_list", new HttpObserver<CardInfo>() {
			@Override
			public void onSuccess(CardInfo tableList) {
				cardInfo = tableList;
				AppLog.logError("卡券的id", cardInfo.getOther_id() + "");
			}

			@Override
			public void onFinish() {
				dataLoaded = true;
				hideLoading();
				initListener();
			}
		}, Pair.create("user_gift_id", cardId), Pair.create("type", "4"));
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		isFromHdWeb = intent.getBooleanExtra("isFromHDWeb", false);
		eventKey = intent.getStringExtra("event_key");
		money = intent.getStringExtra("money");
		isCard = intent.getStringExtra("is_card");
		userId = PreferenceUtils.getUserString(this, "uid");
		sourceFrom = intent.getStringExtra("sourceFrom");
		// Only the exact value "year" selects the year account. That choice drives the title text
		// and the help page opened from title_img.
		if (!TextUtils.isEmpty(sourceFrom) && "year".equals(sourceFrom)) {
			isYearAccount = true;
		} else {
			isYearAccount = false;
		}
		intent = getIntent();
		giftId = intent.getStringExtra("giftid");
		cardId = intent.getStringExtra("cardID");
		payMark = intent.getStringExtra("pay_mark");
		// When payMark contains the marker, the single character at index 6 decides isTuan. For
		// example, "1111162" yields "2" and sets isTuan to true. A payMark of exactly "111116"
		// makes substring throw, which leaves type empty, so isTuan stays false.
		if (!TextUtils.isEmpty(payMark) && payMark.contains("111116")) {
			String type = "";
			try {
				int start = 6;
				AppLog.logError("start", start + "");
				type = payMark.substring(start, start + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("2".equals(type)) {
				isTuan = true;
			}
		}
		String select = intent.getStringExtra("selectStr");
		if (!TextUtils.isEmpty(select) && "hq".equals(select)) {
			isHqSelected = true;
		} else {
			isHqSelected = false;
		}
		// These registrations are paired with the unregisterReceiver calls in onDestroy.
		refreshReceiver = new RefreshReceiver();
		closeReceiver = new CloseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.core.carp.zrrefresh");
		registerReceiver(refreshReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.core.carp.zrclose");
		registerReceiver(closeReceiver, filter2);
	}

	@Override
	protected void initView() {
		findViewById(R.id.layout_back_two).setOnClickListener(this);
		findViewById(R.id.title_img).setOnClickListener(this);
		if (isYearAccount) {
			((TextView) findViewById(R.id.title_center_two)).setText("转入年账户");
		} else {
			((TextView) findViewById(R.id.title_center_two)).setText("转入月账户");
		}

		bankTab = (TextView) findViewById(R.id.tv_bank);
		hqTab = (TextView) findViewById(R.id.tv_huoqi);
		bankTab.setOnClickListener(this);
		hqTab.setOnClickListener(this);

		bankLine = findViewById(R.id.line_bank);
		huoqiLine = findViewById(R.id.line_huoqi);

		viewPager = (ViewPager) findViewById(R.id.my_viewpager);
		// Page changes, whether from swipes or tab clicks, restyle the tabs in onPageSelected.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void initListener() {
		//设置viewpager的适配器
		fragmentManager = getSupportFragmentManager();
		// Each call builds a new adapter. onCreate reaches this method through exactly one of its
		// three branches.
		TradePagerAdapter = new TradePagerAdapter(fragmentManager);
		viewPager.setAdapter(TradePagerAdapter);
		if (isHqSelected) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back_two:
				finish();
				break;
			case R.id.title_img:
				// The help page's title and its web path key both depend on whether this is the
				// year or the month account.
				Intent intent = new Intent(this, WebViewActivity.class);
				if (isYearAccount) {
					intent.putExtra("title", "年账户转入说明");
					intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_type_15"));
				} else {
					intent.putExtra("title", "月账户转入说明");
					intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_in_13"));
				}
				startActivity(intent);
				break;
			case R.id.tv_bank:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_huoqi:
				viewPager.setCurrentItem(1);
				break;
		}
	}

	@Override
	public void onPageSelected(int index) {
		// Index 0 highlights the bank tab and its underline, and any other index highlights the
		// second tab. INVISIBLE keeps the hidden underline's space, so the tab layout does not
		// shift.
		if (index == 0) {
			bankTab.setTextColor(getResources().getColor(R.color.main_content_color));
			hqTab.setTextColor(getResources().getColor(R.color.new_black));
			bankLine.setVisibility(View.VISIBLE);
			huoqiLine.setVisibility(View.INVISIBLE);
		} else {
			bankTab.setTextColor(getResources().getColor(R.color.new_black));
			hqTab.setTextColor(getResources().getColor(R.color.main_content_color));
			bankLine.setVisibility(View.INVISIBLE);
			huoqiLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}


	private void setTabSelected(boolean isBankSelected) {
	}


	class TradePagerAdapter extends FragmentPagerAdapter {

		public TradePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Even positions build a BankTradeFragment and odd positions a TradeFragment, so with
			// two pages that is page 0 for bank and page 1 for the other tab. FragmentPagerAdapter
			// calls getItem only for a page with no existing fragment, so each fragment keeps the
			// field values from its creation time.
			if (position % 2 == 0) {
				BankTradeFragment bankFragment = new BankTradeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("sourceFrom", sourceFrom);
				bundle.putString("one_money", oneMoney);
				bundle.putString("max_money", maxMoney);
				bundle.putString("pay_way", payWay);
				bundle.putBoolean("isTuan", isTuan);
				bundle.putString("hq_money", hqMoney);
				bundle.putString("event_key", eventKey);
				bundle.putString("money", money);
				bundle.putString("is_card", isCard);
				bundle.putBoolean("isFromHDWeb", isFromHdWeb);
				// Either object may be null, depending on which loading branch ran and whether a
				// match was found.
				bundle.putSerializable("giftitem", giftItem);
				bundle.putSerializable("Carditem", cardInfo);
				bundle.putSerializable("pay_mark", payMark);
				bankFragment.setArguments(bundle);
				return bankFragment;
			} else {
				TradeFragment hqFragment = new TradeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("sourceFrom", sourceFrom);
				bundle.putString("one_money", oneMoney);
				bundle.putString("max_money", maxMoney);
				bundle.putString("pay_way", payWay);
				bundle.putString("is_card", isCard);
				bundle.putBoolean("isTuan", isTuan);
				bundle.putString("hq_money", hqMoney);
				bundle.putBoolean("isFromHDWeb", isFromHdWeb);
				bundle.putString("event_key", eventKey);
				bundle.putString("money", money);
				bundle.putSerializable("giftitem", giftItem);
				bundle.putSerializable("Carditem", cardInfo);
				bundle.putSerializable("pay_mark", payMark);
				hqFragment.setArguments(bundle);
				return hqFragment;
			}
		}

		@Override
		public int getCount() {
			// Must match the two tabs handled in onClick and onPageSelected.
			return 2;
		}

	}

	private void refreshData() {
	}

	/**
	 * Triggered by the zrrefresh action registered in initData, and hands off to refreshData.
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	}

	/**
	 * Triggered by the zrclose action, which lets another component close this screen by
	 * broadcast.
	 */
	private class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

}
