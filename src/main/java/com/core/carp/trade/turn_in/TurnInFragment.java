/*
 * Runs the amount-entry screen for moving money into an account product. On first view creation it
 * reads intent extras and fragment arguments, then takes the order-index data already loaded by
 * the hosting TurnInCustomActivity and fills the balance, hint, yield text and gift/card row from
 * it. The amount field is filtered as the user types, and the confirm button is clickable only
 * while the field is non-empty. Confirming usually posts Order/OrderReminder first and shows its
 * text in a dialog, then posts Order/AddOrder and opens TradeFinishActivity with the new order id.
 * Choosing a gift or card through a chooser activity pre-fills its minimum amount and reloads
 * Order/Index to refresh the row titles.
 */
package com.core.carp.trade.turn_in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragment;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.CardChooseActivity;
import com.core.carp.security.GiftChooseActivity;
import com.core.carp.ui.TransferConfirmDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.Map;

import model.CardInfo;

import modelV4.NoBankZhuanruFinish;
import modelV4.SelectPrize;
import modelV4.YzhAndYearTurnInInfo;

import org.json.JSONObject;

/**转入Fragment*/
public class TurnInFragment extends BaseFragment implements View.OnClickListener{

	private TextView tipText;

	private TextView transferText;

	private LinearLayout yearGiftLayout;

	private TextView yieldTimeText;



	private TextView yieldTimeTitleText;

	private ImageView yearGiftIcon;
	private TextView yearGiftTitle;

	/**
	 * Sent as order_type; the "0" default is replaced in bindTotalInfo by the order type of the
	 * second server list entry.
	 */
	private String orderType = "0";
	/**
	 * Server-formatted available balance, shown in the tip and copied into the field by the
	 * pay-all link, which does nothing while this is empty.
	 */
	private String balance;
	private View rootView;
	private Button confirmButton;
	private EditText moneyEdit;

	private String defaultMoney = "";

	private String initialMoney;

	private boolean isFromHdWeb;

	private String isCard;

	private TextView giftTitleText;

	private LinearLayout mingshengLayout;
	private LinearLayout gaozhishuLayout;
	private TextView allPayText;

