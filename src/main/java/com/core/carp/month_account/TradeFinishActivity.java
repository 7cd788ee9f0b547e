/*
 * Shows the outcome of a transfer-in order and the follow-up actions offered after it. onCreate
 * runs initData, which reads the intent extras and registers a receiver that closes the page, then
 * afterInit, which binds the views and requests Order/OrderInfo. That response fills the step
 * list, the repay toggle, the gift address button and the prompt, and then triggers the payment ad
 * request with a SUCCESS or FAIL status. Clicks go through one onClick switch, and most exits
 * broadcast com.core.carp.zrrefresh or com.core.carp.zrclose before closing. The repay toggle
 * talks to Order/setContinueInvest in a two-step confirm flow.
 */
package com.core.carp.month_account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.address.MyGiftAndAddressActivity;
import com.core.carp.adapter.TradeStepAdapter;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.menu.InviteFriendActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.ActivityStack;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.dialog.FreshGuideDialog;
import com.core.carp.ui.dialog.MemberUpdateDialogBuilder;
import com.core.carp.ui.dialog.RepayDialog;
import com.core.carp.ui.dialog.RepayMessageDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.utils.NoScrollListView;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ScreenUtil;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.share.ShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import modelV4.TradeFinishInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转入结果页面
 */
public class TradeFinishActivity extends Base2Activity implements OnClickListener {
	private TextView titleText, tv_moreBuy;
	private TextView failText;
	private ImageView leftTitleImage;
	private NoScrollListView stepList;
	private boolean fromHdWeb; //是否来自活动页面

	private String bankName, cardNo;
	private CloseReceiver closeReceiver;
	private String pageTitle, pageUrl;
	private LinearLayout tradeFail_frame;
	private LinearLayout ll_year_web, lin_cardShare, ly_shareBanner, ly_more_buy;
	private ImageView cashFinishImage;
	private ImageView yearBannerImage;
	private String orderNumId;
	/**
	 * orderId, other_id and otherType are filled as strings only when Order/OrderInfo succeeds.
	 * They stay null before that, yet the address button and setContinueInvest send them as they
	 * are.
	 */
	private String orderId,other_id;
	private String otherType;
	private String statusText;
	private String giftId;
	private String userId;
	private String orderType;
	/**
	 * turnIn decides where a click on the finish image leads: the invite page when true, otherwise
	 * a web page built from pageTitle and pageUrl.
	 */
	private boolean arrived, turnIn;
	private String bannerUrl;
	private String payType;
	private Button btn_addr, btn_bannershare;
	private ImageView iv_ad;
	private int accountType;
	/**
	 * This is the account type used when starting another transfer-in from the prompt. It falls
	 * back to accountType when its own extra is missing or 0.
	 */
	private int accountTypeMore;
	private DisplayImageOptions options;
	private String shareLink, shareThumb,shareDesc,
			shareImageUrl,shareExtra, shareEnabled;
	private String shareSubtitle;
	/**
	 * This holds the share sheet built by showCardShareDialog. The btn_cancel and share cases in
	 * onClick dismiss it, and those views only exist inside that dialog.
	 */
	private Dialog dialog;

