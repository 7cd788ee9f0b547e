/*
 * Lets the user move money from the demand account, or from pocket change when a pocket type is
 * passed in, to the bank card stored in preferences. The available amount comes from the launching
 * intent, and an Order/OrderOut request then overwrites the titles and hints that initView set.
 * The money field's watcher normalizes what is typed. The next button checks the amount against
 * the available amount and opens a password popup that is built once and reused. The sixth
 * password character calls submitOrder, whose reply opens GetCashSecondActivity, and a shared
 * close broadcast ties this screen's lifetime to other screens listening for it.
 */
package com.core.carp.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.month_account.GetCashSecondActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.security.Forgettradpassactivity;
import com.core.carp.utils.AmountParseUtils;
import com.core.carp.utils.BankInfoUtil;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.utils.PopupHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import modelV4.TurnOutInfo;

import org.json.JSONObject;

/**
 * 活期转银行卡
 *
 */
public class HQToBankActivity extends Base2Activity implements View.OnClickListener {
    private EditText moneyInput;
    private EditText passwordInput;
    private Button nextButton;

    /**
     * Lives inside the password popup, so it stays null until showPasswordPopup first builds the
     * popup.
     */
    private TextView moneyValue; // 弹框中显示的金额

    private PopupWindow popupWindow;

    private String bankCardId; // 银行卡的id
    private String uid;

    private String bankPicUrl; // 银行卡log
    private String bankName;  // 银行卡名称
    private String bankCardTail; // 银行卡尾号
    /**
     * Decides the titles, the help page, and whether a successful order updates the saved
     * pocket_money balance.
     */
    private String pocketType;  // 零钱类型 空是活期转出

    /**
     * Also serves as the upper limit checked in onClick and, for pocket withdrawals, as the base
     * from which the new balance is computed.
     */
    private String hqMoney; // 活期可转出金额

    /**
     * Filled from the Order/AddOrder reply, not from the input field.
     */
    private String showMoney;  // 要转出的金额

    /**
     * Snapshot of the amount field taken each time the popup opens; the password watcher submits
     * this value.
     */
    private String inputAmount; // 输入的金额
    private TextView titleCenter;
    private TextView tipText;
    private TextView yieldTimeTitle;
    private TextView yieldTime;

    private BankCloseReceiver closeReceiver;

