/*
 * Shows a screen that moves money out of one account type into the custody account; the type comes
 * from the launching intent. onCreate reads the type, afterInit binds the views and picks the
 * title, help page and config id for that type, and loadTurnOutInfo fills balances, limits and
 * order type from the server. On submit the amount is checked against those limits, a password
 * dialog collects the pay password, and submitOrder posts the order and opens
 * GetCashSecondActivity with the server's reply before finishing this screen.
 */
package com.core.carp.ui.cunguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.month_account.GetCashSecondActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.AmountParseUtils;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.core.carp.view.PasswordDialog;
import com.lorrimex.stocks.http.HttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import model.CardInfo;

import modelV4.TurnOutInfo;

import org.json.JSONObject;

/**
 * 存管转出
 */

public class TurnOutActivity extends Base2Activity implements View.OnClickListener {

    /**
     * 账户类型
     * 12 定期 13 月账户 11活期账户
     */
    private int accountType;
    private ImageView cunguanLogo;
    private ImageView licaiLogo;
    private TextView cunguanMoney;
    private TextView licaiMoney;
    private EditText moneyInput;
    private TextView licaiName;
    /**
     * Taken from the first list entry of the OrderOut reply and sent back unchanged as order_type
     * when the order is placed.
     */
    private int orderType;
    /**
     * Both stay 0 until loadTurnOutInfo succeeds, and the submit handler does nothing while both
     * are 0.
     */
    private int minMoney, maxMoney;
    private PasswordDialog payDialog;
    /**
     * Title and path handed to WebViewActivity when the title image is tapped; both are set per
     * account type in afterInit.
     */
    private String ruleTitle;
    private String rulePath;
    /**
     * Read from user preferences for most types and sent as conf_id with the order; "0" for type
     * 49, and left null for an unknown type.
     */
    private String confId;
    private String remark;
    private CardInfo cardInfo;

    /**
     * Launches this screen with the account type stored under the "type" extra, which onCreate
     * reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TurnOutActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cunguan_turnout_activity);
        // A missing extra gives 0, which matches no case in afterInit and only logs an error.
        accountType = getIntent().getIntExtra("type", 0);
        // afterInit must run first, because loadTurnOutInfo writes its reply into the views that
        // afterInit looks up.
        afterInit();
        loadTurnOutInfo();
    }

    @Override
    protected void afterInit() {
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.title_img).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.all_in).setOnClickListener(this);

        licaiLogo = ViewUtils.findView(this, R.id.licai_logo);
        cunguanLogo = ViewUtils.findView(this, R.id.cunguan_logo);
        licaiName = ViewUtils.findView(this, R.id.licai_name);
        licaiMoney = ViewUtils.findView(this, R.id.licai_money);
        cunguanMoney = ViewUtils.findView(this, R.id.cunguan_money);
        moneyInput = ViewUtils.findView(this, R.id.et_money);
        TextView title = ViewUtils.findView(this, R.id.title_center_two);

        switch (accountType) {
            // Type 49 is the only case with a fixed conf id; the others read theirs from
            // preferences.
            case 49:
                confId = "0";
                title.setText("零钱转出");
                ruleTitle = "零钱说明";
                // Types 49, 15, 16 and 17 look up their help page under "acc_type_" + type, while
                // 11, 12 and 13 use "acc_in_" + type.
                rulePath = readAccountValue("acc_type_" + accountType);
                break;
            case 11:
                confId = readConfId("hq_conf_id");
                title.setText("活期转出");
                ruleTitle = "活期说明";
                rulePath = readAccountValue("acc_in_" + accountType);
                break;
            case 12:
                confId = readConfId("dq_conf_id");
                title.setText("定期转出");
                ruleTitle = "定期说明";
                rulePath = readAccountValue("acc_in_" + accountType);
                break;
            case 15:
                confId = readConfId("year_conf_id");
                ruleTitle = "年账户说明";
                title.setText("年账户转出");
                rulePath = readAccountValue("acc_type_" + accountType);
                break;
            case 17:
                confId = readConfId("threeday_conf_id");
                ruleTitle = "三天期说明";
                title.setText("三天期转出");
                rulePath = readAccountValue("acc_type_" + accountType);
                break;
            case 16:
                confId = readConfId("daydayup_conf_id");
                ruleTitle = "日增息说明";
                title.setText("日增息转出");
                rulePath = readAccountValue("acc_type_" + accountType);
                break;
            case 13:
                confId = readConfId("yzh_conf_id");
                title.setText("月账户转出");
                ruleTitle = "月账户说明";
                rulePath = readAccountValue("acc_in_" + accountType);
                break;
            // An unknown type leaves the title unchanged and confId, ruleTitle and rulePath null,
            // so the help page opens with no path.
            default:
                AppLog.logError("devlog", "Your post wrong account type");
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                Intent intent = new Intent(self(), WebViewActivity.class);
                intent.putExtra("title", ruleTitle);
                intent.putExtra("path", rulePath);
                startActivity(intent);
                break;
            case R.id.layout_back_two:
                onBackPressed();
                break;
            case R.id.all_in:
                // Copies the displayed transferable balance into the amount field and moves the
                // cursor to its end.
                CharSequence text = licaiMoney.getText();
                moneyInput.setText(text);
                moneyInput.setSelection(text.length());
                break;
            case R.id.btn_submit:
                // Ignores taps until the limits have arrived from the server.
                if (minMoney == 0 && maxMoney == 0) return;
                if (moneyInput.length() <= 0) {
                    ToastUtils.show(self(), "请输入充值金额");
                    return;
                }
                double v1 = AmountParseUtils.parse(moneyInput);
                // Limits are whole yuan; with minMoney 100 and maxMoney 50000, an input of 50.5
                // shows the minimum message and 60000 the maximum one.
                if (v1 < minMoney) {
                    ToastUtils.show(self(), String.format("最小充值金额为%d元", minMoney));
                    return;
                } else if (v1 > maxMoney) {
                    ToastUtils.show(self(), String.format("最大充值金额为%d元", maxMoney));
                    return;
                }
                // The amount goes on as the double's string form, so an input of 100 becomes
                // "100.0" in the dialog and in the order.
                showPayDialog(String.valueOf(v1));
                break;
        }
    }

    /**
     * 转出信息
     */
    private void loadTurnOutInfo() {
        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", String.valueOf(accountType));
        // The info request always sends conf_id "0", unlike submitOrder, which sends the per-type
        // confId.
        params.put("conf_id", "0");
        HttpClient.post("Order/OrderOut", new HttpObserver<TurnOutInfo>() {
            @Override
            public void onSuccess(TurnOutInfo result) {
                TurnOutInfo.TotalInfoBean totalInfo = result.getTotalInfo();
                moneyInput.setHint(totalInfo.money_title);
                cunguanMoney.setText(totalInfo.cun_money);
                licaiMoney.setText(String.valueOf(totalInfo.money));
                licaiName.setText(totalInfo.account_title);
                // Only the first list entry is read, so the reply is expected to have at least
                // one.
                TurnOutInfo.ListBean listBean = result.getList().get(0);
                orderType = listBean.getOrder_type();
                ImageLoader.load(totalInfo.account_img, licaiLogo);
                ImageLoader.load(totalInfo.cun_img, cunguanLogo);
                // The cast drops fractions, so a limit of 99.9 becomes 99.
                minMoney = (int) totalInfo.min_money;
                maxMoney = (int) totalInfo.max_money;
            }
        }, params);
    }

