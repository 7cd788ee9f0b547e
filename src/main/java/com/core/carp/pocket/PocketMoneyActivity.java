/*
 * Shows the user's pocket money balance and routes to top-up, withdrawal, auto-transfer settings,
 * help and the transaction list. On every resume it reloads the user id, bank binding state and
 * deal password flag from preferences and shows the cached balance at once. It then refreshes the
 * balance and texts from the server and caches the new balance again. The turn-in and turn-out
 * buttons pick their next screen from the cached bank status and password flag, and a return from
 * the bank top-up screen triggers another refresh. Clicks, page views and stay time are reported
 * to the event tracker.
 */
package com.core.carp.pocket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.asset.AssetsListActivity;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.bank_card.BindCardSelect2Activity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.SetTrapPassword;
import com.core.carp.trade.HQToBankActivity;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.EventTracker;
import com.lorrimex.stocks.http.HttpClient;

import org.json.JSONObject;

public class PocketMoneyActivity extends Base2Activity implements View.OnClickListener {
	/**
	 * Intent extra key under which withdrawal launches tag their source as PocketMoney.
	 */
	public static String sourceKey = "form_pocket_money";
	private TextView totalAssetView;
	private TextView headerTitleView;
	private TextView centerTitleView;
	private TextView statusView;
	private TextView autoTextView;
	private Button turnInButton;
	private Button turnOutButton;
	private String userId;

