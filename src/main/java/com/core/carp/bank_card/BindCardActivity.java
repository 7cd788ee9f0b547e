/*
 * Collects a user's real name, ID card number, bank card number and bank phone, then posts them to
 * the bank-binding endpoint. onCreate reads intent extras and preferences, finds the views and
 * attaches text watchers. It then calls loadBankInfo, which either prefills the form from the
 * server or forwards to BindCardSelect2Activity when the card cannot be modified. The watchers
 * space out the card and ID numbers, keep the next button clickable only while every field has
 * text, and look up the bank once six card digits are typed. bankId and bankName are shared state,
 * filled by the bank list result, that lookup or the server info, and submitBind refuses to bind
 * until bankId is set.
 */
package com.core.carp.bank_card;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.carp.AgreementActivity;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.ui.dialog.TitleMenuDialog;
import com.core.carp.ui.dialog.VerifyCodeDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PhoneNumberWatcher;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.by.discount.view.MyEditText;
import com.lorrimex.stocks.http.HttpClient;

import java.util.Map;

import modelV4.BankInfo;

import org.json.JSONObject;

public class BindCardActivity extends Base2Activity implements
		View.OnClickListener {

	/**
	 * Request code passed with the CALL_PHONE request, so onRequestPermissionsResult can pick out
	 * its own result.
	 */
	private final static int permissionRequestCode = 10010;
	private Button nextButton;
	// 是否同意用户协议
	private CheckBox agreeCheck;
	private String uid;
	private String type;
	private EditText bankNoEdit;
	private VerifyCodeDialog verifyDialog;
	private TextView bankView;
	// 额度
	private TextView bankLimitView;
	/**
	 * Written by onActivityResult, loadBankName and loadBankInfo, whichever runs last; it is sent
	 * with the bind request and saved to preferences after success.
	 */
	private String bankName;

	private String monMoneyValue;
	private String dayMoney = "nodata";
	private boolean is7DayDetailTurnIn, is3DayDetailTurnIn;
	private EditText phoneEdit;

	private EditText nameEdit;
	private MyEditText idCardEdit;
	/**
	 * bankId has the same three writers as bankName; while it is empty, submitBind shows a toast
	 * instead of posting.
	 */
	private String bankId, pocketKey;

	private boolean isFromMainLqTurnOut, isFromSecurity;
	private ImageView titleImg;
	private CallDialog serviceDialog;
	private String serviceTel;
	private Bundle bundle;
	private boolean isFromMainHqTurnOut;
	private String attornId, attornMoney;
	private boolean isYearAttorn;
	private boolean isFromHdWeb, fromHq;
	private String payMark, giftId, cardId;
	private String eventKey;
	private String isCard;
	private String openCity;
	private boolean isHqDetailTurnIn, isDayTurnIn, isYearDetailTurnOut,
			isDayTurnOut;

	private boolean isMonthDetailTurnIn, isYearDetailTurnIn;
	private boolean isTheeeDayTurnOut;
	private String payWay;
	private String moneyText;
	private String orderId;
	private boolean isFromDayAccDet;
	private boolean isFromTransferInfo;
	private String time;
	private String money;
	private String flag = "0";
	private String hqMoney = "nodata";
	private String monMoney = "nodata";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 让Activity的输入管理框不挡住页面底部输入框
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_bind_card);
		// TAG is the log tag used by LogTextWatcher's debug output.
		TAG = "BindCardActivity";

		// The customer-service dialog dials with ACTION_CALL, which needs CALL_PHONE, so the
		// permission is requested when the page opens; a denial is reported in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(BindCardActivity.this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					BindCardActivity.this,
					new String[] { Manifest.permission.CALL_PHONE },
					permissionRequestCode);
		}
		// The order matters: initView must find the views before afterInit and initListener use
		// them, and afterInit's updateNextButton reads those fields. loadBankInfo runs last
		// because its callback fills the fields, which fires the watchers attached by
		// initListener.
		initData();
		initView();
		afterInit();
		initListener();
		PreferenceUtils.getInt(this, "bank_status");
		loadBankInfo();
	}

	/**
	 * Shows the code dialog, raises the keyboard 100 ms later and starts the resend countdown.
	 * countdown is set to 60 after the task is posted, which works because the task runs later on
	 * the same main-thread handler, so its first tick sees 60 and shows 59.
	 */
	private void showVerifyDialog() {
		verifyDialog.show();
		// 显示输入框时自动弹出键盘
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) verifyDialog.codeEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(verifyDialog.codeEdit, 0);

			}
		}, 100);
		handler.postDelayed(countdownTask, 1000);

		countdown = 60;
		verifyDialog.resendButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.postDelayed(countdownTask, 1);
						countdown = 60;
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only one permission is requested, so only the first result is checked; an empty result
		// array, as when the request is cancelled, shows nothing.
		if (requestCode == permissionRequestCode) {
			if (grantResults.length > 0
					&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				ToastUtils.show(
						BindCardActivity.this,
						"权限被禁止，客服呼叫功能将无法使用,请到设置权限管理打开权限");
			}
		}
	}

	@Override
	protected void initData() {
		uid = PreferenceUtils.getUserString(this, "uid");
		serviceTel = PreferenceUtils.getOtherString(this, "service_tel");
		// getStringExtra returns null for an absent extra, so fields with defaults such as
		// "nodata" become null when the caller omits them.
		hqMoney = getIntent().getStringExtra("hq_money");
		giftId = getIntent().getStringExtra("giftid");
		cardId = getIntent().getStringExtra("cardID");
		isFromHdWeb = getIntent().getBooleanExtra("isFromHDWeb", false);
		isCard = getIntent().getStringExtra("is_card");
		eventKey = getIntent().getStringExtra("event_key");
		payMark = getIntent().getStringExtra("pay_mark");
		money = getIntent().getStringExtra("money");

		isFromMainHqTurnOut = getIntent().getBooleanExtra(
				"isFromMainHqTurnOut", false);
		isFromMainLqTurnOut = getIntent().getBooleanExtra(
				"isFromMainLQTurnOut", false);
		monMoney = getIntent().getStringExtra("monmoney");
		monMoneyValue = getIntent().getStringExtra("monmoney");
		dayMoney = getIntent().getStringExtra("daymoney");
		// The detail and day turn-in keys and isYearDetailTrunOut are spelled "Trun", unlike their
		// fields; callers must send these exact keys or the flag stays false.
		isHqDetailTurnIn = getIntent().getBooleanExtra("isHqDetailTrunIn",
				false);
		is7DayDetailTurnIn = getIntent().getBooleanExtra("is7DayDetailTrunIn",
				false);
		is3DayDetailTurnIn = getIntent().getBooleanExtra("is3DayDetailTrunIn",
				false);
		isMonthDetailTurnIn = getIntent().getBooleanExtra(
				"isMonthDetailTrunIn", false);
		isYearDetailTurnIn = getIntent().getBooleanExtra("isYearDetailTrunIn",
				false);
		isYearDetailTurnOut = getIntent().getBooleanExtra(
				"isYearDetailTrunOut", false);
		isDayTurnIn = getIntent().getBooleanExtra("isDayTrunIn", false);
		isDayTurnOut = getIntent().getBooleanExtra("isDayTurnOut", false);
		isTheeeDayTurnOut = getIntent().getBooleanExtra("isTheeeDayTurnOut",
				false);
		isFromSecurity = getIntent().getBooleanExtra("isFromSecurity", false);
		payWay = getIntent().getStringExtra("pay_way");

		attornId = getIntent().getStringExtra("attornId");
		attornMoney = getIntent().getStringExtra("attornMoney");
		isYearAttorn = getIntent().getBooleanExtra("isYearAttorn", false);
		fromHq = getIntent().getBooleanExtra("fromHQ", false);
		// The key is the PocketMoneyActivity.sourceKey constant, so the sender must use that same
		// constant.
		pocketKey = getIntent().getStringExtra(PocketMoneyActivity.sourceKey);
		isFromTransferInfo = getIntent().getBooleanExtra(
				"isFromTransferInfo", false);
		isFromDayAccDet = getIntent().getBooleanExtra("isFromDayAccDet", false);
		orderId = getIntent().getStringExtra("ord_id");
		moneyText = getIntent().getStringExtra("money");
		time = getIntent().getStringExtra("time");
	}

	/**
	 * The back, bank selection, agreement, menu and phone views all send their clicks to this
	 * activity's onClick.
	 */
	@Override
	protected void initView() {
		// 标题
		((TextView) findViewById(R.id.title_center_two)).setText("绑定银行卡");
		// 返回
		findViewById(R.id.layout_back_two).setOnClickListener(this);
		// 导航到银行卡选择
		findViewById(R.id.layout_bindcard_select).setOnClickListener(this);
		// 用户协议
		findViewById(R.id.tv_agreement).setOnClickListener(this);

		// 更多
		titleImg = (ImageView) this.findViewById(R.id.title_img);
		titleImg.setOnClickListener(this);

		// 电话
		findViewById(R.id.iv_phone).setOnClickListener(this);
		agreeCheck = (CheckBox) findViewById(R.id.agree_carp);

        nextButton = (Button) findViewById(R.id.btn_next);
		bankView = (TextView) findViewById(R.id.tv_bank);
		bankLimitView = (TextView) findViewById(R.id.tv_bank_limit);
		nameEdit = (EditText) findViewById(R.id.edt_name);
		idCardEdit = (MyEditText) findViewById(R.id.edt_idcard);
		bankNoEdit = (EditText) findViewById(R.id.edit_bankno);
		phoneEdit = (EditText) findViewById(R.id.edit_bindcard_phone);
	}

	@Override
	protected void afterInit() {
		// The next button's clicks also go to onClick, and updateNextButton sets the starting
		// state, which is unclickable while the fields are empty.
		nextButton.setOnClickListener(this);
		nextButton.setTextColor(getResources().getColor(R.color.white));
		Intent intent = getIntent();
		// type and openCity are read only when an intent is present.
		if (intent != null) {
			type = intent.getStringExtra("type");
			openCity = intent.getStringExtra("opencity");
		}
		updateNextButton();
	}

	@Override
	protected void initListener() {
		// Every field that feeds the bind request gets a ButtonStateWatcher, so any edit re-checks
		// the button. bankView is a plain TextView, and its watcher fires when the bank name is
		// set in code by selection, lookup or prefill.
		nameEdit.addTextChangedListener(new ButtonStateWatcher());
		// The formatting watchers are added before the state watchers; the reformatting setText
		// inside them fires all watchers on that field again.
		idCardEdit.addTextChangedListener(new IdCardFormatWatcher());
		idCardEdit.addTextChangedListener(new ButtonStateWatcher());
		bankView.addTextChangedListener(new ButtonStateWatcher());
		bankNoEdit.addTextChangedListener(new BankCardFormatWatcher());
		bankNoEdit.addTextChangedListener(new ButtonStateWatcher());

		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(phoneEdit));
		phoneEdit.addTextChangedListener(new ButtonStateWatcher());
	}

	@Override
	protected void onDestroy() {
		// Pending countdown ticks are removed so none runs against verifyDialog after the activity
		// is gone.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
		// A refresh broadcast with extra NotChange=1 goes out on every destroy, whether the user
		// bound a card or just left.
		Intent in = new Intent();
		in.setAction("personalActivity_refreshData");
		in.putExtra("NotChange", "1");
		sendBroadcast(in);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back_two:
			BindCardActivity.this.finish();
			break;
		case R.id.title_img:
			new TitleMenuDialog(this).show();
			break;
		case R.id.btn_next: {
			// The agreement checkbox must be ticked; the button's clickability covers only the
			// fields.
			if (agreeCheck.isChecked()) {
				submitBind();
			} else {
				Toast.makeText(this, "请先同意星河用户协议", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// 用户协议
		case R.id.tv_agreement: {
			Intent i = new Intent(this, AgreementActivity.class);
			startActivity(i);
			break;

		}

		// 导航到银行卡选择
		case R.id.layout_bindcard_select: {
			Intent intent = new Intent();
			intent.setClass(BindCardActivity.this, NewBankListActivity.class);
			// Request code 0 is what onActivityResult checks for the selected bank.
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.iv_phone: {

			// The dialog is built fresh on each tap. Its call button dials serviceTel and
			// dismisses the dialog even when startActivity throws, for example a SecurityException
			// when CALL_PHONE was refused.
			serviceDialog = new CallDialog(BindCardActivity.this, "呼叫客服",
					serviceTel);
			serviceDialog.phoneButton.setText("呼叫");
			serviceDialog.cancelButton.setText("取消");
			serviceDialog.phoneButton
					.setOnClickListener(new android.view.View.OnClickListener() {
						@SuppressLint("MissingPermission")
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ serviceTel));
							try {
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							serviceDialog.dismiss();
						}
					});
			serviceDialog.cancelButton
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							serviceDialog.dismiss();

						}
					});
			serviceDialog.show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 提交绑定
	 */
	private void submitBind() {
		// Spaces added by the formatting watchers are removed before sending: "6222 0212 3456
		// 7890" becomes "6222021234567890", and the ID and phone get the same treatment. Apart
		// from requiring a bankId, no length or digit check is made here.
		String name = nameEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String bankNo = bankNoEdit.getText().toString().trim();

		final String noSpacePhone = phone.replaceAll(" ", "");
		if (bankNo != null) {
			bankNo = bankNo.replaceAll(" ", "");
		}

		final String bindingTel = noSpacePhone;
		final String bankNoNoSpace = bankNo;
		idCard = idCard.replaceAll(" ", "");

		if (TextUtils.isEmpty(bankId)) {
			ToastUtils.show(BindCardActivity.this, "请选择银行卡");
		} else {
			bindCard(bankId, bankNoNoSpace, bankName, name, idCard,
					bindingTel);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result from the bank list is handled; backing out of the list leaves the
		// earlier bank in place.
		if (requestCode == 0 && data != null) {
			String bankLogo = data.getStringExtra("bankLogo");

			// "pic_bank_card" is also written by loadBankName and loadBankInfo, so the logo kept
			// is the one from the most recent source.
			PreferenceUtils.saveString(
					BindCardActivity.this.self(), "pic_bank_card", bankLogo);
			bankName = data.getStringExtra("bankName");
			
			bankId = data.getStringExtra("bankNum");
			// Setting bankView fires its ButtonStateWatcher, so picking a bank can make the button
			// clickable.
			bankView.setText(bankName);

			String bank_limit = data.getStringExtra("bank_limit");
			// With no limit text the limit row is hidden, rather than left showing an earlier
			// bank's limit.
			if (TextUtils.isEmpty(bank_limit)) {
				bankLimitView.setVisibility(View.GONE);
			} else {

				bankLimitView.setVisibility(View.VISIBLE);
				bankLimitView.setText(bank_limit);
			}

		}
	}

	/**
	 * The button becomes clickable only when name, ID, card number, phone and bank name are all
	 * non-empty after trimming; any empty field makes it unclickable with the greyed background.
	 * The text colour is white in both states.
	 */
	private void updateNextButton() {
		String name = nameEdit.getText().toString().trim();
		String idcard = idCardEdit.getText().toString().trim();
		String bankcard = bankNoEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String bank = bankView.getText().toString().trim();
		String bankPhone = phoneEdit.getText().toString().trim();

		if ("".equals(name) || "".equals(idcard) || "".equals(bankcard)
				|| "".equals(phone) || "".equals(bank) || "".equals(bankPhone)) {

			nextButton.setClickable(false);
			nextButton.setBackgroundResource(R.drawable.btn_clickfalse);
			nextButton
					.setTextColor(getResources().getColor(R.color.white));
		} else {
			nextButton.setClickable(true);
			nextButton
					.setBackgroundResource(R.drawable.btnorange_shape_selector);
			nextButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Only afterTextChanged is used, so the check runs on the final text of each edit.
	 */
	private class ButtonStateWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateNextButton();
		}

	}

	/**
	 * The cardId parameter is the ID card number and hides the cardId field taken from the intent.
	 * The loading indicator stays up until the request finishes.
	 */
	private void bindCard(String bankId, final String bankNo,
                          final String bankName, final String name, final String cardId,
                          final String bindingTel) {
		Map<String, String> params = HttpClient.newParams();
		params.put("name", name);
		params.put("card_id", cardId);
		params.put("bank_id", bankId);
		params.put("bank_no", bankNo);
		params.put("binding_tel", bindingTel);
		showLoading();
		HttpClient.post("Userbank/bankBind",
				new HttpObserver() {
					@Override
					public void onSuccess(Object resp) {
						dismissLoading();

						// On success the entered details are cached in preferences for other
						// pages.
						PreferenceUtils.saveString(BindCardActivity.this.self(),
								"id_card", cardId);
						PreferenceUtils.saveString(BindCardActivity.this.self(),
								"name", name);
						PreferenceUtils.saveString(BindCardActivity.this.self(),
								"bank_card_no", bankNo);
						PreferenceUtils.saveString(BindCardActivity.this.self(),
								"bank_tel", bindingTel);
						PreferenceUtils.saveString(BindCardActivity.this.self(),
								"bank_name", bankName);

						
						// bank_status 2 marks the card as bound; loadBankInfo prefills card
						// number, bank and phone whenever bank_status is not 1.
						PreferenceUtils.saveInt(BindCardActivity.this.self(),
								"bank_status", 2);
						//卡号后四位
						String banknum=bankNo.substring(bankNo.length()-4);
						PreferenceUtils.saveString(BindCardActivity.this.self(),
								"bank_card_tail_num", banknum);
						// The next page opens with type "1", and a "com.core.carp.bindSuccess"
						// broadcast tells receivers of that action that the bind succeeded.
						Intent i = new Intent(self(),
								BindCardSelect2Activity.class);
						i.putExtra("type", "1");
						startActivity(i);
						BindCardActivity.this.finish();

						Intent intent = new Intent();
						intent.setAction("com.core.carp.bindSuccess");
						sendBroadcast(intent);
						finish();
					}

					@Override
					public void onFinish() {
						dismissLoading();
					}
				}, params);

	}

	/**
	 * 银行卡号自动格式为 xxxx xxxx xxxx xxxx xxx形式,每四位为一组。输入满六位时，自动检测卡号BIN，取
	 * 到银行卡名
	 * 
	 */
	class BankCardFormatWatcher implements TextWatcher {
		private char chars[];
		int lastLength = 0;
		int newLength = 0;
		boolean formatting = false;
		int cursor = 0;
		private StringBuffer buffer = new StringBuffer();
		int spaceCount = 0;

		/**
		 * The new text is copied into buffer. formatting turns on only when the length changed,
		 * the text is longer than three characters and no formatting pass is under way. During the
		 * pass's own setText the flag is still true, so this branch turns it off and the nested
		 * afterTextChanged does nothing, which stops endless recursion.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateNextButton();
			newLength = s.length();
			buffer.append(s.toString());
			if (newLength != lastLength) {
				if (newLength > 3 && formatting == false) {
					formatting = true;
				} else {
					formatting = false;
				}
			} else {
				formatting = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Records the old length and empties buffer for the new text. It also counts the
			// spaces already present, so afterTextChanged can tell how many spaces the reformat
			// adds.
			lastLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			spaceCount = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					spaceCount++;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (formatting) {
				cursor = bankNoEdit.getSelectionEnd();
				int i = 0;
				// Strips every space; i stays in place after a delete, so adjacent spaces are all
				// removed.
				while (i < buffer.length()) {
					if (buffer.charAt(i) == ' ') {
						buffer.deleteCharAt(i);
					} else {
						i++;
					}
				}

				int newSpaceCount = 0;
				// Inserting inside the loop lengthens buffer, so positions 4, 9, 14 and 19 each
				// fall after a four-digit group: "62220212" becomes "6222 0212", and four digits
				// or fewer get no space.
				for (int j = 0; j < buffer.length(); j++) {
					if (j == 4 || j == 9 || j == 14 || j == 19) {
						buffer.insert(j, ' ');
						newSpaceCount++;
					}
				}

				// The cursor moves right by the spaces added. Typing the fifth digit after "6222"
				// gives "6222 0" with one new space, so the cursor goes from 5 to 6 and stays
				// after the typed digit. When spaces are removed the cursor is not shifted, only
				// clamped to the text.
				if (newSpaceCount > spaceCount) {
					cursor += (newSpaceCount - spaceCount);
				}

				chars = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), chars, 0);

				String ret = buffer.toString();
				if (cursor > ret.length()) {
					cursor = ret.length();
				} else if (cursor < 0) {
					cursor = 0;
				}
				bankNoEdit.setText(ret);
				Editable etext = bankNoEdit.getText();
				Selection.setSelection(etext, cursor);
				formatting = false;

				// Seven characters means exactly six digits plus one space. The bank lookup
				// therefore runs when the sixth digit is typed or when deleting back to six
				// digits; a whole number pasted in one step skips it.
				if (etext.length() == 7) {
					loadBankName(etext.toString().replace(" ", ""));
				}
			}
		}
	}

	/**
	 * 身份证号格式为 xxxxxx xxxx xxxx xxxxxx
	 * 
	 */
	class IdCardFormatWatcher implements TextWatcher {
		private char chars[];
		int lastLength = 0;
		int newLength = 0;
		boolean formatting = false;
		int cursor = 0;
		private StringBuffer buffer = new StringBuffer();
		int spaceCount = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateNextButton();
			newLength = s.length();
			buffer.append(s.toString());
			if (newLength != lastLength) {
				if (newLength > 3 && formatting == false) {
					formatting = true;
				} else {
					formatting = false;
				}
			} else {
				formatting = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			spaceCount = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					spaceCount++;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same cycle as BankCardFormatWatcher: strip spaces, reinsert them, shift the cursor
			// by the added spaces, and call setText while formatting is still true so the nested
			// call does nothing.
			if (formatting) {
				cursor = idCardEdit.getSelectionEnd();
				int i = 0;
				while (i < buffer.length()) {
					if (buffer.charAt(i) == ' ') {
						buffer.deleteCharAt(i);
					} else {
						i++;
					}
				}

				int newSpaceCount = 0;
				for (int j = 0; j < buffer.length(); j++) {
					// Spaces at 6, 11 and 16 in the growing buffer give groups of six, four, four
					// and the rest, so an 18-character ID is split 6-4-4-4. Unlike the card
					// watcher, this one makes no bank lookup.
					if (j == 6 || j == 11 || j == 16) {
						buffer.insert(j, ' ');
						newSpaceCount++;
					}
				}

				if (newSpaceCount > spaceCount) {
					cursor += (newSpaceCount - spaceCount);
				}

				chars = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), chars, 0);

				String ret = buffer.toString();
				if (cursor > ret.length()) {
					cursor = ret.length();
				} else if (cursor < 0) {
					cursor = 0;
				}
				idCardEdit.setText(ret);
				Editable etext = idCardEdit.getText();
				Selection.setSelection(etext, cursor);
				formatting = false;
			}
		}
	}

	/**
	 * Logs each callback and runs the bank lookup when the text is exactly seven characters, with
	 * spaces stripped first.
	 */
	class LogTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			AppLog.logDebug(TAG, "beforeTextChanged~~~~~~~~");

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			AppLog.logDebug(TAG, "onTextChanged~~~~~~~~");
			String cardId = s.toString();
			if (TextUtils.isEmpty(cardId))
				return;
			if (cardId.length() == 7) {
				loadBankName(cardId.replace(" ", ""));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			AppLog.logDebug(TAG, "afterTextChanged~~~~~~~~");
		}
	}

	/**
	 * Looks up the bank from the first six digits, sent as pre_card_id, and overwrites the bank
	 * name, logo preference, bankId and limit row. optString yields an empty string for a missing
	 * key, so a reply without bank_id leaves bankId empty and submitBind will ask for a bank. Only
	 * success is handled here.
	 */
	private void loadBankName(String cardId) {

		HttpClient.getWithParam("Userbank/getBankName",
				new HttpObserver<JSONObject>() {

					@Override
					public void onSuccess(JSONObject content) {
						bankName = content.optString("bank_name");
						bankView.setText(bankName);
						PreferenceUtils.saveString(
								BindCardActivity.this.self(), "pic_bank_card",
								content.optString("bank_logo"));
						bankId = content.optString("bank_id");
						String banklimit = content.optString("bank_limit");
						if (TextUtils.isEmpty(banklimit)) {
							bankLimitView.setVisibility(View.GONE);
						} else {
							bankLimitView.setVisibility(View.VISIBLE);
							bankLimitView.setText(banklimit);
						}

					}

				}, new Pair<String, String>("pre_card_id", cardId));
	}

	/**
	 * Seconds left before resend is allowed; 0 until showVerifyDialog sets it.
	 */
	private int countdown;
	/**
	 * Created on the main thread while the activity is constructed, so countdownTask runs there
	 * and may touch the dialog views.
	 */
	Handler handler = new Handler();
	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			// Each tick takes one second off and reposts itself while time remains, and the button
			// shows the remaining value. At zero the resend button becomes clickable again and the
			// chain stops.
			if (countdown > 0) {
				countdown--;

				verifyDialog.resendButton.setClickable(false);
				verifyDialog.resendButton.setText(countdown + "秒后重发");
				handler.postDelayed(this, 1000);
			} else {

				verifyDialog.resendButton.setText("获取验证码");
				verifyDialog.resendButton.setClickable(true);
			}
		}
	};

	/**
	 * 绑卡信息加载
	 */
	private void loadBankInfo() {
		showLoading();
		HttpClient.get("Userbank/bankInfo", new HttpObserver<BankInfo>() {

			@Override
			public void onSuccess(BankInfo content) {
				// When the server allows changes, fields it already holds are filled in. Name and
				// ID are also locked, so only card, bank and phone can be edited.
				if (content.canModify()) {
					String realName = content.getReal_name();
					if (!TextUtils.isEmpty(realName)) {
						nameEdit.setText(realName);
						nameEdit.setEnabled(false);
					}
					if (!TextUtils.isEmpty(content.getCard_id())) {
						idCardEdit.setText(content.getCard_id());
						idCardEdit.setEnabled(false);
						idCardEdit.setClearIconVisible(false);
					}
					// Card number, bank name and phone are prefilled unless bank_status is 1.
					// Filling the card and ID fields runs the formatting watchers, which add the
					// spaces.
					if (PreferenceUtils.getInt(BindCardActivity.this,
                            "bank_status") != 1) {
						bankView.setText(content.getBank_name());

						bankNoEdit.setText(content.getBank_no());
						phoneEdit.setText((content.getBinding_tel()));
					}

					String bankLogo = content.getBank_logo();

                    PreferenceUtils.saveString(
							BindCardActivity.this.self(), "pic_bank_card",
							bankLogo);
                    PreferenceUtils.saveString(
							BindCardActivity.this.self(), "open_bank",
							content.getOpen_bank());
                    PreferenceUtils.saveString(
							BindCardActivity.this.self(), "bank_city",
							content.getZone_city());
					// Setting bankName and bankId lets the user submit without picking a bank
					// again.
					bankName = content.getBank_name();
					bankId = content.getBank_id();
				} else {

                    // When the card cannot be modified, the user is sent to
                    // BindCardSelect2Activity with type "1" and this page closes.
                    Intent i = new Intent(self(), BindCardSelect2Activity.class);
					i.putExtra("type", "1");
					startActivity(i);
					finish();
				}

			}

			@Override
			public void onFailure(int code, String msg) {
				// The not-bound message is expected for a first binding and is swallowed, so the
				// empty form stays; any other failure goes to the default handler.
				if ("该用户未绑卡".equals(msg)) {

				} else {
					super.onFailure(code, msg);
				}

			}

			@Override
			public void onFinish() {
				dismissLoading();
			}

		});
	}

}