    private void showPayDialog(final String amount) {
        // The dialog is built once and reused; its listener is replaced on every call, so it
        // always submits the latest amount.
        if (payDialog == null) {
            payDialog = new PasswordDialog(this);
        }
        payDialog.setPasswordListener(new PasswordDialog.OnPasswordListener() {
            @Override
            public void onPasswordComplete(String payPassword) {
                submitOrder(amount, payPassword);

            }
        });
        payDialog.showWithInfo("付款账户：存管账户余额", "￥" + amount);
    }

    /**
     * Sends the order with the pay password; other_type is always "1" and other_id "0".
     */
    private void submitOrder(final String money, String payPass) {
        // Paired with dismissLoading in onFinish below.
        showLoading();
        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", String.valueOf(accountType));
        params.put("order_type", String.valueOf(orderType));
        params.put("money", money);
        params.put("other_type", "1");
        params.put("other_id", "0");
        params.put("payPw", payPass);
        params.put("conf_id", confId);
        HttpClient.post("Order/AddOrder", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The reply's money, bank_time, arr_time, num_id, banner, url and title values are
                // passed on as extras for the result screen.
                String showInfo = result.optString("money");
                String startDate = result.optString("bank_time");
                String incomeDate = result.optString("arr_time");
                String orderNo = result.optString("num_id");
                String banner = result.optString("banner");
                String url = result.optString("url");
                String title = result.optString("title");
                HashMap<String, String> umeng = new HashMap<>();
                umeng.put("_ct_", showInfo);
                // Logs an analytics event whose "_ct_" value is the money string from the reply.
                MobclickAgent.onEvent(self(), "lq2bank_turn_out", umeng);
                Intent intent = new Intent(self(), GetCashSecondActivity.class);
                intent.putExtra("order_no", orderNo);
                intent.putExtra("show_info", showInfo);
                intent.putExtra("start_date", startDate);
                intent.putExtra("income_date", incomeDate);
                intent.putExtra("banner", banner);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
                // Closing this screen keeps Back from the result screen from returning to a
                // finished transfer form.
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, params);
    }

    /**
     * Reads a per-user config id from preferences under the given key.
     */
    private String readConfId(String v) {
        return PreferenceUtils.getUserString(this, v);
    }

    /**
     * Reads a help page URL from preferences under the given key.
     */
    private String readAccountValue(String v) {
        return PreferenceUtils.getWebUrlWithCunFlag(this, v);
    }
}
