/*
 * Runs an SMS verification screen for several card payment, recharge and card-binding flows, where
 * boolean intent extras pick one send endpoint and one matching confirm endpoint. initData reads
 * the extras, starts the resend countdown and fires the first send request. afterInit and
 * initListener then wire the buttons and a text watcher that enables the confirm button only while
 * a code is typed. Every request posts a map through ApiClient and decodes the reply the same way:
 * UTF-8 bytes, ResponseDecoder.decode, then the des_data field decrypted with
 * AppConfig2.signKeyPrimary. Send replies keep their returned id in transId, which only
 * confirmBindCard posts back. Most confirm replies open a finish screen on success, while the bind
 * confirmation toasts and closes.
 */
package com.core.carp.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.pocket.PocketFinishActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.ui.dialog.password.PasswordDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.SmsCodeSender;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;
import model.LQPayResult;
import model.PayResult;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the user types the SMS code. It keeps the order, the user and the flow flags from
 * the launching intent, and it implements PasswordDialog's listener, whose closePage callback just
 * finishes the activity.
 */
public class SMSCodeActivity extends Base2Activity implements View.OnClickListener, PasswordDialog.PasswordDialogListener{
	private TextView titleText;//title
	private Button registerButton, sendCodeButton;//注册按钮
	private EditText codeEditText;//验证码
	private TextView phoneText;

	private String pendingTag = "";
	private int resendInterval = 60;
	/**
	 * Single timer shared by initData, the resend click and onDestroy. It is created once, so each
	 * resend restarts this same instance from its full length instead of stacking a second timer.
	 */
	private CodeCountDownTimer countDownTimer;

	// 验证码倒计时方类
	class CodeCountDownTimer extends CountDownTimer {

		/**
		 * Counts down the resend delay on sendCodeButton. Each tick keeps the button disabled and
		 * shows the seconds left, and the finish callback restores it, so a second send can only
		 * be clicked once the full delay has run out.
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Runs once the whole delay has passed. It restores the idle background, the send label
		 * and the grey text colour, and makes the button clickable again so onClick can resend.
		 */
		@Override
		public void onFinish() {
			// 停止计时，刷新界面
			countDownTimer.cancel();
			sendCodeButton.setBackgroundResource(R.drawable.bg_corner_cancel);
			sendCodeButton.setText("发送验证码");
			sendCodeButton.setClickable(true);
			sendCodeButton
					.setTextColor(getResources().getColor(R.color.color_hei_8));

		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Disabling on every tick, not just once, keeps the button locked for the whole delay,
			// including right after a resend restarts the timer.
			sendCodeButton.setClickable(false);
			sendCodeButton.setBackgroundResource(R.drawable.code_bg);
			// Integer division truncates the remaining time. For example, 45,300 ms left gives
			// 45300 / 1000 = 45, which is shown before the seconds suffix.
			sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");
			sendCodeButton.setTextColor(getResources().getColor(R.color.white));
		}

	}

	/**
	 * Timer whose callbacks do nothing. Starting it would only let the given time run out without
	 * touching any view.
	 */
	class NoopCountDownTimer extends CountDownTimer {
		/**
		 *
		 * @param millisInFuture
		 *            The number of milliseconds in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public NoopCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Do nothing
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
	/**
	 * Launching intent, kept in a field so initData can read all its extras in one place.
	 */
	private Intent intent;
	/**
	 * Flow flags read once in initData. The send tree checks them in the order isFromFuYou,
	 * isJdPay, isRelacePay, isRealNameBind, and isFromPocket chooses between the two variants
	 * inside most branches. An earlier flag wins, so isFromFuYou=true with isJdPay=true takes the
	 * isFromFuYou path.
	 */
	private boolean isRealNameBind;
	private boolean isYearAccount;
	private boolean isDayAccount;
	private boolean isFromFuYou;
	private boolean isRelacePay;
	private boolean isJdPay;
	private boolean isFromPocket;