	private String payWay;
	private int bankStatus;
	private boolean hasDealPassword;
	/**
	 * Placeholder that initData overwrites from preferences before any click can read it.
	 */
	private String pocketMoney = "nodata";
	private String autoIntoTitle;
	/**
	 * Request code that makes onActivityResult refresh the balance after the bank-to-pocket top-up
	 * screen returns.
	 */
	private static int requestCodeBankToLq = 10010; // 从银行卡转入请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_money);
		tag = "TotalAssetActivity";
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.trackEvent(this, "wallet_pv",
				new Pair[] { Pair.create("wallet_pv", "零钱页面打点") });
		// initData runs here rather than in onCreate, so each return to the screen picks up bank
		// or password changes made elsewhere. It needs the views that initView bound in onCreate.
		initData();
		// 刷新数据
		loadTotal();
	}

	@Override
	protected void initData() {
		userId = PreferenceUtils.getUserString(this, "uid");
		bankStatus = PreferenceUtils.getInt(this, "bank_status");
		hasDealPassword = PreferenceUtils.getBoolean(this, "has_deal_passwd");
		pocketMoney = PreferenceUtils.getUserString(this, "pocket_money");
		totalAssetView.setText(pocketMoney);
	}

	@Override
	protected void initView() {
		centerTitleView = (TextView) findViewById(R.id.title_center_two);
		centerTitleView.setText("零钱");
		turnInButton = (Button) findViewById(R.id.bt_turn_in);
		turnInButton.setOnClickListener(this);
		turnOutButton = (Button) findViewById(R.id.bt_turn_out);
		turnOutButton.setOnClickListener(this);
		findViewById(R.id.layout_back_two).setOnClickListener(this);
		totalAssetView = (TextView) findViewById(R.id.tv_totalAsset);
		statusView = (TextView) findViewById(R.id.tv_status);
		autoTextView = (TextView) findViewById(R.id.tv_title_auto_text);
		totalAssetView.setOnClickListener(this);
		findViewById(R.id.title_img).setOnClickListener(this);
	}

	@Override
	protected void afterInit() {

	}

	@Override
	protected void initListener() {
		findViewById(R.id.lin_auto_into).setOnClickListener(this);
		findViewById(R.id.ly_lq_detial).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back_two:
			finish();
			break;
		// Tapping the balance only records an event.
		case R.id.tv_totalAsset:
			EventTracker.trackEvent(this, "wallet_wallet_num",
					new Pair[] { Pair.create("wallet_wallet_num", "零钱金额") });
			break;
		case R.id.title_img:
			EventTracker.trackEvent(this, "wallet_help",
					new Pair[] { Pair.create("wallet_help", "帮助") });
			Intent todayIncome = new Intent(this, WebViewActivity.class);
			todayIncome.putExtra("title", "零钱说明");
			todayIncome.putExtra("path",
					PreferenceUtils.getWebUrlWithCunFlag(this, "acc_type_49"));
			startActivity(todayIncome);
			break;
		case R.id.lin_auto_into:
			EventTracker.trackEvent(this, "wallet_auto",
					new Pair[] { Pair.create("wallet_auto", "零钱自动转入定期") });
			Intent intent = new Intent(this, AutoIntoActivity.class);
			intent.putExtra("title_auto_text", autoIntoTitle);
			startActivity(intent);
			break;
		case R.id.bt_turn_in:
			EventTracker.trackEvent(this, "wallet_turn_in",
					new Pair[] { Pair.create("wallet_turn_in", "充值") });
			openTurnIn();
			break;
		case R.id.bt_turn_out:
			EventTracker.trackEvent(this, "wallet_turn_out",
					new Pair[] { Pair.create("wallet_turn_out", "提现") });
			openTurnOut();
			break;
		case R.id.ly_lq_detial:
			EventTracker.trackEvent(this, "wallet_detail",
					new Pair[] { Pair.create("wallet_detail", "明细") });
			Intent intentd = new Intent(this, AssetsListActivity.class);
			// Same account type value that loadTotal sends.
			intentd.putExtra("account_type", 49);
			startActivity(intentd);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports how long the page stayed visible each time it is paused.
		EventTracker.trackEventDuration(this, "wallet_page_stay_time", getElapsedTime(),
				new Pair[] { Pair.create("wallet_page_stay_time", "页面停留时间") });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes for this request code whatever the result code, so a cancelled top-up also
		// reloads.
		if (requestCode == requestCodeBankToLq) {
			loadTotal();
		}
	}

	/**
	 * Branches on the cached bank status. Status 1 opens card binding, 2 opens card selection and
	 * 0 does nothing. Any other value goes to the withdrawal screen when a deal password exists,
	 * or to password setup otherwise; for example, status 3 without a password opens
	 * SetTrapPassword.
	 */
	private void openTurnOut() {
		if (1 == bankStatus) {
			Intent intent = new Intent(this, BindCardActivity.class);
			intent.putExtra("isFromMainHqTurnOut", true);
			intent.putExtra("hq_money", pocketMoney);
			intent.putExtra("pay_way", payWay);

			intent.putExtra(sourceKey, "PocketMoney");
			startActivity(intent);
		} else if (2 == bankStatus) {
			Intent intent = new Intent(this, BindCardSelect2Activity.class);
			intent.putExtra("isFromMainHqTurnOut", true);
			intent.putExtra("isMonDetailTrunIn", false);
			intent.putExtra("hq_money", pocketMoney);
			intent.putExtra("pay_way", payWay);
			intent.putExtra("type", "1");
			intent.putExtra(sourceKey, "PocketMoney");
			startActivity(intent);
		} else if (0 != bankStatus) {
			if (hasDealPassword) {
				Intent intent = new Intent(this, HQToBankActivity.class);
				intent.putExtra("hq_money", pocketMoney);
				intent.putExtra(sourceKey, "PocketMoney");
				startActivity(intent);
			} else if (!hasDealPassword) {
				Intent intent = new Intent(this, SetTrapPassword.class);
				intent.putExtra("isFromMainHqTurnOut", true);
				intent.putExtra("isHqDetailTrunIn", false);
				startActivity(intent);
			}
		}
	}

	/**
	 * Status 1 sends the user to card binding. Every other status, including 0, opens the bank
	 * top-up screen for a result, so the balance refreshes on return.
	 */
	private void openTurnIn() {
		if (1 == bankStatus) {
			Intent intent = new Intent(this, BindCardActivity.class);
			intent.putExtra("isFromMainLQTurnOut", true);
			intent.putExtra("hq_money", pocketMoney);
			intent.putExtra("pay_way", payWay);
			startActivity(intent);
		} else {
			Intent lqIntent = new Intent(this, BankToLQActivity.class);
			lqIntent.putExtra("hq_money", pocketMoney);
			startActivityForResult(lqIntent, requestCodeBankToLq);
		}
	}

	/**
	 * Fetches totals for account type 49 behind a loading indicator. On success it updates the
	 * title, balance, status and auto-transfer text, and saves the balance so the next initData
	 * can show it before the response arrives. The views change only on success, and onFinish
	 * hides the indicator.
	 */
	public void loadTotal() {
		showLoading();
		HttpClient.request("Yields/FinancialTotal2",
				new HttpObserver<JSONObject>() {
					@Override
					public void onSuccess(JSONObject json) {
						centerTitleView.setText(json.optString("title"));
						pocketMoney = json.optString("money");
						statusView.setText(json.optString("auto_text"));
						// Kept so that the auto-transfer screen receives the same text as its
						// title extra.
						autoIntoTitle = json.optString("title_auto_text");
						autoTextView.setText(autoIntoTitle);
						PreferenceUtils.saveString(PocketMoneyActivity.this,
								"pocket_money", pocketMoney);
						totalAssetView.setText(pocketMoney);
					}

					@Override
					public void onFinish() {
						dismissLoading();
					}
				}, Pair.create("account_type", "49"));
	}

}