	/**
	 * Pre-fill candidates applied in initView after the intent's "money" extra; each non-empty one
	 * overrides the earlier, and "0" leaves the field empty.
	 */
	private String presetMoney;
	private String savedMoney = "";
	private String payMark;
	private String cardTitle;
	/**
	 * Product code from the intent's "account_type" extra (0 if absent); it picks the conf id
	 * preference key, which chooser the gift row opens, and whether the reminder step runs.
	 */
	private int accountType;
	private String reminderUrl;
	/**
	 * First taken from the host activity, then replaced by each Order/Index reload that passes its
	 * checks; order requests read entry index 1 of its list.
	 */
	private YzhAndYearTurnInInfo turnInInfo;
	private String uid;
	private String cardId;
	private boolean isYearAccount;
	private CardInfo selectedCard;
	private SelectPrize.ListBean selectedGift;
	private int selectedPosition = -1;
	private final int giftRequestCode = 1111;
	private String giftOtherId = "-1";
	/**
	 * True while the gift chooser works in gift mode; it becomes false once a card is chosen for a
	 * year account and round-trips through GiftChooseActivity.
	 */
	private boolean isSelectGift = true;
	/**
	 * Sent as other_id and other_type when neither a gift nor a card is selected.
	 */
	private String defaultOtherId = "0";
	private String confId = "0";
	private String defaultOtherType = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and set up once, then reused, so later calls do not repeat the
		// setup. initView must run before initListener, because the latter fills the views the
		// former looked up.
		if(rootView == null){
			tag = "FrgChangeTurnIn";
			rootView = inflater.inflate(R.layout.huoqi_trade, null);
			initView(rootView);
			initData();
			initListener();
		}
		return rootView;
	}

	/**按接口返回的配置显示礼品/卡券信息*/
	private void showCardInfo() {

		if (turnInInfo == null)
			return;

		// The gift row is shown only when the server flags card display and the card data has a
		// non-empty title; otherwise it is hidden.
		if (turnInInfo.getTotalInfo().showCard()) {

			YzhAndYearTurnInInfo.TotalInfoBean.CardDataBean card_data = turnInInfo.getTotalInfo().getCard_data();

			if (card_data != null && !TextUtils.isEmpty(card_data.getTitle())) {
				yearGiftLayout.setVisibility(View.VISIBLE);
				giftTitleText.setText(card_data.getTitle());
				yearGiftTitle.setText(card_data.getCard_title());
				moneyEdit.setSelection(moneyEdit.getText().length());
				moneyEdit.requestFocus();

				// For year accounts the transfer notice shows only when the user preference
				// "attorn" equals "1".
				if(isYearAccount){
					String userAttorn = PreferenceUtils.getUserString(getActivity(), "attorn");
					if ("1".equals(userAttorn)) {
						transferText.setVisibility(View.VISIBLE);
					} else {
						transferText.setVisibility(View.GONE);
					}
				}

				// The gift's minimum amount is set first and the card's second, so the card wins
				// when both arrive in the arguments; both override the amount pre-filled in
				// initView.
				if(selectedGift != null){
					moneyEdit.setText(selectedGift.getMin_recharge_money());
				}

				if(selectedCard != null){
					cardId = selectedCard.getOther_id() ;
					moneyEdit.setText(selectedCard.getMin_recharge_money());
					if(isYearAccount){
						isSelectGift = false ;
					}
				}

			}else{
				yearGiftLayout.setVisibility(View.GONE);
			}



		}else{
			yearGiftLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData() {
		uid = PreferenceUtils.getUserString(getActivity(),"uid");
	}

	private void bindTotalInfo(YzhAndYearTurnInInfo yzhInfo){

		if (yzhInfo == null)
			return;



		// The risk-notice row is made visible when is_reminder is "2"; otherwise this method
		// leaves its visibility unchanged.
		reminderUrl = yzhInfo.getTotalInfo().getReminder_url();


		String is_reminder = yzhInfo.getTotalInfo().getIs_reminder();
		if("2".equals(is_reminder)){
			gaozhishuLayout.setVisibility(View.VISIBLE);
		}

		balance = yzhInfo.getTotalInfo().getMoney();
		tipText.setText("零钱可用余额 : " + balance + "元");

		//输入框提示语
		moneyEdit.setHint(yzhInfo.getTotalInfo().getMoney_title());

		// Requires at least two list entries and non-null card data, since both are dereferenced
		// without checks.
		orderType = yzhInfo.getList().get(1).getOrder_type() + "";

		cardTitle = yzhInfo.getTotalInfo().getCard_data().getCard_title();

		yieldTimeText.setText(yzhInfo.getTotalInfo().getYield_time());
		yieldTimeTitleText.setText(yzhInfo.getTotalInfo().getYield_time_title());


	}
	/**设置确认按钮能不能点*/
	private void updateConfirmButton() {
		// An empty field makes the button unclickable with the disabled drawable; the text colour
		// is white in both states.
		if (StringUtil.isEmpty(moneyEdit.getText().toString())) {
			confirmButton.setClickable(false);
			confirmButton.setBackgroundResource(R.drawable.btn_clickfalse);
			confirmButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			confirmButton.setClickable(true);
			confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
			confirmButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	protected void initView(View v) {

		Bundle b = getArguments();
		// Extras come from the host activity's intent; fragment arguments only carry a preselected
		// gift or card.
		accountType = getActivity().getIntent().getIntExtra("account_type",0);

		initialMoney = getActivity().getIntent().getStringExtra("money");
		isFromHdWeb = getActivity().getIntent().getBooleanExtra("isFromHDWeb", false);

		payMark = getActivity().getIntent().getStringExtra("pay_mark");


		isCard = getActivity().getIntent().getStringExtra("is_card");

		//可能查看礼品, 或者查看已选中的卡
		if(b != null){
			selectedGift = (SelectPrize.ListBean) b.getSerializable("giftitem");
			selectedCard = (CardInfo) b.getSerializable("Carditem");
		}

		if(selectedGift != null){
			giftOtherId = selectedGift.getOther_id();
		}
		// Must run before showCardInfo, which reads the isYearAccount flag set here.
		initConfId();




		tipText = (TextView) v.findViewById(R.id.tv_tishi);
		transferText = (TextView) v.findViewById(R.id.tv_transfer);
		confirmButton = (Button) v.findViewById(R.id.btn_mybank_change);
		confirmButton.setOnClickListener(this);
		yearGiftLayout = (LinearLayout) v.findViewById(R.id.ll_year_gift);

		yieldTimeText = (TextView) v.findViewById(R.id.tv_yield_time);
		yieldTimeTitleText = (TextView) v.findViewById(R.id.tv_yield_time_title);
		yearGiftIcon = (ImageView) v.findViewById(R.id.iv_year_gift);
		yearGiftTitle = (TextView) v.findViewById(R.id.tv_year_gift);
		giftTitleText = (TextView) v.findViewById(R.id.tv_title_gift);
		mingshengLayout = (LinearLayout) v.findViewById(R.id.ll_mingsheng);
		mingshengLayout.setVisibility(View.GONE);

		gaozhishuLayout = (LinearLayout) v.findViewById(R.id.ly_gaozhishu);
		gaozhishuLayout.setOnClickListener(this);

		allPayText = (TextView) v.findViewById(R.id.tv_all_pay);
		allPayText.setOnClickListener(this);

		yearGiftLayout.setOnClickListener(this);
		moneyEdit = (EditText) v.findViewById(R.id.edt_money);

		// Three pre-fill sources are applied in turn, so the last non-empty one decides the
		// starting text.
		if(!TextUtils.isEmpty(initialMoney)){
			if(initialMoney.equals("0")){
				moneyEdit.setText("");
			}else{
				moneyEdit.setText(initialMoney);
			}

		}

		if(!TextUtils.isEmpty(savedMoney)){

			if(savedMoney.equals("0")){
				moneyEdit.setText("");
			}else{
				moneyEdit.setText(savedMoney);
			}

		}

		if(!TextUtils.isEmpty(presetMoney)){
			if(presetMoney.equals("0")){
				moneyEdit.setText("");
			}else{
				moneyEdit.setText(presetMoney);
			}
		}


		// Every setText inside this callback re-enters it with the new text, so each correction is
		// checked again by all the rules below.
		moneyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String temp = moneyEdit.getText().toString();

				// A lone leading zero is cleared rather than kept.
				if(s.length()==1 && s.toString().equals("0")){
					moneyEdit.setText("");
				}

				updateConfirmButton();

				// 小数点后最多保留两位
				if (s.toString().contains(".")) {

					// Keeps two decimals: "12.345" has its dot at index 2 and length 6, so 6-1-2=3
					// > 2, and it is cut to subSequence(0,5) = "12.34" with the cursor at the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {

						s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
						moneyEdit.setText(s);
						moneyEdit.setSelection(s.length());

					}
				}

				// 只输入小数点时前面补0
				if (s.toString().trim().substring(0).equals(".")) {

					s = "0" + s;
					moneyEdit.setText(s);
					moneyEdit.setSelection(2);



				}

				// A leading zero followed by anything but a dot collapses to "0": "05" becomes
				// "0", and the re-entered callback then clears that lone zero, leaving the field
				// empty.
				if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						moneyEdit.setText(s.subSequence(0, 1));
						moneyEdit.setSelection(moneyEdit.length());
						return;
					}
				}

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

	private void initConfId() {
		// Only types 11, 12, 13, 15 and 17 map to a stored conf id; any other type keeps "0". Type
		// 15 also marks the screen as a year account.
		switch (accountType) {

			case 11:
				confId = PreferenceUtils.getUserString(getActivity(),"hq_conf_id");
				break;
			case 12:
				confId = PreferenceUtils.getUserString(getActivity(), "dq_conf_id");
				break;
			case 13:
				confId = PreferenceUtils.getUserString(getActivity(), "yzh_conf_id");
				break;
			case 15:
				isYearAccount = true;
				confId = PreferenceUtils.getUserString(getActivity(), "year_conf_id");
				break;
			case 17:
				confId = PreferenceUtils.getUserString(getActivity(), "threeday_conf_id");
				break;
		}
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void initListener() {
		// Casts the host to TurnInCustomActivity, so the fragment only works inside it; with null
		// data both following calls return early.
		updateConfirmButton();
		turnInInfo = ((TurnInCustomActivity)getActivity()).yzhInfo;
		showCardInfo();
		bindTotalInfo(turnInInfo);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_mybank_change://确定
				// Trimmed here, while the button state uses the untrimmed text, so input of only
				// spaces can reach this branch and gets the toast.
				String  inputMoney= moneyEdit.getText().toString().trim();
				if (!"".equals(inputMoney)) {

					// Account type 12 orders directly; every other type first asks for a reminder.
					if(accountType == 12){
						submitOrder(inputMoney);
					}else{
						submitOrderReminder(inputMoney);
					}

				} else {
					ToastUtils.show(getActivity(), "请输入金额");
				}
				break;

			//选择礼品
			case R.id.ll_year_gift:

				if(turnInInfo == null)
					return;

				String route_url = turnInInfo.getTotalInfo().getCard_data().getRoute_url();


				// Year accounts open the gift chooser with the current gift, the mode flag, the
				// card id and the typed amount; its result returns under request code 1111.
				if(accountType == 15){
					AppLog.logVerbose("isSelectGift", isSelectGift+"");


					AppLog.logVerbose("cardId", cardId+"");



					Intent giftIntent = new Intent(getActivity(), GiftChooseActivity.class);

					giftIntent.putExtra("giftItem", selectedGift);
					giftIntent.putExtra("isSelectGift", isSelectGift);

					String editMoney = moneyEdit.getText().toString().trim();

					giftIntent.putExtra("cardId", cardId);
					giftIntent.putExtra("editMoney", editMoney);

					startActivityForResult(giftIntent, giftRequestCode);

				}else if(accountType == 13 && "504".equals(route_url)  ){

					Intent cardChooser = new Intent(getActivity(), CardChooseActivity.class);

					String editMoney = moneyEdit.getText().toString().trim();

					cardChooser.putExtra("cardId", cardId);
					cardChooser.putExtra("editMoney", editMoney);

					startActivityForResult(cardChooser, 1001);

				}


				break;

			case R.id.ly_gaozhishu:
				Intent warning = new Intent(getActivity(), WebViewActivity.class);
				warning.putExtra("title", "风险告知书");
				warning.putExtra("path", reminderUrl);
				startActivity(warning);

				break;


			case R.id.tv_all_pay:

				if(TextUtils.isEmpty(balance))
					return;

				moneyEdit.setText(balance);
				break;
		}

	}

	/**下单前先请求提醒信息, 有则弹窗确认后再下单*/
	private void submitOrderReminder(final String money) {


		// Builds the same parameters as submitOrder, so both requests describe the same order.
		Map<String, String> params = HttpClient.createParams();

		params.put("account_type",
				String.valueOf(turnInInfo.getList().get(1).getAccount_type()));
		params.put("order_type", orderType);
		params.put("money", money);
		params.put("conf_id", confId);

		if (!TextUtils.isEmpty(payMark)){
			params.put("pay_mark", payMark);
		}

		// A selected gift takes precedence over a selected card; with neither, the defaults "0"
		// and "1" are sent.
		if(selectedGift != null){

			params.put("other_id", selectedGift.getOther_id()) ;
			params.put("other_type", selectedGift.getOther_type()) ;
		}else if(selectedCard != null){

			params.put("other_id", selectedCard.getOther_id() );
			params.put("other_type", selectedCard.getOther_type()  );

		}else{

			params.put("other_id", defaultOtherId);
			params.put("other_type", defaultOtherType);
		}


		// On success the server's title and content are shown; OK places the order and then
		// dismisses the dialog, while Cancel only dismisses it.
		HttpClient.post("Order/OrderReminder", new HttpObserver<JSONObject>("reminder") {
			@Override
			public void onSuccess(JSONObject o) {

				final TransferConfirmDialog dialog = new TransferConfirmDialog(getActivity());

				dialog.titleView.setText(o.optString("title"));
				dialog.contentView.setText(o.optString("content"));

				dialog.okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submitOrder(money);
						dialog.dismiss();
					}
				});
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}

			//http返回错误, 直接下单
			@Override
			public void onFailure(int code, String msg) {
				// A failed reminder request does not block the order; it is placed straight away.
				submitOrder(money);
			}
		}, params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 100 clears the amount, whatever its result code.
		if (requestCode == 100) {
			moneyEdit.setText("");
		}
		// The card chooser's result sets cardId from the card's id field, unlike the other_id used
		// elsewhere. It pre-fills the card's minimum amount and reloads the index, leaving any
		// selected gift untouched.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
			selectedCard = (CardInfo) data.getSerializableExtra("cardItem");
			selectedPosition = data.getIntExtra("position", -1);
			if (selectedCard != null) {
				cardId = selectedCard.id;
				moneyEdit.setText(selectedCard.min_recharge_money);
				moneyEdit.setSelection(moneyEdit.getText().length());
				loadOrderIndex();
			}
		}
		if (requestCode == 1111 && Activity.RESULT_OK == resultCode && data != null) {
			// The gift chooser's result overwrites both selectedGift and selectedCard, so an
			// earlier selection is replaced by whatever came back, possibly null. A missing mode
			// flag counts as gift mode.
			selectedGift = (SelectPrize.ListBean) data.getSerializableExtra("giftitem");
			isSelectGift = data.getBooleanExtra("isSelectGift", true);
			selectedCard = (CardInfo) data.getSerializableExtra("cardItem");
			selectedPosition = data.getIntExtra("position", -1);
			if (isSelectGift) {
				if (selectedGift != null) {
					giftOtherId = selectedGift.getOther_id();
					moneyEdit.setText(selectedGift.getMin_recharge_money());
					moneyEdit.setSelection(moneyEdit.getText().length());
					loadOrderIndex();
				}
			} else if (selectedCard != null) {
				cardId = selectedCard.getOther_id();
				moneyEdit.setText(selectedCard.min_recharge_money);
				moneyEdit.setSelection(moneyEdit.getText().length());
				loadOrderIndex();
			}
		}
	}

	/**提交订单 -- 转入 -- 订单申购转账*/
	public void submitOrder(final String money) {
		// Loading is dismissed both in onSuccess and in onFinish.
		showLoading();

		Map<String, String> params = HttpClient.createParams();

		params.put("account_type",
				String.valueOf(turnInInfo.getList().get(1).getAccount_type()));
		params.put("order_type", orderType);
		params.put("money", money);
		params.put("conf_id", confId);

		if (!TextUtils.isEmpty(payMark)){
			params.put("pay_mark", payMark);
		}

		if(selectedGift != null){

			params.put("other_id", selectedGift.getOther_id()) ;
			params.put("other_type", selectedGift.getOther_type()) ;
		}else if(selectedCard != null){

			params.put("other_id", selectedCard.getOther_id() );
			params.put("other_type", selectedCard.getOther_type()  );

		}else{

			params.put("other_id", defaultOtherId);
			params.put("other_type", defaultOtherType);
		}


		HttpClient.post("Order/AddOrder", new HttpObserver<NoBankZhuanruFinish>() {

			@Override
			public void onSuccess(NoBankZhuanruFinish object) {

				dismissLoading();
				AppLog.logVerbose( "订单转入转出（非银行卡转入）", object.toString());

				// The target account type is taken from list entry 1 and passed on together with
				// the screen's own account type as account_type_more.
				int inAccountType = turnInInfo.getList().get(1).getAccount_type();

				Intent intent = new Intent(getActivity(),TradeFinishActivity.class);
				intent.putExtra("isFromHDWeb", isFromHdWeb);

				intent.putExtra("num_id", object.getNum_id());
				intent.putExtra("order_type", orderType);
				intent.putExtra("account_type", inAccountType);
				intent.putExtra("account_type_more", accountType);

				startActivity(intent);

				// The host activity is finished so that Back does not return to the filled form.
				getActivity().finish();

			}

			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}
		}, params);
	}

	private void loadOrderIndex() {


		showLoading();
		Map<String, String> params = HttpClient.createParams();

		// Uses the intent's account type, while the order requests use the account type of list
		// entry 1.
		params.put("account_type", accountType + "");
		if(selectedGift != null){
			params.put("other_id", selectedGift.getOther_id());
			params.put("other_type", selectedGift.getOther_type()) ;
		}

		// The card is added after the gift, so its other_id and other_type win when both are
		// selected.
		if(selectedCard != null){
			params.put("other_id", selectedCard.getOther_id());
			params.put("other_type", selectedCard.getOther_type());
		}


		HttpClient.post("Order/Index", new HttpObserver<YzhAndYearTurnInInfo>() {

			@Override
			public void onSuccess(YzhAndYearTurnInInfo info) {

				// A response is ignored unless it has total info and a non-empty list.
				if(info == null)
					return;

				if(info.getTotalInfo() == null)
					return;

				if(info.getList() == null || info.getList().size() == 0)
					return;

				// Only the two row titles are refreshed; balance, order type and reminder URL keep
				// the values from the first bind, though later orders read the new list's entry 1.
				turnInInfo = info;
				YzhAndYearTurnInInfo.TotalInfoBean.CardDataBean card_data = turnInInfo.getTotalInfo().getCard_data();
				giftTitleText.setText(card_data.getTitle());
				yearGiftTitle.setText(card_data.getCard_title());

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}

		}, params);

	}


}