	private View layout_repay;
	private Button btn_repay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_cash_finish);
		tag = "TradeFinishActivity";
		// The order matters: afterInit ends by calling loadOrderInfo, which sends userId and
		// orderNumId. The ad request that follows sends orderType and accountType, and all of
		// these are set in initData.
		initData();
		initView();
		afterInit();
		initListener();
	}

	@Override
	protected void initData() {

		// The starting intent must carry extras. getExtras() returns null when there are none, and
		// these calls would then throw.
		// The older payment pages (SMS code, Shengpay) pass the order as "order_no".
		orderNumId = getIntent().getExtras().getString("num_id", getIntent().getStringExtra("order_no"));
		orderType = getIntent().getExtras().getString("order_type");
		fromHdWeb = getIntent().getBooleanExtra("isFromHDWeb", false);
		bannerUrl = getIntent().getExtras().getString("banner");
		pageUrl = getIntent().getExtras().getString("url");
		arrived = getIntent().getBooleanExtra("isArrive", false);
		turnIn = getIntent().getBooleanExtra("isTurnIn", false);
		pageTitle = getIntent().getStringExtra("title");
		accountType = getIntent().getIntExtra("account_type", 0);
		accountTypeMore = getIntent().getIntExtra("account_type_more", 0);
		// For example, account_type 3 with no account_type_more extra gives accountTypeMore 3. An
		// explicit account_type_more of 5 keeps 5.
		if (accountTypeMore == 0) {
			accountTypeMore = accountType;
		}

		userId = PreferenceUtils.getUserString(this, "uid");

		// This is registered here and unregistered in onDestroy. Any
		// com.core.carp.editaddressclose broadcast finishes this page through CloseReceiver.
		closeReceiver = new CloseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.core.carp.editaddressclose");
		registerReceiver(closeReceiver, filter);
	}

	@Override
	protected void afterInit() {
		titleText = (TextView) findViewById(R.id.title_center_text);
		titleText.setText("转入完成");

		tv_moreBuy = (TextView) findViewById(R.id.tv_more_buy);
		tv_moreBuy.setOnClickListener(this);

		failText = (TextView) findViewById(R.id.tv_trade_fiale);

		leftTitleImage = (ImageView) findViewById(R.id.title_left_img);
		leftTitleImage.setOnClickListener(this);
		yearBannerImage = (ImageView) findViewById(R.id.iv_year_banner);
		yearBannerImage.setOnClickListener(this);
		
		stepList = (NoScrollListView) findViewById(R.id.lv_trade_step);
		((Button) findViewById(R.id.reset_btn)).setText("完成");
		((Button) findViewById(R.id.reset_btn)).setTextColor(getResources()
				.getColor(R.color.orange));
		((Button) findViewById(R.id.reset_btn)).setOnClickListener(this);
		findViewById(R.id.tv_return_myasset).setOnClickListener(this);
		findViewById(R.id.tv_call_service).setOnClickListener(this);

		((Button) findViewById(R.id.reset_btn)).setVisibility(View.VISIBLE);

		lin_cardShare = (LinearLayout) findViewById(R.id.lin_cardShare);

		ll_year_web = (LinearLayout) findViewById(R.id.ll_year_web);

		ly_shareBanner = (LinearLayout) findViewById(R.id.ly_shareBanner);

		ly_more_buy = (LinearLayout) findViewById(R.id.ly_more_buy);
		
		findViewById(R.id.btn_cardshare).setOnClickListener(this);
		
		btn_bannershare = (Button) findViewById(R.id.btn_bannershare);
		btn_bannershare.setOnClickListener(this);
		btn_addr = (Button) findViewById(R.id.btn_address);
		btn_addr.setOnClickListener(this);

		cashFinishImage = (ImageView) findViewById(R.id.img_cashFinish);
		cashFinishImage.setOnClickListener(this);

		iv_ad = (ImageView) findViewById(R.id.iv_huodong);
		iv_ad.setOnClickListener(this);

		// The finish image spans the full screen width and one ninth of the height, using integer
		// division. A 1920 px tall screen gives 213 px, with a 20 px top margin.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				ScreenUtil.getScreenWidth(this),
				ScreenUtil.getScreenHeight(this) / 9);
		imgParams.setMargins(0, 20, 0, 0);
		cashFinishImage.setLayoutParams(imgParams);

		tradeFail_frame = (LinearLayout) findViewById(R.id.ly_tradefaile);

		// The share panels and the year web block start hidden.
		ly_shareBanner.setVisibility(View.GONE);
		lin_cardShare.setVisibility(View.GONE);
		ll_year_web.setVisibility(View.GONE);

		// This must run before loadOrderInfo, because the success callback shows layout_repay and
		// setContinueInvest reads btn_repay.
		initRepayViews();
		loadOrderInfo();
	}

	private void initRepayViews() {
		btn_repay = (Button) findViewById(R.id.btn_repay);
		layout_repay = findViewById(R.id.layout_repay);
		btn_repay.setOnClickListener(this);
	}

	/**
	 * The loading indicator is shown before the request. onFinish dismisses it whether the request
	 * succeeds or fails.
	 */
	private void loadOrderInfo() {
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(other_id)) {
			params.put("num_id", other_id);
		}
		showLoading();
		params.put("uid", userId);
		// The order is looked up by num_id from orderNumId together with userId. The response ids
		// are kept for the address page and the repay calls.
		HttpClient.request("Order/OrderInfo", new HttpObserver<TradeFinishInfo>() {
			@Override
			public void onSuccess(final TradeFinishInfo info) {
				titleText.setText("转入成功");
				AppLog.logVerbose("订单详情页",info.getMoney());
				other_id = info.getOther_id()+"";
				orderId = info.getOid()+"";
				otherType = info.getOther_type()+"";
				stepList.setAdapter(new TradeStepAdapter(TradeFinishActivity.this,
						info.getStep_data()));
				// A continue_show of "1" reveals the repay toggle. The guide dialog appears only
				// while the is_repay_dialog_show preference is false, and the flag is saved before
				// the dialog shows, so it is not repeated.
				if ("1".equals(info.getContinue_show())) {
					layout_repay.setVisibility(View.VISIBLE);
					boolean isFirstFan =  PreferenceUtils.getBoolean(TradeFinishActivity.this, "is_repay_dialog_show");
					if(!isFirstFan){
						PreferenceUtils.saveBoolean(TradeFinishActivity.this, "is_repay_dialog_show", true);
						FreshGuideDialog dialog2 = new FreshGuideDialog(TradeFinishActivity.this);
						dialog2.show();
					}
				}
				// Only an address_btn_show of "1" shows the gift address button. Any other value,
				// null included, hides it.
				if ("1".equals(info.getAddress_btn_show())) {
					btn_addr.setVisibility(View.VISIBLE);
				} else {
					btn_addr.setVisibility(View.GONE);
				}
				
				// With a prompt jump, the prompt goes into a dialog whose confirm button opens
				// prompt_jump_url in WebViewActivity. Otherwise the prompt is shown inline in
				// tv_moreBuy, and an empty prompt hides that row.
				if(info.isPromptJump()) {
					new MemberUpdateDialogBuilder().setButtonText(info.prompt_jump_title).setOnConfirm(new Runnable() {
						
						@Override
						public void run() {
							Intent intent = new Intent(self(),WebViewActivity.class);
							intent.putExtra("path",info.prompt_jump_url);
							startActivity(intent);
						}
					}).setContent(info.getPrompt()).setShowClose(true).setTitle(info.getPrompt_title()).show2(self());
				} else {
					String tempPrompt = info.getPrompt();
					if (!TextUtils.isEmpty(tempPrompt)) {
						ly_more_buy.setVisibility(View.VISIBLE);
						String temp = info.getPrompt_title();
						if (!TextUtils.isEmpty(temp)) {
							// The title part of the prompt is made clickable and colored. For
							// example, the prompt "转入成功，继续转入" with the title "继续转入" gives prestart
							// 5, so the spans cover 5 to 9. If the title is not found, the row is
							// shown but tv_moreBuy keeps its earlier text.
							int prestart = tempPrompt.indexOf(temp);
							if (prestart != -1) {
								SpannableString spannableString = new SpannableString(
										tempPrompt);
								spannableString.setSpan(new TurnInSpan(),
										prestart, prestart
												+ temp.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannableString.setSpan(
										new ForegroundColorSpan(getResources()
												.getColor(
														R.color.main_progress_color)),
										prestart, prestart
												+ temp.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								tv_moreBuy.setText(spannableString);
							}
						} else {
							tv_moreBuy.setText(tempPrompt);
						}
					} else {
						ly_more_buy.setVisibility(View.GONE);
					}
				}
				// The ad is requested only after the order details are applied, and is tagged as a
				// successful payment.
				loadAdImage(true);
			}
			@Override
			public void onFinish() {
				dismissLoading();
			}
			@Override
			public void onFailure(int code, String message) {
				// Only code 1001 switches the page to the failed state, showing the server message
				// and a FAIL ad. Other codes leave the "转入完成" title and load no ad.
				if (code == 1001) {
					titleText.setText("支付失败");
					tradeFail_frame.setVisibility(View.VISIBLE);
					failText.setText(message);
					loadAdImage(false);
				}
			}
		},Pair.create("num_id",orderNumId));
	}

	/**
	 * This asks Ad/payAd for a banner that matches the payment status, order type and account
	 * type. On success it stores the target link for the iv_huodong click and loads the image into
	 * iv_ad. On failure it hides iv_ad.
	 */
	private void loadAdImage(final boolean isSuccess){
		String paySuccessStatus = "SUCCESS";
			if (!isSuccess) {
				paySuccessStatus = "FAIL";
			}
		HttpClient.request("Ad/payAd", new HttpObserver<JSONObject>() {
				@Override
				public void onSuccess(JSONObject data) {
					// optString yields an empty string when aim_url is absent, so the ad click
					// then opens WebViewActivity with an empty path.
					adUrl = data.optString("aim_url");
					String img_url = data.optString("imgurl");
					ImageLoader2.loadImage(TradeFinishActivity.this, img_url, iv_ad);
				}

				@Override
				public void onFailure(int code, String message) {
					iv_ad.setVisibility(View.GONE);
				}

			},
			Pair.create("pay_status", paySuccessStatus),
			Pair.create("order_type", orderType),
			Pair.create("account_type",String.valueOf( accountType)));
	}

	/**
	 * adUrl stays null until Ad/payAd succeeds, and the ad click passes it as the web page path.
	 */
	private String adUrl;
	
	@Override
	protected void initListener() {
		findViewById(R.id.layout_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back: // 点击后返回原来页面

			// Both branches broadcast com.core.carp.zrrefresh. A page opened from an activity web
			// page finishes only itself, while other pages close through ActivityStack.finishTop.
			if (fromHdWeb) {
				Intent intentZRR = new Intent();
				intentZRR.setAction("com.core.carp.zrrefresh");
				sendBroadcast(intentZRR);
				this.finish();
			} else {

				Intent intentZR = new Intent();
				intentZR.setAction("com.core.carp.zrrefresh");
				sendBroadcast(intentZR);
				ActivityStack.getInstance().finishTop();
			}
			break;
		case R.id.title_left_img: // 点击后返回原来页面
			Intent intentBack = new Intent();
			intentBack.setAction("com.core.carp.zrrefresh");
			sendBroadcast(intentBack);
			ActivityStack.getInstance().finishTop();
			break;
		// The "完成" button broadcasts com.core.carp.zrclose instead of the refresh action, and
		// otherwise exits the same way as the back layout.
		case R.id.reset_btn: // 点击后返回原来页面

			if (fromHdWeb) {
				Intent intentZRWeb = new Intent();
				intentZRWeb.setAction("com.core.carp.zrclose");
				sendBroadcast(intentZRWeb);
				this.finish();
			} else {

				Intent intentZWeb = new Intent();
				intentZWeb.setAction("com.core.carp.zrclose");
				sendBroadcast(intentZWeb);
				ActivityStack.getInstance().finishTop();
			}

			break;
		case R.id.tv_return_myasset:
			ViewUtils.startActivity(this, MyTotalAssetsActivity.class);
			Intent intentMine = new Intent();
			intentMine.setAction("com.core.carp.zrclose");
			sendBroadcast(intentMine);
			ActivityStack.getInstance().finishTop();
			break;
		// When the toggle is selected, this sends action_type 2, which asks the server to flip the
		// setting directly. When it is not selected, it sends action_type 1, whose JSON reply
		// opens a RepayDialog, and confirming that dialog sends action_type 2. The return only
		// skips the break.
		case R.id.btn_repay://勾选预约复投
			if(btn_repay.isSelected())
			{
				setContinueInvest("2");
				return;
			}
			setContinueInvest("1");
			break;
		case R.id.tv_call_service:
			String tel = PreferenceUtils.getUserString(
					this, "service_phone");
			new CallDialog(this, "呼叫客服", tel).show();
			break;

		// This page finishes after starting either target, so Back does not return to it.
		case R.id.img_cashFinish: {// 图片的点击事件
			Intent intent2 = new Intent();
			if (turnIn) {
				intent2.setClass(this, InviteFriendActivity.class);
			} else {
				intent2.setClass(this, WebViewActivity.class);
				intent2.putExtra("title", pageTitle);
				intent2.putExtra("path", pageUrl);
			}
			startActivity(intent2);
			finish();
		}
			break;
		case R.id.iv_year_banner:
			Intent intent3 = new Intent();
			intent3.setClass(this, WebViewActivity.class);
			intent3.putExtra("title", pageTitle);
			intent3.putExtra("path", pageUrl);
			startActivity(intent3);
			break;
		case R.id.iv_huodong:
			Intent intent4 = new Intent(this, WebViewActivity.class);
			intent4.putExtra("path", adUrl);
			startActivity(intent4);
			finish();
			break;
		case R.id.tv_more_buy:
			Intent intentZ = new Intent();
			intentZ.setAction("com.core.carp.zrclose");
			sendBroadcast(intentZ);
			Intent in = new Intent(this, TurnInCustomActivity.class);
			in.putExtra("account_type", accountTypeMore);
			startActivity(in);
			ActivityStack.getInstance().finishTop();
			break;
		case R.id.btn_cardshare:
			showCardShareDialog();
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.tv_share2Wx:
			dialog.dismiss();
			// shareEnabled "1" puts shareImageUrl in the argument slot that otherwise gets
			// shareDesc. The link, title and thumb are the same in both cases.
			if ("1".equals(shareEnabled)) {
				ShareHelper.shareWebLink(TradeFinishActivity.this,
						SHARE_MEDIA.WEIXIN, pageUrl, pageTitle,
						shareImageUrl, shareThumb,shareListener);
			} else {
				ShareHelper.shareWebLink(TradeFinishActivity.this,
						SHARE_MEDIA.WEIXIN, pageUrl, pageTitle,
						shareDesc, shareThumb,shareListener);

			}
			break;
		case R.id.tv_share2WxCircle:
			dialog.dismiss();
			if ("1".equals(shareEnabled)) {
				ShareHelper.shareWebLink(TradeFinishActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, pageUrl, pageTitle,
						shareImageUrl, shareThumb,shareListener);
			} else {
				ShareHelper.shareWebLink(TradeFinishActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, pageUrl, pageTitle,
						shareDesc, shareThumb,shareListener);
			}
			break;
		case R.id.btn_bannershare:
			showCardShareDialog();
			break;
		case R.id.btn_address:// 填写礼品地址
			// zrclose is broadcast first. The same intent then gets an explicit class and is
			// reused to open the gift address page, with gift_id taken from other_id, the order id
			// and otherType.
			Intent intentEnd = new Intent();
			intentEnd.setAction("com.core.carp.zrclose");
			sendBroadcast(intentEnd);
			intentEnd.setClass(this, MyGiftAndAddressActivity.class);
			intentEnd.putExtra("gift_id", other_id);
			intentEnd.putExtra("oid", orderId);
			intentEnd.putExtra("other_type", otherType);
			startActivity(intentEnd);
			break;
		}
	}

	/**
	 * A click on the highlighted title part of the prompt opens TurnInCustomActivity with
	 * accountTypeMore and finishes only this page. The tv_more_buy click also broadcasts zrclose
	 * and closes through ActivityStack.
	 */
	class TurnInSpan extends ClickableSpan{
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(TradeFinishActivity.this, TurnInCustomActivity.class);
			intent.putExtra("account_type",accountTypeMore );
			startActivity(intent);
			finish();
		}
	
	}

	private class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}
	}
	/**
	 * Start and result are ignored. Only an error, which includes the throwable's message, or a
	 * cancel shows a long toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override

		public void onStart(SHARE_MEDIA share_media) {

		}


		@Override
		public void onResult(SHARE_MEDIA platform) {

		}


		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(self(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}


		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(self(), "取消了", Toast.LENGTH_LONG).show();

		}

	};

	/**
	 * The dialog text comes from the title and desc keys of the server reply. Confirming it
	 * dismisses the dialog and sends action_type 2, which performs the actual toggle.
	 */
	private void showPromptDialog(JSONObject data) {
		if (data == null) {
			return;
		}
		final RepayDialog repayDialog = new RepayDialog(self(),data.optString("title"),data.optString("desc"));
		repayDialog.sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				repayDialog.dismiss();
				setContinueInvest("2");
			}
		});
		repayDialog.show();
	}

	/**
	 * 设置是否预约复投
	 */
	private void setContinueInvest(final String actionType) {
		// continue_status reports the toggle's current state rather than the target state: 1 when
		// selected, 2 when not. For example, an unselected toggle sends continue_status 2 with
		// action_type 1, then 2 with action_type 2 after confirmation.
		Map<String, String> params = HttpClient.createParams();
		params.put("oid", orderId);
		if(btn_repay.isSelected())
		{
			params.put("continue_status", "1");
		}
		else
		{
			params.put("continue_status", "2");
		}
		params.put("action_type",actionType);
		HttpClient.requestWithParams("Order/setContinueInvest",new HttpObserver<String>() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(String mesage) {
				// An empty success message ends the callback. For action_type 2 this also skips
				// flipping the toggle, so the button changes only when the server returns text.
				if(TextUtils.isEmpty(mesage)) {
					return;
				}
				if("1".equals(actionType)) {
					try {
						JSONObject jsonObject = new JSONObject(mesage);
						showPromptDialog(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if("2".equals(actionType)){
					// The toggle is flipped only after the server accepts the change, and then the
					// returned message is shown in a RepayMessageDialog.
					if(btn_repay.isSelected())
					{
						btn_repay.setSelected(false);
					}
					else
					{
						btn_repay.setSelected(true);
					}
					if(TextUtils.isEmpty(mesage)){
						return;
					}
					new RepayMessageDialog(TradeFinishActivity.this,mesage).show();
				}
				
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}

			@Override
			public void onFailure(int code, String message) {
				// An empty failure message is ignored silently. Code 1001 on the first step
				// (action_type 1) gets a RepayMessageDialog, and any other failure becomes a
				// toast.
				if(TextUtils.isEmpty(message)) {
					return;
				}
				if("1".equals(actionType) && code == 1001) {
					new RepayMessageDialog(TradeFinishActivity.this,message).show();
				}else{
					ToastUtils.show(TradeFinishActivity.this, message);
				}
				
			}
		},params);
	}
	/**
	 * A new bottom share sheet is built on each call and replaces the dialog field. Its buttons
	 * route back into onClick, which dismisses it before sharing.
	 */
	private void showCardShareDialog() {
		View view = getLayoutInflater().inflate(R.layout.card_share, null);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_share2Wx).setOnClickListener(this);
		view.findViewById(R.id.tv_share2WxCircle).setOnClickListener(this);
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		// Setting y to the display height pushes the window to the bottom edge, and the full-width
		// layout makes it a sheet sliding up with main_menu_animstyle.
		lp.y = getWindowManager().getDefaultDisplay().getHeight();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in initData. The receiver is removed before the base
		// class teardown.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
}
