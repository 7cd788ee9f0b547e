/*
 * Collects a user's name, ID number, bank, card number, reserved phone, opening city and trade
 * password, and submits them to "HeavenLand/regOpenAccount" to open a custodian account. onCreate
 * reads intent extras, binds the views, wires text watchers, and prefills the form from
 * "Userbank/bankInfo" when the stored "bank_status" is 2 or 3. The bank arrives from
 * NewBankListActivity through onActivityResult and sets bankId, which submit requires; the city
 * comes from a province/city wheel dialog that writes cityCode. Watchers keep the next button's
 * clickable state current and regroup the card number into blocks of four. On success the entered
 * data and bank_status 2 are saved to preferences and a bind-success broadcast is sent.
 */
package com.core.carp.bank_card;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.AgreementActivity;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.ui.PickerView;
import com.core.carp.ui.PickerView2;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.utils.CityDataProvider;
import com.core.carp.utils.PhoneNumberWatcher;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CityChildInfo;
import model.CityInfo;

import modelV4.BankInfo;

/**
 * 绑定银行卡页面
 */
public class CGBindCardActivity extends Base2Activity implements
		View.OnClickListener {

	private String uid;// uid
	private String payWay;// 支付的类型
	private EditText bankNoEdit,
	 bindPhoneEdit,
	mSetTradePwdEdt,
	 mComfiTradePwdEdt;
	private TextView bankTv,
	///银行名称
		openBankTv;///开户行
	private Button nextButton;// 确定绑定
	private CheckBox agreeCheckBox;// 勾选按钮
	private String type;
	private ImageView callImage;// 客服
	private EditText nameEdit,///姓名
	 idCardEdit;///身份证
	private String attornMoney;
	private String defaultFlag = "0";
	private String monMoney = "nodata";
	private String hqMoney = "nodata";
	private String dayMoney = "nodata";
	private Bundle extras;
	private boolean isFromMainHqTurnOut,
			isFromMainLQTurnOut,
			isFromHQ,
			isHqDetailTurnIn,
			is7DayDetailTurnIn,
			is3DayDetailTurnIn,
			isDayTurnIn,
			isDayTurnOut,
			isThreeDayTurnOut,
			isMonthDetailTurnIn,
			isYearDetailTurnIn,
			isYearDetailTurnOut,
			isFromHDWeb,
			isFromSecurity,
			isYearAttorn;

	private String eventKey;
	private String payMark;
	private String isCard;
	private String giftId;

	/**
	 * Matched against the request code in onRequestPermissionsResult to tell the call-permission
	 * answer apart.
	 */
	private int callPermissionRequestCode = 10010;// 拨打电话权限请求码
	private String bankName;// 银行名称
	private String bankId;
	private String cardId;
	private String attornId;
	private String money;
	private String source;
	private String openCity;
	private String monMoneyCopy;
	private CallDialog callDialog;

	private String serviceTel;// 客服电话
	private boolean isFromTransferInfo;

	private boolean isFromDayAccDet;

	private String orderId;
	private String orderMoney;
	private String orderTime;
	private PickerView provincePicker;
	private PickerView2 cityPicker;
	private List<CityInfo> provinceList;
	private List<CityChildInfo> cityList;
	/**
	 * Filled from CityDataProvider each time the picker opens; keyed by province text, so later
	 * entries with the same name replace earlier ones.
	 */
	private Map<String, List<CityChildInfo>> cityMap = new HashMap<String, List<CityChildInfo>>();// 省份名称对应的城市列表
	private String provinceText = "北京市";// pickerview选中的文字
	private String cityText = "北京市";// pickerview2选中的文字
	/**
	 * These default codes are what bindCard sends as city_id unless the picker or loadBankInfo
	 * replaces cityCode first.
	 */
	private String provinceCode = "110000";// pickerview选中的value
	private String cityCode = "110100";// pickerview2选中的value
	private String extraValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_cg_bind_card);
		this.tag = "BindCardActivity";
		
		// The request is made on every creation while the permission is missing; the call button
		// still works as far as startActivity allows, with any failure caught there.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			//申请权限
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
		}

		// Order matters: afterInit uses nextButton and the edit fields that initView binds, and
		// the listeners are added only after the first button-state update.
		initData();
		initView();
		afterInit();
		initListener();
		// bindCard saves 2 here on success, so reopening the page after binding prefills the form
		// from the server.
		int bank_status=PreferenceUtils.getInt(this,"bank_status");
		if(bank_status==2||bank_status==3){
			loadBankInfo();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The length check covers an interrupted request, which Android delivers with empty result
		// arrays.
		if (requestCode == callPermissionRequestCode && grantResults.length > 0
				&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			ToastUtils.show(this, "权限被禁止，客服呼叫功能将无法使用,请到设置权限管理打开权限");
		}

	}

	@Override
	protected void initData() {
		uid = PreferenceUtils.getUserString(this, "uid");
		serviceTel = PreferenceUtils.getOtherString(this, "service_tel");
		hqMoney = getIntent().getStringExtra("hq_money");
		giftId = getIntent().getStringExtra("giftid");
		cardId = getIntent().getStringExtra("cardID");
		isFromHDWeb = getIntent().getBooleanExtra("isFromHDWeb", false);
		isCard = getIntent().getStringExtra("is_card");

		eventKey = getIntent().getStringExtra("event_key");
		payMark = getIntent().getStringExtra("pay_mark");
		money = getIntent().getStringExtra("money");
		isFromMainHqTurnOut = getIntent().getBooleanExtra("isFromMainHqTurnOut", false);
		isFromMainLQTurnOut = getIntent().getBooleanExtra("isFromMainLQTurnOut", false);
		monMoney = getIntent().getStringExtra("monmoney");
		monMoneyCopy = getIntent().getStringExtra("monmoney");
		dayMoney = getIntent().getStringExtra("daymoney");
		isHqDetailTurnIn = getIntent().getBooleanExtra("isHqDetailTrunIn", false);
		is7DayDetailTurnIn = getIntent().getBooleanExtra("is7DayDetailTrunIn", false);
		is3DayDetailTurnIn = getIntent().getBooleanExtra("is3DayDetailTrunIn", false);
		isMonthDetailTurnIn = getIntent().getBooleanExtra("isMonthDetailTrunIn", false);
		isYearDetailTurnIn = getIntent().getBooleanExtra("isYearDetailTrunIn", false);
		isYearDetailTurnOut = getIntent().getBooleanExtra("isYearDetailTrunOut", false);
		isDayTurnIn = getIntent().getBooleanExtra("isDayTrunIn", false);
		isDayTurnOut = getIntent().getBooleanExtra("isDayTurnOut", false);
		// Extra keys must match the senders' spelling exactly, such as "isTheeeDayTurnOut" and the
		// "Trun" keys above, or the flag falls back to false.
		isThreeDayTurnOut = getIntent().getBooleanExtra("isTheeeDayTurnOut",false);
		isFromSecurity = getIntent().getBooleanExtra("isFromSecurity",false);
		payWay = getIntent().getStringExtra("pay_way");
		attornId = getIntent().getStringExtra("attornId");
		attornMoney = getIntent().getStringExtra("attornMoney");
		isYearAttorn = getIntent().getBooleanExtra("isYearAttorn",false);
		isFromHQ = getIntent().getBooleanExtra("fromHQ", false);
		source = getIntent().getStringExtra(PocketMoneyActivity.sourceKey);
		isFromTransferInfo = getIntent().getBooleanExtra("isFromTransferInfo", false);
		isFromDayAccDet = getIntent().getBooleanExtra("isFromDayAccDet", false);
		orderId = getIntent().getStringExtra("ord_id");
		// Reads the same "money" extra as the money field.
		orderMoney = getIntent().getStringExtra("money");
		orderTime = getIntent().getStringExtra("time");
	}

	@Override
	protected void initView() {
		TextView centerText = (TextView) findViewById(R.id.title_center_two);
		centerText.setText("存管开户");
		findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.layout_bindcard_select).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.layout_opencity_select).setOnClickListener(this);
		callImage = (ImageView) findViewById(R.id.title_img);
		callImage.setImageResource(R.drawable.ic_phone);
		callImage.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_carp);
		nextButton = (Button) findViewById(R.id.btn_next);
		bankTv = (TextView) findViewById(R.id.tv_bank);
		openBankTv = (TextView)findViewById(R.id.tv_open_bank);
		findViewById(R.id.tv_tip).setOnClickListener(this);
		nameEdit = (EditText)findViewById(R.id.edt_name);
		idCardEdit = (EditText)findViewById(R.id.edt_idcard);
		bankNoEdit = (EditText)findViewById(R.id.edit_bankno);
		bindPhoneEdit = (EditText)findViewById(R.id.edit_bindcard_phone);
		mSetTradePwdEdt = (EditText) findViewById(R.id.edit_set_trade_pwd);
		mComfiTradePwdEdt = (EditText) findViewById(R.id.edit_comfit_trade_pwd);
	}

	@Override
	protected void afterInit() {
		nextButton.setOnClickListener(this);
		// The text stays white in both button states; only the background changes in
		// updateSubmitButton.
		nextButton.setTextColor(getResources().getColor(R.color.white));
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("type");
			openCity = intent.getStringExtra("opencity");
		}
		//判断是否都已编辑
		updateSubmitButton();

	}

	@Override
	protected void initListener() {
		// Each field gets its own SubmitStateWatcher, so any edit re-runs updateSubmitButton; the
		// two trade password fields have no watcher and do not affect the button.
		nameEdit.addTextChangedListener(new SubmitStateWatcher());
		idCardEdit.addTextChangedListener(new SubmitStateWatcher());
		bankTv.addTextChangedListener(new SubmitStateWatcher());
		// Registered before the SubmitStateWatcher on the same field; when it rewrites the text
		// with setText, every watcher on the field runs again for the formatted value.
		bankNoEdit.addTextChangedListener(new BankCardNumberWatcher());
		bankNoEdit.addTextChangedListener(new SubmitStateWatcher());
		bindPhoneEdit.addTextChangedListener(new PhoneNumberWatcher(bindPhoneEdit));
		bindPhoneEdit.addTextChangedListener(new SubmitStateWatcher());

	}

	@Override
	protected void onDestroy() {

		// The refresh broadcast is sent on every destroy, whether or not binding succeeded; a
		// successful bind sends it right after its own bind-success broadcast.
		super.onDestroy();
		Intent intent = new Intent();
		intent.setAction("personalActivity_refreshData");
		intent.putExtra("NotChange", "1");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back_two:
			this.finish();
			break;
		case R.id.title_img:// 直接拨打
			// A new CallDialog is built on each tap, and its buttons are rewired every time.
			callDialog = new CallDialog(this, "呼叫客服", serviceTel);
			callDialog.phoneButton.setText("呼叫");
			callDialog.cancelButton.setText("取消");
			callDialog.phoneButton.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("MissingPermission")
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once; if the permission was refused, startActivity
					// fails, the exception is only logged, and the dialog is still dismissed.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));  //直接拨打
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					callDialog.dismiss();
				}
			});
			callDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callDialog.dismiss();
				}
			});
			callDialog.show();
			break;
		case R.id.layout_opencity_select:
			showCityPicker();
			break;
		case R.id.layout_bindcard_select:
			Intent intent = new Intent();
			intent.setClass(CGBindCardActivity.this, NewBankListActivity.class);
			// Request code 0 is the one onActivityResult checks for the chosen bank.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_next:
			submit();
			break;
		case R.id.tv_tip:
			Intent web_intent = new Intent(self(), WebViewActivity.class);
			web_intent.putExtra("title", "存管协议");
			web_intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(self(), "tfbank_protocol"));
			startActivity(web_intent);
			break;
        case R.id.tv_agreement:
            startActivity(new Intent(this, AgreementActivity.class));
            break;
		}
	}

	/**
	 * 点击下一步
	 */
	private void submit() {
		String name = nameEdit.getText().toString().trim();
		String idcard = idCardEdit.getText().toString().trim();
		String bindphone = bindPhoneEdit.getText().toString().trim();
		String cardNo = bankNoEdit.getText().toString().trim();
		String phoneNo = bindphone.replaceAll(" ","");//电话号码
		String mTradePwd = mSetTradePwdEdt.getText().toString().trim();
		String mComfitTradePwd = mComfiTradePwdEdt.getText().toString().trim();
		// Strips the spaces that BankCardNumberWatcher inserts, e.g. "6222 0200 1234" becomes
		// "622202001234" before it is sent and saved.
		cardNo = cardNo != null ? cardNo.replaceAll(" ", "") : cardNo;
		// Only the bank choice is re-checked here; the other fields rely on the button being
		// clickable only when updateSubmitButton found them filled.
		if (TextUtils.isEmpty(bankId)) {//未选择银行
			ToastUtils.show(this, "请选择银行卡");
			return;
		}
		bindCard(bankId, cardNo, bankName, name, idcard, phoneNo, cityCode, mTradePwd,mComfitTradePwd);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, as when the user backs out of the list, leaves the previous choice
		// untouched; resultCode itself is not checked.
		if (requestCode == 0&&data!=null) {// 选择银行卡结束
			String pic_bank_card = data.getStringExtra("bankLogo");
			// Uses the same preference key that loadBankInfo writes the server's logo to.
			PreferenceUtils.saveString(self(),"pic_bank_card",pic_bank_card);
			bankName = data.getStringExtra("bankName");
			bankId = data.getStringExtra("bankNum");
			// Setting the label fires the SubmitStateWatcher on bankTv, so the button state
			// follows the new bank.
			bankTv.setText(bankName);
		}
	}

	/**
	 * Enables the next button only when every checked text is non-empty after trimming, and swaps
	 * its background between the disabled and orange drawables.
	 */
	private void updateSubmitButton(){
		String nameText = nameEdit.getText().toString().trim();// 姓名
		String idcardText = idCardEdit.getText().toString().trim();// 身份证号
		String cardnoText = bankNoEdit.getText().toString().trim();// 银行卡号
		String bindphoneText = bindPhoneEdit.getText().toString().trim();// 预留手机号
		String bankText = bankTv.getText().toString().trim();// 银行
        String bankopenText = bankTv.getText().toString().trim();
		String openCityText = bankTv.getText().toString().trim();
		String openProvinceText = bankTv.getText().toString().trim();
		if ("".equals(nameText) || "".equals(idcardText)
				|| "".equals(cardnoText) || "".equals(bindphoneText)
				|| "".equals(bankText) || "".equals(bankopenText)||"".equals(openCityText)||"".equals(openProvinceText)) {
			// 是否都已经编辑
			nextButton.setClickable(false);
			nextButton.setBackgroundResource(R.drawable.btn_clickfalse);
			nextButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			nextButton.setClickable(true);
			nextButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
			nextButton.setTextColor(getResources().getColor(R.color.white));

		}

	}

	// 绑定银行卡
	private void bindCard(final String bankCode, final String cardNo, final String bankName, final String realName, final String idCard, final String mobile, String branchCode,
						  String payPass, String payPasswd) {
		// HttpClient.createParams supplies the base map, and the form values are added under the
		// server's field names.
		Map<String, String> map = HttpClient.createParams();
		map.put("name",realName);
        map.put("card_id",idCard);
        map.put("bank_id",bankCode);
        map.put("bank_no",cardNo);
        map.put("binding_tel",mobile);
        // branchCode is the cityCode from the picker or from loadBankInfo.
        map.put("city_id",branchCode);
        // The password and its confirmation go out as two separate fields, exactly as typed and
        // trimmed.
        map.put("pay_pass",payPass);
        map.put("pay_passwd",payPasswd);
		// The loading indicator is closed both in onSuccess and in onFinish.
		showLoading();
		HttpClient.request("HeavenLand/regOpenAccount", new HttpObserver() {
			@Override
			public void onSuccess(Object json) {
				dismissLoading();
				ToastUtils.show(CGBindCardActivity.this, "您已成成功开通天府银行资金存管账户");
				PreferenceUtils.saveString(self(),"id_card",idCard);
				PreferenceUtils.saveString(self(),"name",realName);
				PreferenceUtils.saveString(self(),"bank_card_no",cardNo);
				PreferenceUtils.saveString(self(),"bank_tel",mobile);
				PreferenceUtils.saveString(self(),"bank_name",bankName);
				// Status 2 is one of the values onCreate uses to trigger prefilling from the
				// server.
				PreferenceUtils.saveInt(self(),"bank_status",2);
				// cardNo already has its spaces removed, so for "622202001234" the saved tail is
				// "1234".
				String tailNumber=cardNo.substring(cardNo.length()-4);
				PreferenceUtils.saveString(self(),"bank_card_tail_num",tailNumber);
				Intent intent = new Intent();
				intent.setAction("com.core.carp.bindSuccess");
				sendBroadcast(intent);
				// finish leads to onDestroy, which also sends the personal-page refresh broadcast.
				finish();
			}
			@Override
			public void onFinish() {
				dismissLoading();
			}
		}, map);
	}

	private class SubmitStateWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			updateSubmitButton();
		}

	}

	/**
	 * Regroups the card number as the user types: beforeTextChanged records the old length and
	 * space count, onTextChanged copies the new text and decides whether to format, and
	 * afterTextChanged rebuilds the text with spaces and moves the cursor.
	 */
	class BankCardNumberWatcher implements TextWatcher {
		private char[] digits;
		int lastLength = 0;
		int currentLength = 0;
		boolean pendingFormat = false;
		int curserPositon = 0;
		private StringBuffer buffer = new StringBuffer();
		/**
		 * Number of spaces in the text before the current edit, compared with the spaces after
		 * regrouping to shift the cursor.
		 */
		int spaces = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the button state in step with the card field, alongside the field's
			// SubmitStateWatcher.
			updateSubmitButton();
			currentLength = s.length();
			buffer.append(s.toString());
			// Formats only when the length changed and exceeds three. While a format is pending,
			// the nested pass caused by setText lands in the else path, clears the flag, and so is
			// not formatted again.
			if (currentLength != lastLength && currentLength > 3 // 已经超过3位数
					&& !pendingFormat) {// 格式输出未完成前
				pendingFormat = true;
				return;

			}
			pendingFormat = false;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Runs before every change, including the one setText causes, so buffer and spaces
			// always describe the latest edit.
			lastLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());// 删除之前的所有内容
			}
			spaces = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					spaces++;
				}

			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (pendingFormat == true) {
				curserPositon = bankNoEdit.getSelectionEnd();
				// Removes every existing space first; i is stepped back after each delete so the
				// character moved into place is also checked.
				for (int i = 0; i < buffer.length(); i++) {
					if (buffer.charAt(i) == ' ') {
						buffer.deleteCharAt(i);
						i--;

					}
				}
				int newspaces = 0;

				// Inserting at 4, 9, 14 and 19 of the growing buffer puts a space after every four
				// digits: "123456789" becomes "1234 56789", then "1234 5678 9". No more than four
				// spaces are ever added.
				for (int i = 0; i < buffer.length(); i++) {
					if (i == 4 || i == 9 || i == 14 || i == 19) {// 每4位数字后插入1个空格
						buffer.insert(i, ' ');
						newspaces++;
					}
				}
				// Typing "5" after "1234" leaves the cursor at 5; one space appears where there
				// were none, so it moves to 6, the end of "1234 5".
				if (newspaces > spaces) {
					curserPositon += (newspaces - spaces);

				}
				digits = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), digits, 0);
				String result = buffer.toString();
				// Clamping keeps the cursor inside the new text, since Selection.setSelection
				// needs a position within it.
				if (curserPositon > result.length()) {
					curserPositon = result.length();
				} else if (curserPositon < 0) {
					curserPositon = 0;
				}

				// setText runs the whole watcher cycle again while pendingFormat is still true,
				// which is why the flag is cleared only afterwards.
				bankNoEdit.setText(result);
				Selection.setSelection(bankNoEdit.getText(), curserPositon);
				pendingFormat = false;
			}

		}
	}

	/**
	 * 加载银行卡信息
	 */
	private void loadBankInfo() {
		showLoading();
		// Used to prefill the form for a user whose stored bank status says a card already exists.
		HttpClient.requestWithoutParams("Userbank/bankInfo",
				new HttpObserver<BankInfo>() {
					@Override
					public void onSuccess(BankInfo info) {
								// Each setText fires the field watchers, so the button state
								// updates and the card number is regrouped as it is filled in.
								nameEdit.setText(info.getReal_name());
								idCardEdit.setText(info.getCard_id());
								bankTv.setText(info.getBank_name());
								bankNoEdit.setText(info.getBank_no());
								bindPhoneEdit.setText(info.getBinding_tel());
								// Shows province and city joined without a space, unlike the
								// "province city" label the picker's OK button writes.
								openBankTv.setText(info.getZone_province()+info.getZone_city());
								// The server's zone id becomes cityCode, so submitting without
								// opening the picker sends the loaded city; provinceText and
								// cityText keep their defaults, so the picker still opens on
								// those.
								cityCode=info.getZone_id();
								String bank_logo=info.getBank_logo();
								PreferenceUtils.saveString(self(),"pic_bank_card",bank_logo);
								PreferenceUtils.saveString(self(),"open_bank",info.getOpen_bank());
								PreferenceUtils.saveString(self(),"bank_city",info.getZone_city());
								bankName=info.getBank_name();
								// Setting bankId lets submit pass its bank check without choosing
								// a bank again.
								bankId =info.getBank_id();

					}

					@Override
					public void onFailure(int code, String msg) {
						//该用户未绑卡为正常状态
						if (!"该用户未绑卡".equals(msg)) {//是否已经绑卡
							super.onFailure(code, msg);
						}
					}

					@Override
					public void onFinish() {
						dismissLoading();
					}

				});
	}
	//省、市级联
	private void showCityPicker() {
		// The dialog is shown before its window content is replaced, because AlertDialog builds
		// its own content when first shown and would otherwise overwrite the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.dialog_address_select);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);// 添加动画
		provincePicker = (PickerView) window.findViewById(R.id.pickerview_sheng);
		cityPicker = (PickerView2) window.findViewById(R.id.pickerview_shi);
		Button btOk = (Button) window.findViewById(R.id.btn_ok);
		Button btCancel = (Button) window.findViewById(R.id.btn_close);
		// What the picker opens with, restored when it is cancelled.
		final String openProvinceText = provinceText, openCityText = cityText,
				openProvinceCode = provinceCode, openCityCode = cityCode;

		provinceList = new ArrayList<>();
		cityList = new ArrayList<>();

		// The province list and cityMap are rebuilt each time the picker opens.
		provinceList = CityDataProvider.loadCityList();
		for (CityInfo cityInfo : provinceList) {
			cityMap.put(cityInfo.getText(), cityInfo.getChildren());
		}

		provincePicker.setData(provinceList);
		// Selection is applied by name, so the wheel starts on the last confirmed province or the
		// default.
		provincePicker.setSelected(provinceText);

		// The first city list comes from the selected province in provinceText. The city selection
		// is then applied by name from cityText.
		cityPicker.setData(cityMap.get(provinceText));
		cityPicker.setSelected(cityText);

		provincePicker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(CityInfo city) {
				// Picking a province resets the city codes to the middle entry of its list: with 5
				// cities index 2, with 4 cities also index 2, the third.
				provinceCode = city.getValue();
				provinceText = city.getText();
				// The same cityList instance is cleared and refilled, then handed to the city
				// wheel.
				cityList.clear();
				cityList.addAll(cityMap.get(provinceText));
				if (cityList != null) {
					cityPicker.setData(cityList);
					cityCode = cityList.get(cityList.size() / 2).getValue();
					cityText = cityList.get(cityList.size() / 2).getText();
				}
			}

		});

		cityPicker.setOnSelectListener(new PickerView2.OnSelectListener() {

			@Override
			public void onSelect( CityChildInfo comfit) {
				// Each city scroll writes both text and code at once, so cityCode always matches
				// the city shown in the label after OK.
				cityText = comfit.getText();
				cityCode = comfit.getValue();
			}
		});
		// Codes are updated while the wheels scroll, so only the label is set here. Cancel (the
		// button, back or a touch outside) restores the texts and codes the picker opened with.
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label uses the texts chosen while scrolling; the codes were already updated
				// by the wheel listeners.
				String address = provinceText + " " + cityText;
				openBankTv.setText(address);
				ToastUtils.show(CGBindCardActivity.this, provinceText + " " + cityText);
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				provinceText = openProvinceText;
				cityText = openCityText;
				provinceCode = openProvinceCode;
				cityCode = openCityCode;
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel(), unlike dismiss(), fires the cancel listener, so this button restores
				// the opening selection just as back or an outside touch does.
				dialog.cancel();
			}
		});
	}
}
