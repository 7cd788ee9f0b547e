/*
 * Sends a payment verification SMS for the order identified by the incoming num_id and
 * account_type extras, shows the returned phone number, and submits the typed code to confirm the
 * payment. A 60-second countdown, driven by countdownHandler re-posting message 0 to itself, locks
 * the resend button; a pending message 0 is also how onClick tells that a countdown is still
 * running. The first SMS is requested in onCreate right after the views are bound, because both
 * the countdown and the response callback write to those views. A successful submission opens one
 * of two finish screens, chosen by account type, and closes this one.
 */
package com.core.carp.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.PocketFinishActivity;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.Map;

import org.json.JSONObject;

public class PaySendSmstActivity extends Base2Activity implements View.OnClickListener {
    private Button btnSendCode;
    private EditText etCode;
    private TextView tvVoiceHint, tvTitleTwo,tvPhone;
    private Button btnRegister;
    private LinearLayout voiceLayout, voiceClickLayout;
    private ResendTimer resendTimer;
    private VoiceHideTimer voiceTimer;
    private int countdownSeconds = 60;
    private String formattedPhone;
    private String numId;
    private int accountType;
    private String showInfo;
    private String payNote;
    private String orderType;

    /**
     * Counts down by re-posting message 0 to itself every second. Each pass lowers
     * countdownSeconds by one, keeps the button unclickable and shows the seconds left. When the
     * count reaches zero, it posts nothing more and restores the send button. Starting from 60,
     * the first message arrives after one second and shows 59. After 60 messages the count is 0,
     * and the next pass takes the else branch.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The decrement happens before the text is set, so the label never shows 60, only 59
            // down to 0.
            if (countdownSeconds > 0) {
                --countdownSeconds;
                btnSendCode.setClickable(false);
                btnSendCode.setBackgroundResource(R.drawable.code_bg);
                btnSendCode.setText(countdownSeconds + "秒后重发");
                btnSendCode.setTextColor(getResources().getColor(R.color.white));
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                btnSendCode.setBackgroundResource(R.drawable.bg_corner_cancel);
                btnSendCode.setText("发送验证码");
                btnSendCode.setClickable(true);
                btnSendCode.setTextColor(getResources().getColor(R.color.color_hei_8));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_send_sms);
        tag = "RegisSendhbtActivity";
        initData();
        initView();
        afterInit();
        // Runs after initView, because the response callback writes tvPhone and the countdown
        // writes btnSendCode. The argument "0" marks the first send, while the button sends "1".
        sendSms("0");
        initListener();
    }

    /**
     * Resets the counter and starts the one-second ticks before the request goes out. The button
     * locks at once, whatever the server replies.
     */
    private void sendSms(String resend) {

        countdownSeconds = 60;
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        HttpClient.request("Order/sendPaySms", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                AppLog.logVerbose("支付通道发送短信", response.toString());
                String phone = response.optString("phone");
                if (!TextUtils.isEmpty(phone)) {
                    // Splits an 11-digit number into 3-4-4 groups joined by three spaces. For
                    // example, "12345678901" becomes "123   4567   8901".
                    formattedPhone =  phone.substring(0, 3) + "   " + phone.substring(3, 7) + "   " + phone.substring(7, 11);
                    tvPhone.setText(formattedPhone);
                }
            }
        }, Pair.create("account_type", "" + accountType), Pair.create("num_id", numId), Pair.create("resend", resend));
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent. The value is sent back to the server as a string
        // and also chooses the finish screen.
        accountType = getIntent().getIntExtra("account_type", 0);
        numId = getIntent().getStringExtra("num_id");
        // Stored as showInfo. It is forwarded only on the account-type-49 path, as show_info.
        showInfo = getIntent().getStringExtra("zrmoney");
        orderType = getIntent().getStringExtra("order_type");
    }

    @Override
    protected void initView() {
        btnSendCode = (Button) findViewById(R.id.register_send_code);
        tvPhone = (TextView) findViewById(R.id.tv_phoneNum);
        etCode = (EditText) findViewById(R.id.register_yanzhencode);
        voiceClickLayout = (LinearLayout) findViewById(R.id.clickyuyin);
        tvVoiceHint = (TextView) findViewById(R.id.tv_voice_hint);
        tvTitleTwo = (TextView) findViewById(R.id.tv_title_two);
        tvTitleTwo.setVisibility(View.GONE);
        voiceLayout = (LinearLayout) findViewById(R.id.yuyinlayout);
        btnRegister = (Button) findViewById(R.id.register);
        TextView tv_title = (TextView) findViewById(R.id.title_center_two);
        tv_title.setText("验证码");
    }

    /**
     * 根据验证码是否为空来修改注册按钮状态
     */
    private void updateSubmitButton() {
        if (!StringUtil.isEmpty(etCode.getText().toString())) {
            btnRegister.setClickable(true);
            btnRegister.setBackgroundResource(R.drawable.btnorange_shape_selector);
            btnRegister.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnRegister.setClickable(false);
            btnRegister.setBackgroundResource(R.drawable.btn_clickfalse);
            btnRegister.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void afterInit() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        tvVoiceHint.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // Applies the initial button state, because the text watcher fires only after the first
        // edit.
        updateSubmitButton();
    }

    /**
     * Shows the loading indicator and posts account_type, num_id and the typed msg_code. On
     * success, it routes to a finish screen.
     */
    private void submitPayment(String code) {
        showLoading();
        Map<String, String> params = HttpClient.createParams();
        params.put("account_type", accountType + "");
        params.put("num_id", numId);
        params.put("msg_code", code);
        HttpClient.request("Order/submitPayment", new HttpObserver() {
            @Override
            public void onSuccess(Object response) {
                AppLog.logVerbose("快捷支付确认支付", response.toString());
                dismissLoading();
                // Account type 49 goes to PocketFinishActivity and also carries show_info. Every
                // other type goes to TradeFinishActivity without it. Both paths call finish(), so
                // pressing back does not return to this screen.
                if (49 == accountType) {
                    Intent intentS2 = new Intent(PaySendSmstActivity.this, PocketFinishActivity.class);
                    intentS2.putExtra("show_info", showInfo);
                    intentS2.putExtra("num_id", numId);
                    intentS2.putExtra("order_type", orderType);
                    intentS2.putExtra("account_type", accountType);
                    startActivity(intentS2);
                    finish();
                } else {
                    Intent intentS = new Intent(PaySendSmstActivity.this, TradeFinishActivity.class);
                    intentS.putExtra("num_id", numId);
                    intentS.putExtra("order_type", orderType);
                    intentS.putExtra("account_type", accountType);
                    startActivity(intentS);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator again here, so it is also dismissed on paths where
                // onSuccess does not run.
                dismissLoading();
                super.onFinish();
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message, so the handler stops re-posting and touching
        // btnSendCode after the activity is gone. The timers are cancelled only if they were
        // created.
        countdownHandler.removeCallbacksAndMessages(null);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (voiceTimer != null) {
            voiceTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.tv_title_two:
                finish();
                break;
            case R.id.register_send_code:
                // While a countdown message is queued, taps are ignored. This stops a second SMS
                // request from restarting the count mid-way.
                if (!countdownHandler.hasMessages(0)) {
                    sendSms("1");
                }
                break;
            case R.id.register:
                String code = etCode.getText().toString();
                // The submit button is already unclickable while the field is empty. The toast
                // covers any tap that still arrives.
                if (StringUtil.isEmpty(code)) {
                    ToastUtils.show(this, "验证码不能为空!");
                } else {
                    submitPayment(code);
                }
                break;
        }
    }

    /**
     * 重新发送验证码计时器
     */
    class ResendTimer extends CountDownTimer {
        /**
         * Constructor.
         *
         * @param millisInFuture must be a positive number. The total number of milliseconds to count down.
         * @param countDownInterval must be a positive number. The interval along the way to receive
         * {@link #onTick(long)} callbacks.
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 下面是一些操作按钮的样式操作
            btnSendCode.setClickable(false);
            btnSendCode.setBackgroundResource(R.drawable.code_bg);
            // Shows whole seconds left by truncating. For example, 59,500 ms left gives 59.
            btnSendCode.setText((millisUntilFinished / 1000) + "秒后重发");
            btnSendCode.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onFinish() {
            // Cancels through the resendTimer field, so it assumes this instance is the one stored
            // there.
            resendTimer.cancel();
            btnSendCode.setBackgroundResource(R.drawable.bg_corner_cancel);
            btnSendCode.setText("发送验证码");
            btnSendCode.setClickable(true);
            btnSendCode.setTextColor(getResources().getColor(R.color.color_hei_8));
        }
    }

    /**
     * 语音
     */
    class VoiceHideTimer extends CountDownTimer {
        /**
         * Constructor.
         *
         * @param millisInFuture must be a positive number. The total number of milliseconds to count down.
         * @param countDownInterval must be a positive number. The interval along the way to receive
         * {@link #onTick(long)} callbacks.
         */
        public VoiceHideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Acts only when the time runs out, hiding the voice layout. Ticks are ignored.
            voiceLayout.setVisibility(View.GONE);
        }
    }
}