    /**
     * Kept so the previous watcher can be detached before a new one is added on each opening of
     * the popup.
     */
    private TextWatcher passwordWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hqto_bank);
        tag = "HQToBankActivity";
        // initData runs first because initView reads hqMoney, pocketType and the bank fields that
        // initData loads.
        initData();
        initView();
        afterInit();
        initListener();

        // Runs asynchronously; its reply replaces the title initView set and fills the input hint
        // and arrival-time labels.
        loadTurnOutInfo();

        // Finishes this screen whenever another screen broadcasts the shared close action.
        closeReceiver = new BankCloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * Sends fixed account_type 49 and conf_id 0, the same values submitOrder uses.
     */
    private void loadTurnOutInfo() {
        HttpClient.request("Order/OrderOut", new HttpObserver<TurnOutInfo>() {

            @Override
            public void onSuccess(TurnOutInfo o) {
                titleCenter.setText(o.getTotalInfo().title);
                moneyInput.setHint("请输入金额," + o.getTotalInfo().money_title);
                yieldTimeTitle.setText(o.getTotalInfo().out_time_title);
                yieldTime.setText(o.getTotalInfo().out_time);
            }
        }, Pair.create("account_type", "49"), Pair.create("conf_id", "0"));

    }

    private class BankCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before sending keeps this activity from receiving its own close broadcast,
        // while other screens registered for it, such as MonthZCActivity, finish.
        unregisterReceiver(closeReceiver);
        Intent intent = new Intent();
        intent.setAction("com.core.carp.zrclose");
        sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // A null or empty value selects demand-to-card mode; any other value selects pocket
        // withdrawal.
        pocketType = getIntent().getStringExtra(PocketMoneyActivity.sourceKey);
        hqMoney = getIntent().getStringExtra("hq_money");
        bankCardId = PreferenceUtils.getUserString(this, "bank_card_id");
        uid = PreferenceUtils.getUserString(this, "uid");
        bankPicUrl = PreferenceUtils.getUserString(this, "pic_bank_card");
        bankName = PreferenceUtils.getUserString(this, "bank_name");
        bankCardTail = PreferenceUtils.getUserString(this, "bank_card_tail_num");
    }

    @Override
    protected void initView() {
        TextView dspInfo = (TextView) findViewById(R.id.tv_dsp_info);
        dspInfo.setText("金额");
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.title_img).setOnClickListener(this);
        findViewById(R.id.tv_top_tishi).setVisibility(View.GONE);

        tipText = (TextView) findViewById(R.id.tv_tishi);
        yieldTimeTitle = (TextView) findViewById(R.id.tv_yield_time_title);
        yieldTime = (TextView) findViewById(R.id.tv_yield_time);

        titleCenter = (TextView) findViewById(R.id.title_center_two);
        // Local string, separate from the popup's moneyValue field; it falls back to 0 when no
        // amount was passed.
        String moneyValue = "0";
        if (!TextUtils.isEmpty(hqMoney)) {
            moneyValue = hqMoney;
        }
        if (TextUtils.isEmpty(pocketType)) {// 活期转银行卡
            titleCenter.setText("活期转银行卡");
            tipText.setText("可转出金额:" + moneyValue + "元");
        } else {
            titleCenter.setText("零钱提现");
            tipText.setText("可提现金额:" + moneyValue + "元");
        }
        ImageView bankImageView = (ImageView) findViewById(R.id.img_banklog);
        TextView bankNameV = (TextView) findViewById(R.id.tv_bankname);
        TextView bankNumberV = (TextView) findViewById(R.id.tv_bankwh);

        nextButton = (Button) findViewById(R.id.btn_mybank_change);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(this);

        moneyInput = (EditText) findViewById(R.id.edt_money);
        // Ten characters, including the decimal point. A value that starts with "0" can therefore
        // hold at most nine characters after it.
        moneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        moneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone 0 is cleared, so an amount like 0.5 can only be started by typing the
                // point first, which the branch below turns into "0.".
                if (s.length() == 1 && s.toString().equals("0")) {//第一个字符输入0无效无效
                    moneyInput.setText("");
                }
                // Reads the field rather than s because the setText above may already have emptied
                // it; the button looks enabled only while text is present.
                if (!StringUtil.isEmpty(moneyInput.getText().toString())) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.btn_clickfalse);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                }

                // Keeps at most two decimals. For 12.345 the point is at index 2, and 6 - 1 - 2 =
                // 3 digits follow it, so the text becomes 12.34. The setText call re-enters this
                // watcher with the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        moneyInput.setText(s);
                        moneyInput.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyInput.setText(s);
                    moneyInput.setSelection(2);
                }

                // Drops a leading zero that is not followed by a point. For example, deleting the
                // 1 from 105 leaves 05, which becomes 5, while 0.5 is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        String temp = s.toString().substring(1);
                        moneyInput.setText(temp);
                        moneyInput.setSelection(moneyInput.getText().length());
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageLoader2.loadImage(this, bankPicUrl, bankImageView);
        bankNameV.setText(bankName);
        bankNumberV.setText("(尾号" + bankCardTail + ")");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.title_img:
                Intent titleIntent = new Intent(this, WebViewActivity.class);
                if (!TextUtils.isEmpty(pocketType)) {
                    titleIntent.putExtra("title", "零钱说明");
                    titleIntent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_type_49"));
                } else {
                    titleIntent.putExtra("title", "活期转出说明");
                    titleIntent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_out_11"));
                }

                startActivity(titleIntent);
                break;
            // 下一步 弹出交易密码框
            case R.id.btn_mybank_change:
                String money = moneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.show(this, "请输入金额");
                    break;
                }
                // The limit is the hq_money value passed in; if it converts to 0, the transfer is
                // blocked before the amount is looked at.
                double bankLimit = AmountParseUtils.toDouble(hqMoney);

                if (bankLimit == 0) {
                    ToastUtils.show(this, "您当前没有可转出金额");
                    break;
                }

                double moneyDouble = AmountParseUtils.toDouble(money);

                // Amounts below 2 are rejected and 2 itself passes. With hq_money 100, an input of
                // 150 passes this check but fails the next one.
                if (moneyDouble < 2) {
                    ToastUtils.show(this, "请输入大于2元的金额");
                    break;
                }

                if (moneyDouble > bankLimit) {
                    ToastUtils.show(this, "您提现金额超过账户可转出金额");
                    break;
                }

                // Reached only when 2 <= amount <= available amount.
                showPasswordPopup(v);

                break;
            // This view belongs to the popup, so this case fires only after showPasswordPopup has
            // built it; the typed password is cleared before leaving.
            case R.id.tv_forget_passwd:// 忘记密码
                passwordInput.setText("");
                startActivity(new Intent(this, Forgettradpassactivity.class));
                break;
        }
    }

    /**
     * 展示输入密码框
     *
     * @param v
     */
    private void showPasswordPopup(View v) {
        // Builds the popup views once and reuses them on later calls; only the amount text and the
        // password are reset on each opening.
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.pop_inputpsw, null);

            passwordInput = (EditText) contentView.findViewById(R.id.password_text);
            moneyValue = (TextView) contentView.findViewById(R.id.tv_money_vlaue);
            ((TextView) contentView.findViewById(R.id.dialog_contents)).setText("请输入交易密码");
            if (!TextUtils.isEmpty(pocketType)) {// 零钱提现
                ((TextView) contentView.findViewById(R.id.pop_title)).setText("零钱提现");
            } else {
                ((TextView) contentView.findViewById(R.id.pop_title)).setText("活期转出");
            }

            contentView.findViewById(R.id.tv_forget_passwd).setOnClickListener(this);

            popupWindow = PopupHelper.createPopupWindow(this, contentView);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            contentView.findViewById(R.id.img_delet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();
                }
            });

            // 触摸弹窗外部 弹窗消失
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch outside the popup closes it and is consumed.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Read by the password watcher when it submits.
        inputAmount = moneyInput.getText().toString().trim();
        moneyValue.setText("" + inputAmount);
        passwordInput.setText("");

        // Removing the previous watcher keeps a completed password to one submission. Without
        // this, each reopening would stack another watcher and send the order several times.
        passwordInput.removeTextChangedListener(passwordWatcher);
        passwordInput.addTextChangedListener(passwordWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Six characters count as a complete password. The field is cleared before
                // submitting, and that clear re-enters this watcher with empty text, which does
                // nothing.
                String tradePassword = passwordInput.getText().toString().trim();

                if (tradePassword.length() == 6) {
                    passwordInput.setText("");
                    submitOrder(inputAmount, tradePassword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        popupWindow.update();
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 添加提现订单
     *
     * @param amount     金额
     * @param payPassord 支付密码
     */
    private void submitOrder(String amount, String payPassord) {

        // Both the loading indicator and the popup are dismissed in onFinish.
        showLoading();
        Map<String, String> params = HttpClient.baseParams();
        // Fixed codes: account 49 and order type 51; the order type is also forwarded to the next
        // screen.
        params.put("account_type", "49");
        params.put("order_type", "51");
        params.put("money", amount);
        params.put("other_type", "1");
        params.put("other_id", "0");
        params.put("payPw", payPassord);
        params.put("conf_id", "0");

        HttpClient.request("Order/AddOrder", new HttpObserver<JSONObject>() {
            @Override
            public void onFinish() {
                dismissLoading();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onSuccess(JSONObject o) {

                // Reply fields are copied into extras for GetCashSecondActivity.
                showMoney = o.optString("money");
                String dateTime = o.optString("bank_time");
                String preIncome = o.optString("arr_time");
                String orderNo = o.optString("num_id");
                String banner = o.optString("banner");
                String url = o.optString("url");
                String title = o.optString("title");
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("_ct_", showMoney);
                Intent nextIntent = new Intent(self(), GetCashSecondActivity.class);
                nextIntent.putExtra("order_no", orderNo);
                nextIntent.putExtra("order_type", "51");
                nextIntent.putExtra("show_info", showMoney);
                nextIntent.putExtra("start_date", dateTime);
                nextIntent.putExtra("income_date", preIncome);
                nextIntent.putExtra("banner", banner);
                nextIntent.putExtra("title", title);
                nextIntent.putExtra("url", url);

                // Pocket mode stores the remaining balance locally. For example, hq_money 50 minus
                // a returned money of 20 saves 30, formatted by BankInfoUtil. Both strings must
                // parse as floats here.
                if (!TextUtils.isEmpty(pocketType)) {
                    float pocketMoneyF = Float.parseFloat(hqMoney) - Float.parseFloat(showMoney);
                    PreferenceUtils.saveString(HQToBankActivity.this, "pocket_money", BankInfoUtil.formatMoney(pocketMoneyF));
                    nextIntent.putExtra(PocketMoneyActivity.sourceKey, pocketType);
                }
                // Request code 100; onActivityResult only passes the result on to the base class.
                startActivityForResult(nextIntent, 100);
            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void afterInit() {
    }
}