	/**
	 * The call order matters. initData fires the first send and starts the timer, initView binds
	 * the views, afterInit relabels registerButton and adds the watcher, and initListener finally
	 * sets the initial button state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_code);
		// Must be set before initData, whose verbose logs use tag as their prefix.
		tag = "RegisSendhbtActivity";
		initData();
		initView();
		afterInit();
		initListener();
	}

	@Override
	protected void initData() {
		intent = getIntent();
		// Missing extras default to false, so an intent with no flags at all falls through to the
		// last branch and calls requestBaofuTurnIn.
		isRealNameBind = intent.getBooleanExtra("isRealNameBind",false);
		isYearAccount = intent.getBooleanExtra("isYearAccount", false);
		isDayAccount = intent.getBooleanExtra("isDayAccount", false);
		isFromFuYou = intent.getBooleanExtra("isFromFuYou", false);
		isJdPay = intent.getBooleanExtra("isjdpay",false);
		isRelacePay =intent.getBooleanExtra("isRelacePay",false);
		isFromPocket = intent.getBooleanExtra("isFromPocket",false);
		// orderNo and uid are put into the request maps exactly as read, including null when the
		// extra is absent.
		orderNo = intent.getStringExtra("order_no");
		AppLog.logVerbose(tag+",orderno", "orderno="+orderNo);
		uid = intent.getStringExtra("uid");
		// money stays null when the intent has no amount. It is then posted that way by
		// requestRechargeSms and recorded that way in the analytics events.
		if(intent.hasExtra("money")) {
			money = intent.getStringExtra("money");
		}
		AppLog.logVerbose(tag+",orderno", "money="+money);
		// The delay in seconds comes from SmsCodeSender's shared countdown. For example, 60 gives
		// 60 × 1000 = 60000 ms in total with a tick every 1000 ms.
		countdownSeconds = SmsCodeSender.getInstance().countdown;
		countDownTimer = new CodeCountDownTimer(countdownSeconds * 1000, 1000);
		// start() only posts a message to the main-thread queue, so the first onTick runs after
		// onCreate returns, by which time initView has bound sendCodeButton.
		countDownTimer.start();
		// Sends the first SMS as soon as the screen opens. This tree must stay identical to the
		// resend tree in onClick, or a resend would call a different endpoint than the first send.
		// For example, isFromFuYou=false, isJdPay=true and isFromPocket=true calls
		// requestFastFuyouTurnIn.
		if(isFromFuYou){
			if(isFromPocket){
				requestFastFuyouOrder();
			}else{
				requestFuyouTurnIn();
			}
		}else {
			if(isJdPay){
				 if(isFromPocket){
					 requestFastFuyouTurnIn();
				 }else{
					 requestFuyouOrder();
			 	}
			}else if(isRelacePay){
					requestRechargeSms();
			}else{
				if(isRealNameBind){
					requestBindSms();
				}else{
					if(isFromPocket){
						requestFastBaofuOrder();
					}else {
						requestBaofuTurnIn();
					}
				}
			}
		}
	}

	@Override
	protected void initView() {
		sendCodeButton = (Button) findViewById(R.id.register_send_code);
		phoneText = (TextView) findViewById(R.id.tv_phoneNum);
		codeEditText = (EditText) findViewById(R.id.register_yanzhencode);
		titleText = (TextView) findViewById(R.id.tv_title_two);
		// The right-hand title view is hidden, so layout_back_two is the only back control on
		// screen.
		titleText.setVisibility(View.GONE);
		registerButton = (Button) findViewById(R.id.register);
		((TextView) findViewById(R.id.title_center_two)).setText("验证码");
		// Shows the stored bank phone number, or an empty string when none is saved.
		// requestRechargeSms, requestBindSms and confirmBindCard post the same preference key.
		phoneText.setText(PreferenceUtils.getUserStringOrDefault(this,"bank_tel",""));
	}

	// 注册刷新按钮
	private void refreshRegisterButton() {
		// Enables the confirm button only for a non-empty code. onClick rejects an empty code as
		// well, so these two checks must agree.
		if (!StringUtil.isEmpty(codeEditText.getText().toString())) {

		registerButton.setClickable(true);
			registerButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
			registerButton.setTextColor(getResources().getColor(
					R.color.white));

		} else {
			// 按钮不能用
			registerButton.setClickable(false);
			registerButton.setBackgroundResource(R.drawable.btn_clickfalse);
			registerButton.setTextColor(getResources()
					.getColor(R.color.white));
		}
	}

	@Override
	protected void afterInit() {
		// Only the card-binding flow relabels the confirm button. Every other flow keeps the text
		// from the layout.
		if(isRealNameBind){
			registerButton.setText("实名绑定");
		}
		// Re-evaluates the confirm button on every edit, so clearing the field disables the button
		// again at once.
		codeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				refreshRegisterButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}


	@Override
	protected void initListener() {
		findViewById(R.id.layout_back_two).setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		// Sets the starting disabled state, because the field opens empty and no text change has
		// fired yet.
		refreshRegisterButton();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops any pending tick from updating sendCodeButton after the activity
		// is gone. The null check covers a destroy that happens before initData has created the
		// timer.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	// 点击事件
	@Override
	public void onClick(View v)  {
		// Handles three kinds of click: back closes the screen, send restarts the countdown and
		// resends, and confirm validates the code and calls the matching confirm request.
		switch (v.getId()) {
		case R.id.layout_back_two://返回
			this.finish();
			break;
		case R.id.tv_title_two:
			this.finish();
			break;
		case R.id.register_send_code://重发验证码
			// start() restarts the shared timer from the full delay. The countdown keeps this
			// button unclickable, so a resend only happens after onFinish has enabled it again.
			countDownTimer.start();
			// Must mirror the send tree in initData exactly, so the resend reaches the same
			// endpoint as the first send.
			if(isFromFuYou){
				if(isFromPocket){
					requestFastFuyouOrder();
				}else {
					requestFuyouTurnIn();
				}
			}else {
				if(isJdPay){
					if(isFromPocket){
						requestFastFuyouTurnIn();
					}else{
						requestFuyouOrder();
					}
				}else if(isRelacePay){
					requestRechargeSms();
				}else{
					if(isRealNameBind) {
						requestBindSms();
					}else {
						if(isFromPocket){
							requestFastBaofuOrder();
						}else {
							requestBaofuTurnIn();
						}
					}
				}
			}
			break;
		case R.id.register://确定按钮
			String verifyCode = codeEditText.getText().toString();

			if (StringUtil.isEmpty(bankCardNo)) {
				bankCardNo = "";
			}
			// An empty code stops here with a toast, and no request is made.
			if (StringUtil.isEmpty(verifyCode)) {

				ToastUtils.showToast(SMSCodeActivity.this, "验证码不能为空!");
			} else {
				// Stored in the field because every confirm method reads verifyCode instead of
				// taking a parameter. In this class, the confirm methods are only called right
				// after this assignment.
				this.verifyCode  = verifyCode;
				// For isFromFuYou flows, pocket orders confirm through confirmPocketFuyou at
				// lqFuiouPayPath, and all other orders reach confirmFuyouPayment at fuiouPayPath.
				if(isFromFuYou){
					if(isFromPocket){
						confirmPocketFuyou();
					}else {
						if(isFromPocket){
							confirmPocketFuyou();
						}else {
							confirmFuyouPayment();
						}
					}
				}else {
					// For isJdPay flows, pocket orders post to lqJdpayPayRequestPath through
					// confirmBaofuTurnIn, and the rest post to jdpayPayRequestPath through
					// confirmFuyouOrder.
					if(isJdPay){
						if(isFromPocket){
							confirmBaofuTurnIn();
						}else{
							confirmFuyouOrder();
						}
					}else if(isRelacePay){
						if(isFromPocket){
							confirmTransfer();
						}else{
							confirmTransferPocket();
						}
					}else{
						// Binding confirms with the transId saved by requestBindSms. Otherwise,
						// pocket orders use confirmPocketPayment and all remaining orders use
						// confirmPayment.
						if(isRealNameBind) {
							confirmBindCard();
						}else {
							if(isFromPocket){
								confirmPocketPayment();
							}else {
								confirmPayment();
							}
						}
					}
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Left empty, so a refresh request does nothing on this screen.
	 */
	@Override
	public void onRefresh() {

	}
	/**
	 * Amount from the intent. It is posted only by requestRechargeSms and recorded as the _ct_
	 * value of the analytics events.
	 */
	private String money;
	/**
	 * 调用充值接口
	 */
	protected void requestRechargeSms() {
		// Asks sendSmsCodePath to send a recharge code, posting the stored card tail number, the
		// phone, the amount and a fixed kw value. On success the returned string becomes transId.
		// A non-success reply shows nothing.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		AppLog.logVerbose("test*****", "bank_card_tail_num");
		params.put("card_id", PreferenceUtils.getUserStringOrDefault(this,"bank_card_tail_num",""));
		params.put("tel", PreferenceUtils.getUserStringOrDefault(this,"bank_tel",""));
		params.put("money",money);
		params.put("kw","MESSAGE_MOBILE_BFCZM");
		// The handler is created on the UI thread, so AsyncHttpResponseHandler delivers its
		// callbacks there. That lets them toast, start activities and call finish directly.
		ApiClient.postMapParams(AppConfig2.sendSmsCodePath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Loading is dismissed before parsing starts, so the spinner closes even when the
				// decoding below throws.
				dismissLoading();
				try {
					// Every handler in this class repeats this decode: read the bytes as UTF-8,
					// run ResponseDecoder.decode, then decrypt the des_data field. A reply without
					// des_data throws JSONException here.
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.baofapiBindSmsPath, desData);
					Gson gson  = new Gson();
					// The TypeToken keeps the generic argument at runtime, so Gson fills
					// BaseModel's data as a String.
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
					}
				} catch (JsonSyntaxException e) {
					// Each failure in the chain is only printed. The user gets no toast, and
					// transId keeps its previous value.
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Order id from the intent. Most requests post it as ord_id, and the two transfer
	 * confirmations post it as trans_id.
	 */
	private String orderNo;
	/**
	 * Posted under the key u_id or uid depending on the endpoint. The pocket endpoints and both
	 * transfer confirmations use uid.
	 */
	private String uid;
	private String bankCardNo;
	/**
	 * Resend delay in seconds, copied from SmsCodeSender in initData and multiplied by 1000 for
	 * the timer.
	 */
	private int countdownSeconds;
	/**
	 * Holds the code once onClick has accepted it. Every confirm method posts it under the key
	 * code.
	 */
	private String verifyCode = "66666";
	/**
	 * 调用发送短信接口
	 */
	protected void requestBindSms() {
		// Asks baofapiBindSmsPath to text a binding code, posting the stored full card number,
		// phone, real name and ID number. On success the returned string becomes transId, which
		// confirmBindCard must send back. A non-success reply leaves transId unchanged and shows
		// nothing.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("banknum", PreferenceUtils.getUserStringOrDefault(this,"bank_card_all_num",""));
		params.put("banktel", PreferenceUtils.getUserStringOrDefault(this,"bank_tel",""));
		params.put("realname", PreferenceUtils.getUserStringOrDefault(this,"realName",""));
		params.put("idnum", PreferenceUtils.getUserStringOrDefault(this,"id_card",""));
		// The request is asynchronous, so transId is only updated when the reply arrives. A bind
		// confirmation clicked before that posts whatever transId held earlier.
		ApiClient.postMapParams(AppConfig2.baofapiBindSmsPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData = jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.baofapiBindSmsPath, desData);
					Gson gson  = new Gson();
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
					}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}
	/**
	 * Confirms a non-pocket transfer at checkPayPath, with the order id sent as trans_id. On
	 * success it opens TradeFinishActivity with the PayResult fields; otherwise it toasts the
	 * server message.
	 */
	protected void confirmTransferPocket() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("trans_id", orderNo);
		params.put("code", verifyCode);
		ApiClient.postMapParams(AppConfig2.checkPayPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.checkPayPath, desData);
					Gson gson  = new Gson();
					BaseModel<PayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<PayResult>>() {
							}.getType());
					// m.getData() is read only inside the success branch. Each extra comes from
					// the PayResult, the two account flags are passed through, and isTurnIn is
					// always true.
					if(m.isSuccess()){
						Intent intent = new Intent(SMSCodeActivity.this,TradeFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("income_date",m.getData().getIncome_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						// Calling finish() after startActivity drops this screen, so Back from the
						// result screen does not return to code entry.
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Default non-pocket confirmation at baofapiPayPath, posting u_id, ord_id and code. Success
	 * and failure are handled the same way as in confirmTransferPocket.
	 */
	protected void confirmPayment(){
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("ord_id", orderNo);
		params.put("code",verifyCode);
		ApiClient.postMapParams(AppConfig2.baofapiPayPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.baofapiPayPath, desData);
					Gson gson  = new Gson();
					BaseModel<PayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<PayResult>>() {
							}.getType());
					if(m.isSuccess()){
						Intent intent = new Intent(SMSCodeActivity.this,TradeFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("income_date",m.getData().getIncome_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * 富友验证码确认支付
	 */
	protected void confirmFuyouPayment(){
		// Confirmation for non-pocket isFromFuYou orders at fuiouPayPath, posting u_id, ord_id and
		// code. Success opens TradeFinishActivity; failure toasts the server message.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("ord_id", orderNo);
		params.put("code",verifyCode);
		ApiClient.postMapParams(AppConfig2.fuiouPayPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.fuiouPayPath, desData);
					Gson gson  = new Gson();
					BaseModel<PayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<PayResult>>() {
							}.getType());
					if(m.isSuccess()){
						Intent intent = new Intent(SMSCodeActivity.this,TradeFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("income_date",m.getData().getIncome_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 调用发送短信接口
	 */
	protected void requestBaofuTurnIn() {
		// Default send for a non-pocket order at baofapiPaySmsPath. On success it stores transId
		// and records the fast_baofu_turn_in event. A non-success reply is silent.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("ord_id", orderNo);
		ApiClient.postMapParams(AppConfig2.baofapiPaySmsPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.baofapiBindSmsPath, desData);
					Gson gson  = new Gson();
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
						HashMap<String, String> params1 = new HashMap<>();
						params1.put("_ct_", money);
						// The event carries money under _ct_, so it records null when the intent
						// had no amount.
						MobclickAgent.onEvent(SMSCodeActivity.this,"fast_baofu_turn_in",params1);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 调用发送短信接口
	 */
	protected void requestFuyouTurnIn() {
		// Non-pocket send for isFromFuYou at fuiouPaySmsPath. Unlike the other order send methods,
		// it toasts the server message when the reply is not a success.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("ord_id", orderNo);
		ApiClient.postMapParams(AppConfig2.fuiouPaySmsPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.fuiouPaySmsPath, desData);
					Gson gson  = new Gson();
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
						HashMap<String, String> params1 = new HashMap<>();
						params1.put("_ct_", money);
						MobclickAgent.onEvent(SMSCodeActivity.this,"fast_fuyou_turn_in",params1);
					}else {
						ToastUtils.showToast(SMSCodeActivity.this, m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Id returned by the latest successful send. It starts empty, each successful send or resend
	 * overwrites it, and only confirmBindCard reads it.
	 */
	private String transId = "";
	/**
	 * Binds the card at baofapiBindPath, posting the same stored personal data plus bankinfo_id,
	 * the transId from requestBindSms and the typed code. Its reply is read as raw JSON instead of
	 * going through BaseModel.
	 */
	protected void confirmBindCard() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("banknum", PreferenceUtils.getUserStringOrDefault(this,"bank_card_all_num",""));
		params.put("banktel", PreferenceUtils.getUserStringOrDefault(this,"bank_tel",""));
		params.put("name", PreferenceUtils.getUserStringOrDefault(this,"realName",""));
		params.put("idcard", PreferenceUtils.getUserStringOrDefault(this,"id_card",""));
		params.put("bankid",PreferenceUtils.getUserStringOrDefault(this,"bankinfo_id",""));
		params.put("trans_id",transId);
		params.put("code",verifyCode);
		ApiClient.postMapParams(AppConfig2.baofapiBindPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData = jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.baofapiBindPath, desData);
					JSONObject jObject = new JSONObject(desData);
					// Code 1000 toasts success and closes the screen, and 1001 shows the server
					// message and also closes. Any other code shows msg, or an empty string when
					// msg is absent, and keeps the screen open for another try. A missing code
					// makes getInt throw, and the catch below only prints that.
					switch (jObject.getInt("code")) {
						case 1000:
							ToastUtils.showToast(SMSCodeActivity.this,"绑定成功!");
							finish();
							break;
						case 1001:
							ToastUtils.showToast(SMSCodeActivity.this,jObject.getString("msg"));
							finish();
							break;
						default:
							ToastUtils.showToast(SMSCodeActivity.this,jObject.optString("msg"));
							break;
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 口袋账户快捷支付发送验证码
	 */
	protected void requestFastBaofuOrder() {
		// Pocket send at lqBaofapiPaySmsPath, posting uid and ord_id. On success it stores transId
		// and records fast_baofu_turn_in; a non-success reply is silent.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ord_id", orderNo);
		ApiClient.postMapParams(AppConfig2.lqBaofapiPaySmsPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.lqBaofapiPaySmsPath, desData);
					Gson gson  = new Gson();
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
						HashMap<String, String> params1 = new HashMap<>();
						params1.put("_ct_", money);
						MobclickAgent.onEvent(SMSCodeActivity.this,"fast_baofu_turn_in",params1);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Pocket confirmation at lqBaofapiPayPath. The reply data is parsed as an LQPayResult, and
	 * success opens PocketFinishActivity.
	 */
	protected void confirmPocketPayment() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ord_id", orderNo);
		params.put("code",verifyCode);
		ApiClient.postMapParams(AppConfig2.lqBaofapiPayPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData = jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.lqBaofapiPayPath, desData);
					Gson gson  = new Gson();
					BaseModel<LQPayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<LQPayResult>>() {
							}.getType());
					if(m.isSuccess()){
						// Pocket results add no income_date extra, which is the one field the
						// TradeFinishActivity launches include and these leave out.
						Intent intent = new Intent(SMSCodeActivity.this,PocketFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Pocket send for isFromFuYou at lqFuiouPaySmsPath. On success it stores transId and records
	 * fast_fuyou_turn_in; otherwise it stays silent.
	 */
	protected void requestFastFuyouOrder() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ord_id", orderNo);
		ApiClient.postMapParams(AppConfig2.lqFuiouPaySmsPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.lqFuiouPaySmsPath, desData);
					Gson gson  = new Gson();
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
						HashMap<String, String> params1 = new HashMap<>();
						params1.put("_ct_", money);
						MobclickAgent.onEvent(SMSCodeActivity.this,"fast_fuyou_turn_in",params1);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Pocket confirmation for isFromFuYou at lqFuiouPayPath. It parses an LQPayResult and opens
	 * PocketFinishActivity on success.
	 */
	protected void confirmPocketFuyou(){
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ord_id", orderNo);
		params.put("code",verifyCode);
		ApiClient.postMapParams(AppConfig2.lqFuiouPayPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.lqFuiouPayPath, desData);
					Gson gson  = new Gson();
					BaseModel<LQPayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<LQPayResult>>() {
							}.getType());
					if(m.isSuccess()){
						Intent intent = new Intent(SMSCodeActivity.this,PocketFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Confirms a pocket transfer at lqCheckPayPath, with the order id sent as trans_id. It parses
	 * an LQPayResult and opens PocketFinishActivity on success.
	 */
	protected void confirmTransfer() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("trans_id", orderNo);
		params.put("code", verifyCode);
		ApiClient.postMapParams(AppConfig2.lqCheckPayPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.lqCheckPayPath, desData);
					Gson gson  = new Gson();
					BaseModel<LQPayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<LQPayResult>>() {
							}.getType());
					if(m.isSuccess()){
						Intent intent = new Intent(SMSCodeActivity.this,PocketFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Non-pocket send for isJdPay at jdpayPaySignPath, posting u_id and ord_id. On success it
	 * stores transId and records fast_fuyou_turn_in.
	 */
	protected void requestFuyouOrder() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("ord_id", orderNo);
		ApiClient.postMapParams(AppConfig2.jdpayPaySignPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.jdpayPaySignPath, desData);
					Gson gson  = new Gson();
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
						HashMap<String, String> params1 = new HashMap<>();
						params1.put("_ct_", money);
						MobclickAgent.onEvent(SMSCodeActivity.this,"fast_fuyou_turn_in",params1);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Non-pocket confirmation for isJdPay at jdpayPayRequestPath. It parses a PayResult and opens
	 * TradeFinishActivity on success.
	 */
	protected void confirmFuyouOrder(){
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("u_id", uid);
		params.put("ord_id", orderNo);
		params.put("code", verifyCode);
		ApiClient.postMapParams(AppConfig2.jdpayPayRequestPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.jdpayPayRequestPath, desData);
					Gson gson  = new Gson();
					BaseModel<PayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<PayResult>>() {
							}.getType());
					if(m.isSuccess()){
						Intent intent = new Intent(SMSCodeActivity.this,TradeFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("income_date",m.getData().getIncome_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Pocket send for isJdPay at lqJdpayPaySignPath, posting uid and ord_id. On success it stores
	 * transId and records fast_fuyou_turn_in.
	 */
	protected void requestFastFuyouTurnIn() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ord_id", orderNo);
		ApiClient.postMapParams(AppConfig2.lqJdpayPaySignPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.lqJdpayPaySignPath, desData);
					Gson gson  = new Gson();
					BaseModel<String> m = gson.fromJson(desData,
							new TypeToken<BaseModel<String>>() {
							}.getType());
					if(m.isSuccess()){
						transId = m.getData();
						HashMap<String, String> params1 = new HashMap<>();
						params1.put("_ct_", money);
						MobclickAgent.onEvent(SMSCodeActivity.this,"fast_fuyou_turn_in",params1);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Pocket confirmation for isJdPay at lqJdpayPayRequestPath. It parses an LQPayResult and opens
	 * PocketFinishActivity on success.
	 */
	protected void confirmBaofuTurnIn(){
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ord_id", orderNo);
		params.put("code", verifyCode);
		ApiClient.postMapParams(AppConfig2.lqJdpayPayRequestPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
						  Throwable arg3) {
				dismissLoading();
				ToastUtils.showToast(SMSCodeActivity.this,getResources().getString(R.string.default_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				dismissLoading();
				try {
					String json_data = new String(response, "UTF-8");
					json_data = ResponseDecoder.decode(json_data);
					JSONObject jsonObject = new JSONObject(json_data);
					String desData =  jsonObject.getString("des_data");
					desData = DesUtil.decrypt(desData,AppConfig2.signKeyPrimary);
					AppLog.logVerbose(SMSCodeActivity.this.tag+",url="+AppConfig2.lqJdpayPayRequestPath, desData);
					Gson gson  = new Gson();
					BaseModel<LQPayResult> m = gson.fromJson(desData,
							new TypeToken<BaseModel<LQPayResult>>() {
							}.getType());
					if(m.isSuccess()){
						Intent intent = new Intent(SMSCodeActivity.this,PocketFinishActivity.class);
						intent.putExtra("order_no",orderNo);
						intent.putExtra("show_info",m.getData().getMoney());
						intent.putExtra("start_date",m.getData().getStart_date());
						intent.putExtra("banner",m.getData().getBanner());
						intent.putExtra("url",m.getData().getUrl());
						intent.putExtra("title",m.getData().getTitle());
						intent.putExtra("isYearAccount",isYearAccount);
						intent.putExtra("isDayAccount",isDayAccount);
						intent.putExtra("isTurnIn",true);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.showToast(SMSCodeActivity.this,m.getMsg());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Listener callback that closes this screen with no further cleanup. The timer is still
	 * cancelled in onDestroy.
	 */
	@Override
	public void closePage() {
		SMSCodeActivity.this.finish();
	}

}
