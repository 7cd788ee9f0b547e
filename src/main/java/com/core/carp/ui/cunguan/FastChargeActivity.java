/*
 * First step of a quick top-up. On creation it wires the views, shows the saved bank name and card
 * tail, and asks Cunorder/Index for the hint text, the logos, the account balance and the allowed
 * amount range. On submit, the typed amount is checked against that range and posted to
 * Cunorder/brankOrder. The money and num_id in the response are handed to ConfirmChargeActivity,
 * which is opened for a result, and a RESULT_OK from it closes this screen too. minMoney and
 * maxMoney are written by loadConfig's callback and read by onClick.
 */
package com.core.carp.ui.cunguan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AmountParseUtils;
import com.core.carp.utils.ImageUtils;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.ApiClient;

import org.json.JSONObject;

public class FastChargeActivity extends Base2Activity implements View.OnClickListener {

    private TextView hintView;
    private ImageView bankLogo;
    private TextView bankNameView;
    private TextView bankNoView;
    private ImageView cunguanLogo;
    private TextView cunguanMoneyView;
    private EditText moneyInput;
    /**
     * Stays 0 until loadConfig succeeds. optInt also yields 0 for a missing key, so a reply
     * without either limit keeps submit disabled.
     */
    private int minMoney;
    private int maxMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fast_charge_activity);

        // Must run before loadConfig, whose callback writes into the views found here.
        afterInit();

        loadConfig();
    }

    @Override
    protected void afterInit() {
        //回退
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.title_img).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        bankLogo = (ImageView) ViewUtils.findView(this, R.id.iv_bank_logo);
        cunguanLogo = (ImageView) ViewUtils.findView(this, R.id.cunguan_logo);
        bankNameView = (TextView) ViewUtils.findView(this, R.id.bank_name);
        bankNoView = (TextView) ViewUtils.findView(this, R.id.bank_no);
        cunguanMoneyView = (TextView) ViewUtils.findView(this, R.id.cunguan_money);
        moneyInput = (EditText) ViewUtils.findView(this, R.id.et_money);
        hintView = (TextView) ViewUtils.findView(this, R.id.tv_hint);

        TextView title = (TextView) ViewUtils.findView(this, R.id.title_center_two);
        title.setText("快捷充值");

        String bankName  = PreferenceUtils.getUserString(self(), "bank_name");
        bankNameView.setText(bankName);
        String bankCardTailNum  = PreferenceUtils.getUserString(self(), "bank_card_tail_num");
        // Only the card's tail digits are shown, placed into the savings card label; a saved tail
        // of 1234 appears inside that label.
        bankNoView.setText(String.format("储蓄卡(尾号%s)", bankCardTailNum));

    }

    private static final int REQUEST_CODE = 11;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // Limits not loaded yet
                if (minMoney == 0 && maxMoney == 0) {
                    return;
                }
                // An empty field gets a prompt toast, and no range check or request is made.
                if (moneyInput.length() <= 0) {
                    ToastUtils.show(self(), "请输入充值金额");
                } else {
                    double money = AmountParseUtils.parseAmount(moneyInput);
                    // Both bounds are inclusive: with min 100 and max 50000, amounts of 100 and
                    // 50000 pass and 99.5 is rejected.
                    if (money < minMoney ) {
                        ToastUtils.show(self(), String.format("最小充值金额为%d元", minMoney));
                    } else if (money > maxMoney) {
                        ToastUtils.show(self(), String.format("最大充值金额为%d元", maxMoney));
                    } else {
                        submitOrder(money);
                    }
                }

                break;
        }
    }

    private void loadConfig() {
        ApiClient.request("Cunorder/Index", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString yields an empty string for a missing key, so absent fields leave blank
                // text rather than failing.
                hintView.setText(data.optString("remark"));
                moneyInput.setHint(data.optString("money_str"));
                cunguanMoneyView.setText(data.optString("money"));
                String bankUrl = data.optString("account_img");
                String logoUrl = data.optString("cun_img");

                ImageUtils.load(bankUrl, bankLogo);
                ImageUtils.load(logoUrl, cunguanLogo);

                // Written last, after the views are filled, and only this pair unlocks the submit
                // button.
                minMoney = data.optInt("min_money");
                maxMoney = data.optInt("max_money");
            }
        });
    }

    private void submitOrder(double money) {
        ApiClient.request("Cunorder/brankOrder",new HttpObserver<JSONObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(JSONObject data) {
                // The confirm screen shows the amount the server returned, not the text typed into
                // the field.
                Intent intent = new Intent(self(), ConfirmChargeActivity.class);
                intent.putExtra("money", data.optString("money"));
                intent.putExtra("num_id", data.optString("num_id"));
                startActivityForResult(intent,REQUEST_CODE);
            }

        } , Pair.create("money" , String.valueOf(money)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        // RESULT_OK is passed on once the confirm screen has finished successfully.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Finishes with RESULT_OK only after the confirm screen does, so a cancelled
            // confirmation leaves this screen open.
            setResult(RESULT_OK);
            finish();
        }
    }
}
