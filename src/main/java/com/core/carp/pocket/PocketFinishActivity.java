/*
 * Shows the outcome of a pocket money top-up: it reads the order details from the launching
 * intent, asks the server for that order and switches the screen to the success or failure layout,
 * then fetches a matching advert image. The order of calls in onCreate matters, because initData
 * fills the fields the request sends and afterInit binds the views that the response callbacks
 * write to. A receiver registered in initData and released in onDestroy closes the screen on a
 * broadcast. Three of the exit actions also send their own close broadcast before finishing the
 * top activity.
 */
package com.core.carp.pocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.AnnouncementActivity;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.session.ActivityStack;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ScreenUtil;
import com.core.carp.utils.ViewUtils;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.utils.ImageLoader2;
import com.lorrimex.stocks.http.HttpClient;

import org.json.JSONObject;

/**
 * 零钱充值结果页
 */
public class PocketFinishActivity extends Base2Activity implements
		View.OnClickListener {
	private TextView titleView;
	private LinearLayout failLayout;
	private LinearLayout successAdLayout;
	private LinearLayout finishLayout;
	private TextView turnInMoneyView;
	private TextView tradeFailView;
	private String showInfo;
	private String uid;
	private String numId;
	private String startDate;
	private String title;
	private String url;
	private boolean isYearAccount;
	private String orderType;
	private ImageView cashFinishImage;
	private ImageView huodongImage;
	private String banner;
	private FinishReceiver finishReceiver;
	private ImageView successAdImage;
	private String successAimUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_pocket_finish);
		tag = "TradeFinishActivity";
		initData();
		initView();
		afterInit();
		initListener();
	}

	@Override
	protected void initData() {
		// Every value except the boolean comes from getExtras(), which is dereferenced directly,
		// so the launching intent must carry an extras bundle.
		showInfo = getIntent().getExtras().getString("show_info");
		startDate = getIntent().getExtras().getString("start_date");
		orderType = getIntent().getExtras().getString("order_type");
		isYearAccount = getIntent().getBooleanExtra("isYearAccount", false);
		banner = getIntent().getExtras().getString("banner");
		url = getIntent().getExtras().getString("url");
		// The order number is read under num_id and falls back to the order_no extra when num_id
		// is absent; it is the only parameter sent to Order/OrderInfo.
		numId = getIntent().getExtras().getString("num_id", getIntent().getStringExtra("order_no"));
		title = getIntent().getStringExtra("title");
		uid = PreferenceUtils.getUserString(this, "uid");

		// Any broadcast with this action finishes the screen; the receiver stays registered until
		// onDestroy unregisters it.
		finishReceiver = new FinishReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.core.carp.editaddressclose");
		registerReceiver(finishReceiver, intentFilter);
	}

	@Override
	protected void afterInit() {
		titleView = (TextView) findViewById(R.id.title_center_text);
		// Neutral title shown while the order lookup runs; the lookup's callbacks replace it with
		// the success or failure text.
		titleView.setText("充值完成");
		failLayout = (LinearLayout) findViewById(R.id.ly_tradefaile);
		finishLayout = (LinearLayout) findViewById(R.id.lin_tradeFinish);
		successAdLayout = (LinearLayout) findViewById(R.id.ly_success_huodong);

		((Button) findViewById(R.id.reset_btn)).setText("完成");
		((Button) findViewById(R.id.reset_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.reset_btn)).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_return_myasset).setOnClickListener(this);
		findViewById(R.id.tv_call_service).setOnClickListener(this);
		huodongImage = (ImageView) findViewById(R.id.iv_huodong);
		huodongImage.setOnClickListener(this);
		cashFinishImage = (ImageView) findViewById(R.id.img_cashFinish);
		successAdImage = (ImageView) findViewById(R.id.iv_success_huodong);
		cashFinishImage.setOnClickListener(this);
		successAdImage.setOnClickListener(this);
		// The finish banner spans the full screen width and a ninth of the screen height, e.g. a
		// 1080 by 1920 screen gives 1080 by 213 pixels, with a 20 pixel top margin.
		LinearLayout.LayoutParams finishImageParams = new LinearLayout.LayoutParams(
				ScreenUtil.getScreenWidth(this),
				ScreenUtil.getScreenHeight(this) / 9);
		finishImageParams.setMargins(0, 20, 0, 0);
		cashFinishImage.setLayoutParams(finishImageParams);
		turnInMoneyView = (TextView) findViewById(R.id.turn_in_money);
		tradeFailView = (TextView) findViewById(R.id.tv_trade_fiale);
		turnInMoneyView.setText(showInfo);

		// Called last because its callbacks write to titleView, the result layouts and the ad
		// images found above.
		loadOrderInfo();
	}

	/**
	 * Shows a loading indicator, queries the order by numId and picks the result layout; onFinish
	 * hides the indicator.
	 */
	private void loadOrderInfo() {
		showLoading();
		HttpClient.request(
				"Order/OrderInfo",
				new HttpObserver() {
					@Override
					public void onSuccess(Object jsonObject) {
						finishLayout.setVisibility(View.VISIBLE);
						titleView.setText("充值成功");
						// The success ad goes into successAdImage, whose surrounding layout loadAd
						// reveals only for the SUCCESS status.
						loadAd("SUCCESS", successAdImage);
					}

					@Override
					public void onFailure(int status_code, String msg) {
						super.onFailure(status_code, msg);
						// On failure the ad is loaded into huodongImage and the server message is
						// shown as the failure reason.
						loadAd("FAIL", huodongImage);
						titleView.setText("支付失败");
						failLayout.setVisibility(View.VISIBLE);
						tradeFailView.setText(msg);
					}

					@Override
					public void onFinish() {
						dismissLoading();
					}
				}, Pair.create("num_id", numId));
	}

	@Override
	protected void initListener() {
		findViewById(R.id.layout_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back: {
			setResult(RESULT_OK);
			finish();
			break;
		}
		// Broadcasts the shared close action so that screens listening for it can close, then
		// finishes the top activity through the app's activity stack rather than calling finish
		// directly.
		case R.id.reset_btn: {
			Intent intent = new Intent();
			intent.setAction("com.core.carp.zrclose");
			sendBroadcast(intent);
			setResult(RESULT_OK);
			ActivityStack.getInstance().finishTop();
			break;
		}
		case R.id.tv_return_myasset: {
			ViewUtils.openActivity(this, MyTotalAssetsActivity.class);
			Intent intent = new Intent();
			intent.setAction("com.core.carp.zrclose");
			sendBroadcast(intent);
			setResult(RESULT_OK);
			ActivityStack.getInstance().finishTop();
			break;
		}
		case R.id.iv_huodong: {
			ViewUtils.openActivity(PocketFinishActivity.this,
					AnnouncementActivity.class);
			Intent intent = new Intent();
			intent.setAction("com.core.carp.zrclose");
			sendBroadcast(intent);
			setResult(RESULT_OK);
			ActivityStack.getInstance().finishTop();
			break;
		}
		case R.id.tv_call_service: {
			// 点击客服电话，弹出呼叫客服对话框
			String service_phone = PreferenceUtils.getUserString(this,
					"service_phone");
			CallDialog callDialog = new CallDialog(this, "呼叫客服", service_phone);
			callDialog.show();
			break;
		}
		// Opens the page given by the url and title extras in a web view and closes this screen.
		case R.id.img_cashFinish: {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("path", url);
			startActivity(intent);
			finish();
			break;
		}
		// Opens the target address taken from the success ad response in loadAd.
		case R.id.iv_success_huodong: {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("path", successAimUrl);
			startActivity(intent);
			finish();
			break;
		}
		}
	}

	/**
	 * Requests the advert for the given pay status and the intent's order type, then loads its
	 * imgurl into the supplied view. For SUCCESS it also reveals the success ad block and keeps
	 * aim_url for the click handler. On any failure the success block is hidden.
	 */
	private void loadAd(final String payStatus, final ImageView imageView) {
		HttpClient.request("Ad/payAd",
				new HttpObserver<JSONObject>() {
					@Override
					public void onSuccess(JSONObject json) {
						if ("SUCCESS".equals(payStatus)) {
							successAdLayout.setVisibility(View.VISIBLE);
							successAimUrl = json.optString("aim_url");
						}
						String imgurl = json.optString("imgurl");
						ImageLoader2.loadImage(PocketFinishActivity.this,
								imgurl, imageView);
					}

					@Override
					public void onFailure(int status_code, String msg) {
						successAdLayout.setVisibility(View.GONE);
					}
				}, Pair.create("pay_status", payStatus), Pair.create("order_type", orderType));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initData, so the receiver does not outlive the activity.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

}
