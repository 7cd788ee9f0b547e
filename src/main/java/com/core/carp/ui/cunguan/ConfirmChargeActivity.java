/*
 * Confirms a quick top-up order with an SMS code. The order's num_id and amount arrive in the
 * launching intent, and the bank card, name, ID number and phone come from the user's saved
 * preferences. The user requests a code, which starts a one-minute countdown on the send button,
 * then submits it together with num_id to Order/submitPayment. On success PocketFinishActivity is
 * opened for a result, and a RESULT_OK from it is passed back up before this screen finishes.
 * numId is the one value shared by the SMS request and the payment request.
 */
package com.core.carp.ui.cunguan;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.Pair;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.PocketFinishActivity;
import com.core.carp.utils.AmountParseUtils;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.ApiClient;

import java.util.Map;

public class ConfirmChargeActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Created in onCreate and cancelled in onDestroy, so its ticks stop rewriting the send button
     * once the screen is gone.
     */
    private SmsCountdownTimer timer;
    private EditText  codeInput ;
    private TextView  sendCodeButton ;
    /**
     * Tags the PocketFinishActivity launch so onActivityResult reacts only to that screen's
     * answer.
     */
    private static final int REQUEST_CODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_charge_activity);
        Intent intent = getIntent();
        // Both extras must be read before afterInit, because afterInit shows money as the passed
        // string without reformatting it.
        numId = intent.getStringExtra("num_id");
        money = intent.getStringExtra("money");
        timer = new SmsCountdownTimer();
        afterInit();
    }

    @Override
    protected void afterInit() {
        TextView title = (TextView) ViewUtils.findView(this, R.id.title_center_text);
        title.setText("快捷充值");

        TextView tvMoney = (TextView) ViewUtils.findView(this, R.id.tv_money);
        TextView bankName = (TextView) ViewUtils.findView(this, R.id.bank_name);
        TextView bankNo = (TextView) ViewUtils.findView(this, R.id.bank_no);
        TextView name = (TextView) ViewUtils.findView(this, R.id.name);
        TextView cardNo = (TextView) ViewUtils.findView(this, R.id.card_no);
        TextView phone = (TextView) ViewUtils.findView(this, R.id.tv_phone);
        tvMoney.setText(money);
        bankName.setText(getSavedString("bank_name"));
        bankNo.setText(AmountParseUtils.formatBankCardNo(getSavedString("bank_card_all_num")));
        name.setText(getSavedString("name"));
        cardNo.setText(AmountParseUtils.formatIdCardNo(getSavedString("id_card")));
        phone.setText(getSavedString("bank_tel"));

        codeInput = (EditText)  ViewUtils.findView(this, R.id.very_code);
        sendCodeButton = (TextView) ViewUtils.findView(this, R.id.tv_inviteCode);
        sendCodeButton.setOnClickListener(this);
        //回退
        ViewUtils.findView(this, R.id.layout_back).setOnClickListener(this);

        ViewUtils.findView(this, R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
            case R.id.tv_inviteCode:
                // Starts the countdown and the SMS request in one step; the countdown keeps the
                // button from being pressed again for a minute.
                timer.sendSms();
                break;
            case R.id.btn_sure:
                submitPayment();
                break;
        }
    }

    /**
     * Order id taken from the intent in onCreate and sent unchanged with both the SMS request and
     * the payment submission.
     */
    private String numId;
    private String money;

    /**
     * Reads a value stored under the current user, such as the bank name or the full card number.
     */
    private String getSavedString(String key) {
        return PreferenceUtils.getUserString(this, key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void submitPayment() {
        // An empty code sends nothing and shows no message; the tap is simply ignored.
        if (codeInput.length() <= 0) {
            return;
        }
        Map<String,String> params = ApiClient.createParams();
        // The same account_type value of 9 is sent with the SMS request, so both calls describe
        // the same kind of account.
        params.put("account_type",String.valueOf(9));
        params.put("num_id" , numId);
        params.put("msg_code",codeInput.getText().toString());
        ApiClient.request("Order/submitPayment", new HttpObserver() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                // The finish screen receives the amount as show_info, along with the order id.
                Intent payIntent = new Intent(ConfirmChargeActivity.this.self(), PocketFinishActivity.class);
                payIntent.putExtra("show_info", money);
                payIntent.putExtra("num_id", numId);
                // Launched for a result so that a successful finish can close this screen and its
                // caller in turn.
                startActivityForResult(payIntent, REQUEST_CODE);
            }
        },params);
    }


    /**
     * Only RESULT_OK from the finish screen counts; any other answer leaves this screen open for
     * another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        // Passing RESULT_OK up lets the calling screen close as well.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Inner class, so it can reach sendCodeButton and numId; it runs for 60 000 ms in total and
     * ticks once per second.
     */
    class SmsCountdownTimer extends CountDownTimer {

        public SmsCountdownTimer() {
            super(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button disabled and shows whole seconds left: with 42 300 ms
            // remaining, 42 300 / 1000 gives 42.
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.code_bg);
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
            sendCodeButton.setText((millisUntilFinished / DateUtils.SECOND_IN_MILLIS) + " 秒后重发");
        }

        @Override
        public void onFinish() {
            // Returns the button to its first state, clickable with the prompt text, so a new code
            // can be requested.
            cancel();
            sendCodeButton.setBackgroundResource(R.color.translate);
            // ARGB colour literal; the leading FF makes it fully opaque.
            sendCodeButton.setTextColor(0xFFFEA963);
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
        }

        public void sendSms() {
            // The countdown starts before the request is sent, and the empty onSuccess leaves it
            // running either way.
            start();
            ApiClient.request("Order/sendPaySms", new HttpObserver(){
                @Override
                public void onSuccess(Object data) {
                }
            }, Pair.create("account_type", String.valueOf(9)),Pair.create("num_id" , numId));
        }
    }
}
