/*
 * Shows one of the user's investments and lets them offer it for transfer at a discount. The
 * detail is loaded from Transfer/detail using the detail_id passed in the intent; its money,
 * maximum discount, fee rate and yield fields feed calculate, which previews sale amount, fee and
 * arrival amount as the user types. The confirm button opens a six-digit trade-password popup if
 * the user has a trade password, or the set-password screen otherwise. A full password submits
 * Transfer/InOrder, broadcasts success and closes the screen.
 */
package com.core.carp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.Forgettradpassactivity;
import com.core.carp.security.SetTrapPassword;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.BottomButtonHelper;
import com.core.carp.utils.PopupHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.Map;

import modelV4.TransferDetailInfo;

/**
 *       转让产品详情
 *       
 */
public class TransferDetailActivity extends Base2Activity implements View.OnClickListener {
	private TextView sellMoney;// 出售金额
	private TextView poundage;// 手续费
	private TextView arriveMoney;// 实际到账金额
	private TextView agreement;// 债权转让协议
	private EditText discountInput; // 请输入转让折让

	private TextView memoText;// 说明 文本
	private ScrollView scrollView;// 滚动布局
	// 分割线
	private TextView dashedLine1;
	private TextView dashedLine2;

	private RelativeLayout confirmLayout;// 按钮布局
	private PopupWindow payPopup;
	private EditText passwordInput;
	/**
	 * Stays empty, so it affects only the initial hint, which loadDetail replaces with the maximum
	 * discount.
	 */
	private String discountRange = "";
	private BottomButtonHelper layoutHelper;
	private String uid; // 用户标示
	private TextView investmentNum; // 投资单号
	private TextView statusTitle; // 状态
	private TextView investmentMoney; // 投资金额
	private TextView allMoney; // 总额
	private String money; // 出售金额
	private TextView profitMoney; // 预计收益
	private TextView totalWithInterest; // 转让成本
	private View expectLayout; // 折让预览布局
	private String cashRate; // 手续费率
	private String yieldMoney; // 预期利息
	private String detailId; // 详情id
	/**
	 * Upper limit for the discount input; it stays 0 until the detail arrives, so calculate
	 * rejects any positive discount before then.
	 */
	private double transferDiscount; // 最大折让金额
	private Button confirmButton;  // 确定按钮引用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_detail);
		initData();
		initView();
		afterInit();
		// initData must run before the request because it reads detailId, and initView must run
		// before it because the callback writes into the views.
		loadDetail(); // 加载数据
	}

	/**
	 * 获取详情
	 */
	private void loadDetail() {
		String url = "Transfer/detail";

		HttpClient.request(url, new HttpObserver<TransferDetailInfo>() {
			@Override
			public void onSuccess(TransferDetailInfo response) {
				AppLog.logVerbose("转让订单详情：", response.toString());

				investmentNum.setText("单号 " + response.getOrder_sn());
				statusTitle.setText(response.getStatus_str() + "");
				money = response.getMoney();
				// money is the base for calculate; before the response arrives it is null and
				// calculate treats it as 0.
				totalWithInterest.setText(money);
				memoText.setText(response.getMemo());
				investmentMoney.setText(response.getPre_yield_money());
				allMoney.setText(response.getTotal_money());
				profitMoney.setText(response.getYield_money());

				yieldMoney = response.getYield_money();
				transferDiscount = response.getTransfer_discount();
				discountInput.setHint("请输入" + transferDiscount + "范围内的数字");
				// If the response has no rate, calculate falls back to 0.002.
				cashRate = response.getTransfer_cash_rate(); // 手续费率
			}
		}, Pair.create("detail_id", detailId));
	}

	@Override
	protected void initData() {
		uid = PreferenceUtils.getUserString(this, "uid");// 用户ID 唯一标示

		// Sent as detail_id both to load the detail and to submit the transfer.
		detailId = getIntent().getStringExtra("detail_id");
	}

	@Override
	protected void initView() {

		findViewById(R.id.icon_back).setOnClickListener(this);
		sellMoney = (TextView) findViewById(R.id.tv_sellMoney);
		poundage = (TextView) findViewById(R.id.tv_poundage);
		arriveMoney = (TextView) findViewById(R.id.tv_arriveMoney);
		agreement = (TextView) findViewById(R.id.tv_agreement);
		memoText = (TextView) findViewById(R.id.tv_shuoming);
		agreement.setOnClickListener(this);

		discountInput = (EditText) findViewById(R.id.edit_discountMoney);
		discountInput.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		dashedLine1 = (TextView) findViewById(R.id.tv_xuxian_1);
		dashedLine2 = (TextView) findViewById(R.id.tv_xuxian_2);
		confirmLayout = (RelativeLayout) findViewById(R.id.btn_confirm_detail_layout);
		confirmButton = (Button) findViewById(R.id.btn_confirm_detail);
		confirmButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so disabling must come after it; the button
		// only becomes clickable once a discount is typed.
		confirmButton.setClickable(false);

		investmentNum = (TextView) findViewById(R.id.tv_investmentNum);
		statusTitle = (TextView) findViewById(R.id.tv_title);
		investmentMoney = (TextView) findViewById(R.id.tv_investment_money);
		allMoney = (TextView) findViewById(R.id.tv_allMoney);
		profitMoney = (TextView) findViewById(R.id.tv_getProfit);
		expectLayout = findViewById(R.id.layout_expect);
		totalWithInterest = (TextView) findViewById(R.id.tv_moneyAndInterest);
	}

	/**
	 * 点击标示颜色
	 */
	private void highlightSpan(String totalString, int start, int end, TextView textView) {
		SpannableString span = new SpannableString(totalString);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_orange)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
		textView.setText(span);
	}

	@Override
	protected void afterInit() {
		// 字体颜色
		String detail = agreement.getText().toString();
		// Colors the agreement text from index 6 to its end in orange.
		highlightSpan(detail, 6, detail.length(), agreement);
		layoutHelper = new BottomButtonHelper(this, confirmLayout, scrollView);
		layoutHelper.attach();

		discountInput.setHint("请输入" + discountRange + "范围内的数字");
		discountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String input = editable.toString();
				// An empty discount hides the preview and disables the confirm button; this path
				// also runs when calculate clears an out-of-range input.
				if (TextUtils.isEmpty(input)) {
					expectLayout.setVisibility(View.GONE);
					confirmButton.setClickable(false);
					confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_clickfalse));
				} else {
					expectLayout.setVisibility(View.VISIBLE);
					confirmButton.setBackgroundColor(getResources().getColor(R.color.orange));
					confirmButton.setClickable(true);
					calculate(input);
				}
			}

		});
	}

	/**
	 * 金额计算
	 *
	 * @param input 输入值
	 */
	public void calculate(String input) {
		// Example: money 10000, input 100 and rate 0.002 give sale 9900, fee 19.8 and arrival
		// 9880.2.
		int iMoney = Integer.parseInt(input);

		double dMoney = TextUtils.isEmpty(money) ? 0.0 : Double.valueOf(money);
		double dDiscount = transferDiscount;
		double dRate = TextUtils.isEmpty(cashRate) ? 0.002 : Double.valueOf(cashRate.trim());

		// An input above transferDiscount shows a toast and clears the field, which through
		// afterTextChanged hides the preview and disables the button.
		if (iMoney > dDiscount) {// 折让金额不在范围内
			ToastUtils.show(this, ("请输入" + dDiscount + "范围内的数字"));
			discountInput.setText("");
			return;
		}

		double sellMoneyInt = dMoney - iMoney;
		double poundageMoneyInt = dRate * sellMoneyInt;
		// 金额格式化
		String sellMoneyString = ResponseDecoder.formatMoney(sellMoneyInt);
		String poundageMoneyString = ResponseDecoder.formatMoney(poundageMoneyInt);
		String arriveMoneyString = ResponseDecoder.formatMoney(sellMoneyInt - poundageMoneyInt);

		sellMoney.setText(sellMoneyString); // 出售金额
		poundage.setText(poundageMoneyString); // 手续费
		// The span offsets depend on wordLength, the length of the formatted arrival amount. For a
		// length of 7, index 8 to 15 is orange, 16 to 18 uses the turn-in color, and 19 to the
		// character before the last is orange.
		String str = String.format(getResources().getString(R.string.arrive_money), "" + arriveMoneyString, yieldMoney);
		int wordLength = ("" + arriveMoneyString).length();
		SpannableString span = new SpannableString(str);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.turn_in_money)),
				0, 7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_orange)),
				8, 8 + wordLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.turn_in_money)),
				9 + wordLength, 11 + wordLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_orange)),
				12 + wordLength, str.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
		arriveMoney.setText(span); // 实际到账
	}

	/**
	 * 提交债权转让
	 */
	private void submitTransfer(final String secCode) {
		showLoading();
		// The discount is read from the field at submit time, so it is whatever text passed
		// calculate.
		String discountString = discountInput.getText().toString();

		Map<String, String> path = HttpClient.newParams();
		// Parameters sent with the transfer: a fixed account type, the investment detail id, the
		// six-digit trade password and the discount.
		path.put("account_type", "16");
		path.put("detail_id", detailId);// 投资Id（投资详情id）
		path.put("payPw", secCode);// 密码 安全密码
		path.put("discount_fee", discountString);// 折让金额

		String url = "Transfer/InOrder";

		HttpClient.request(url, new HttpObserver() {
			@Override
			public void onSuccess(Object response) {
				dismissLoading();
				AppLog.logVerbose("转让订单【提交页面】", response.toString());

				ToastUtils.show(TransferDetailActivity.this, "操作成功");

				// 广播转让成功
				Intent intent = new Intent();
				// Other components can listen for this action to refresh after a successful
				// transfer.
				intent.setAction("com.core.carp.tranferSuccess");

				sendBroadcast(intent);
				finish();
			}

			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}
		}, path);

	}

	/**
	 * 输入交易密码
	 *
	 * @param v 弹窗显示所依附的view
	 */
	private void showPasswordPopup(View v) {
		// The popup and its listeners are built only on the first call, so later calls reuse them
		// and don't stack extra text watchers.
		if (payPopup == null) {
			View popView = getLayoutInflater().inflate(R.layout.pop_inputpsw, null);
			passwordInput = (EditText) popView.findViewById(R.id.password_text);
			popView.findViewById(R.id.layout_popup_jyPsw).setVisibility(View.INVISIBLE);

			((TextView) popView.findViewById(R.id.dialog_contents)).setText("请输入交易密码");

			((TextView) popView.findViewById(R.id.tv_forget_passwd)).setOnClickListener(this);

			payPopup = PopupHelper.createPopupWindow(this, popView);

			payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {// 监听关闭操作
				@Override
				public void onDismiss() {
				}
			});

			popView.findViewById(R.id.img_delet).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payPopup.dismiss();
				}
			});

			// Touches outside the popup dismiss it and consume the event.
			payPopup.setTouchInterceptor(new View.OnTouchListener() {// 点击外部关闭操作
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						payPopup.dismiss();
						return true;
					}
					return false;
				}
			});
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				String str = passwordInput.getText().toString().trim();
				// Submits as soon as six characters are entered, then clears the field; the clear
				// fires this watcher again with length 0, so it doesn't submit twice.
				if (str.length() == 6) {
					submitTransfer(str);
					passwordInput.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence chars, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		}

		// Each showing starts with an empty password field.
		passwordInput.setText("");
		payPopup.update();
		payPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void initListener() {}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the bottom-button helper attached in afterInit.
		if (layoutHelper != null) layoutHelper.detach();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.icon_back:
				finish();
				break;
			case R.id.tv_agreement:
				intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "债权转让说明");
				intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(TransferDetailActivity.this, "credit_contract"));
				startActivity(intent);
				break;
			case R.id.btn_confirm_detail:       // 确定
				comfirmTranfer(v);
				break;
			case R.id.tv_forget_passwd:// 忘记密码
				// Clears any partial password before leaving for the forgotten-password screen.
				passwordInput.setText("");
				startActivity(new Intent(this, Forgettradpassactivity.class));
				break;
			// Tapping the discount field moves the cursor to the end of its text.
			case R.id.edit_discountMoney:
				//设置文本光标到末尾
				discountInput.setSelection(discountInput.getText().toString().length());
				break;
		}
	}

	public void comfirmTranfer(View view) {
		// The has_deal_passwd preference decides between asking for the password and sending the
		// user to set one first.
		if (PreferenceUtils.getBoolean(this, "has_deal_passwd")) {
			showPasswordPopup(view);
		} else {
			startActivity(new Intent(this, SetTrapPassword.class));
		}
	}
}
