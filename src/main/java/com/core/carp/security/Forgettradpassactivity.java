/*
 * Lets a signed-in user reset the trade password by entering an ID card number, a new numeric
 * password and a verification code sent by SMS or by voice call. onCreate reads the stored user id
 * and phone, masks the phone for display, binds the views and then wires the listeners. Watchers
 * on the three inputs keep the confirm button enabled only while all of them hold text.
 * ResendTimer drives the send-code button countdown, and VoiceCountDownTimer brings back the
 * voice-code button after 60 seconds. On confirm the ID card is checked, then card id, password
 * and code go to User/forgetTradePass; success records that a trade password exists and closes the
 * screen.
 */
package com.core.carp.security;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.ActivityStack;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.SmsCodeSender;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Base2Activity supplies tag, showLoading, dismissLoading and the initData, initView, afterInit
 * and initListener hooks that onCreate calls in sequence.
 */
public class Forgettradpassactivity extends Base2Activity  implements View.OnClickListener{

    // 控件
    private EditText idCardInput; // 身份证号输入框
    private EditText newPwdInput; // 新密码输入框
    private EditText smsCodeInput; // 验证码输入框
    private Button confirmButton; // 确定按钮
    private LinearLayout voiceButtonLayout;
    private LinearLayout voiceWaitLayout;
    /**
     * Built in initData with a 60 s length. onDestroy checks it for null before cancelling.
     */
    private VoiceCountDownTimer voiceCountDown;

    // 表单数据（对应获取框）
    private String cardId;
    /**
     * Unmasked phone number. The 11-character check and the SMS request read this field, not
     * maskedPhone.
     */
    private String phone;
    private String newPassword;
    private String smsCode;

    private String userId;
    /**
     * First holds the stored tel, then its masked form after initData; it is the text shown in
     * tv_phone.
     */
    private String maskedPhone;

    /**
     * Empty until the SMS sender callback hands back a non-empty token.
     */
    private String smsToken = "";

    private Button sendCodeButton;
	/**
	 * Countdown length in seconds, refreshed from SmsCodeSender on each onStart.
	 */
	private int countdownSeconds;
    private ResendTimer resendTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpasswordctivity);
        // The init calls must keep this order: initData computes maskedPhone for initView, and
        // initListener attaches to inputs bound in initView.
        tag = "Forgettradpassactivity";
        // 初始化数据
        initData();
        // 初始化视图
        initView();
        // 初始化完成后的操作
        afterInit();
        // 初始化监听器
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置点击按钮不可用状态
        Boolean sendyzm = PreferenceUtils.getBoolean(this, "sendyzm");
        // The timer is rebuilt on every start so it uses the current countdown length from
        // SmsCodeSender. For example, 60 seconds gives a 60000 ms timer ticking once a second. It only
        // runs when the "sendyzm" preference is true.
        countdownSeconds = SmsCodeSender.getInstance().countdown;
        resendTimer = new ResendTimer(countdownSeconds * 1000, 1000);
        if (sendyzm) {
            resendTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the voice timer so its onFinish cannot update the layouts after the screen is
        // destroyed.
        if (voiceCountDown != null) {
            voiceCountDown.cancel();
        }
        super.onDestroy();
    }

    /**重新获取验证码倒计时
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick disables the button and shows the whole seconds remaining. For example,
            // 30800 ms left gives 30800 / 1000 = 30, so the label ends as "30 秒后重发", the last text
            // set in this method.
            sendCodeButton.setText(millisUntilFinished / 1000 + "");
            sendCodeButton.setClickable(false);//防止重复点击

            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
            sendCodeButton.setBackgroundResource(R.drawable.code_bg);
            sendCodeButton.setText(millisUntilFinished / 1000 + " 秒后重发");
        }

        @Override
        public void onFinish() {
            resendTimer.cancel();
            // Restores the idle background and colour, so the button again invites a new code
            // request.
            sendCodeButton.setBackgroundResource(R.drawable.bg_corner_cancel);
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_hei_8));
            //重新给Button设置文字
            sendCodeButton.setText("发送验证码");
            //设置可点击
            sendCodeButton.setClickable(true);
        }
    }

    // 初始化
    /**初始化数据
     */
    @Override
    protected void initData() {
        // Both values are read from stored user preferences, with no request made.
        userId = PreferenceUtils.getUserString(this, "uid");
        maskedPhone = PreferenceUtils.getUserString(this, "tel");
        voiceCountDown = new VoiceCountDownTimer(60000, 1000);
        // Copies the raw number before maskedPhone is rewritten below.
        phone = maskedPhone;
        if (!StringUtil.isEmpty(maskedPhone)){
            // Numbers of 7 or more characters have characters 3 to 6 replaced, so 12345678901
            // gives "123" + "****" + "8901" = "123****8901". Shorter or empty values stay as
            // stored.
            if (maskedPhone.length() >= 7){
                String top = maskedPhone.substring(0,3);
                String end = maskedPhone.substring(7,maskedPhone.length());
                maskedPhone=top+"****"+end;
            }
        }
    }

    /**
     * Ignores ticks. When the 60 s wait ends, it shows the voice-code button again and hides the
     * waiting layout.
     */
    class VoiceCountDownTimer extends CountDownTimer {

        public VoiceCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            voiceButtonLayout.setVisibility(View.VISIBLE);
            voiceWaitLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * 初始化组件
     */
    @SuppressLint("NewApi")
    @Override
    protected void initView(){
        ((TextView) findViewById(R.id.tv_title_child)).setText("安全中心");
        ((TextView) findViewById(R.id.title_center_text)).setText("忘记交易密码");

        idCardInput = (EditText) findViewById(R.id.edit_forgetTpwd);
        newPwdInput = (EditText) findViewById(R.id.EditText0001);
        smsCodeInput = (EditText) findViewById(R.id.EditText01);
        confirmButton = (Button) findViewById(R.id.button1);
        voiceButtonLayout = (LinearLayout) findViewById(R.id.voice_LinearLayout1);
        voiceWaitLayout = (LinearLayout) findViewById(R.id.yuyinlayout);
        ((TextView) findViewById(R.id.tv_phone)).setText(maskedPhone);

        // 设置密码显示与隐藏
        CheckBox cbShowPwd = (CheckBox) findViewById(R.id.cb_show_logpwd);
        // When checked, the digits show in clear text. When unchecked, they are masked as a
        // numeric password, still with the number input class.
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean state) {
                if (state) {
                    // 显示新密码
                    newPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    // 隐藏新密码
                    newPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                // 保持光标位置
                Editable etable = newPwdInput.getText();
                if (etable instanceof Spannable) {
                    Selection.setSelection((Spannable) etable, etable.length());
                }
            }
        });
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener(){
        // sendCodeButton is bound here. ResendTimer writes to it, and ticks only begin after
        // onStart, which follows onCreate.
        sendCodeButton = (Button) findViewById(R.id.button2);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.yuyincode).setOnClickListener(this);

        // A separate watcher per input, each re-evaluating the confirm button on any edit.
        idCardInput.addTextChangedListener(new InputTextWatcher());
        newPwdInput.addTextChangedListener(new InputTextWatcher());
        smsCodeInput.addTextChangedListener(new InputTextWatcher());

        confirmButton.setOnClickListener(this);

        // Called after setOnClickListener, which makes a view clickable, so the disabled state
        // chosen here for empty fields is the one that holds.
        updateConfirmButton();
    }

    /**初始化完成后的操作
     */
    @Override
    protected void afterInit(){

    }

    /**按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            // The voice code needs a loaded phone, an 11-character phone, a non-empty ID card and
            // a password of at least 6 characters. The first check that fails shows its toast and
            // returns.
            case R.id.yuyincode:
                cardId=idCardInput.getText().toString().trim();

                // Empty only when no tel was stored, since masking a non-empty number cannot
                // produce an empty string.
                if (!maskedPhone.equals("")) {
                    if (phone.length() != 11) {
                        ToastUtils.showToast(Forgettradpassactivity.this, getResources().getString(R.string.mobile_no_checked));
                        return;
                    }
                    if (StringUtil.isEmpty(cardId)) {
                        ToastUtils.showToast(Forgettradpassactivity.this, "身份证号不能为空!");
                        return;
                    }
                    if (StringUtil.isEmpty(newPwdInput.getText().toString().trim())) {
                        ToastUtils.showToast(Forgettradpassactivity.this, "请输入新交易密码!");
                        return;
                    }
                    if (newPwdInput.getText().toString().trim().length() < 6) {
                        ToastUtils.showToast(Forgettradpassactivity.this, "请输入6位交易密码!");
                        return;
                    }
                    sendVoiceCode();
                }else{
                    ToastUtils.showToast(this, "未加载到数据请重试");
                }
                break;
            // The SMS path runs the phone, ID card and password checks in that order, then passes
            // the button, phone and message type key to SmsCodeSender.
            case R.id.button2:
                cardId=idCardInput.getText().toString().trim();

                if (phone.length() != 11) {
                    ToastUtils.showToast(Forgettradpassactivity.this, getResources().getString(R.string.mobile_no_checked));
                    return;
                }
                if (StringUtil.isEmpty(cardId)) {
                    ToastUtils.showToast(Forgettradpassactivity.this, "身份证号不能为空!");
                    return;
                }
                if (StringUtil.isEmpty(newPwdInput.getText().toString().trim())) {
                    ToastUtils.showToast(Forgettradpassactivity.this, "请输入新交易密码!");
                    return;
                }
                if (newPwdInput.getText().toString().trim().length() < 6) {
                    ToastUtils.showToast(Forgettradpassactivity.this, "请输入6位交易密码!");
                    return;
                }

                SmsCodeSender.getInstance().sendSmsCode(sendCodeButton, this, phone, "MESSAGE_MOBILE_ZHJYMM", null, new SmsCodeSender.CodeCallback() {
                    @Override public void onTokenReceived(String s) {
                        // Only a non-empty token is kept. A null or empty callback leaves smsToken
                        // as it was.
                        if (s != null && !"".equals(s)) {
                            smsToken = s;
                        }
                    }
                });

                break;
            // Fields are read again at submit time. The ID card must pass
            // ResponseDecoder.isValidIdCard and the code must be non-empty before submitForm runs;
            // each failure shows its own toast.
            case R.id.button1:
                cardId = idCardInput.getText().toString().trim();
                newPassword = newPwdInput.getText().toString().trim();
                smsCode = smsCodeInput.getText().toString().trim();

                if (!ResponseDecoder.isValidIdCard(cardId)) {
                    ToastUtils.showToast(this, "请输入正确的身份证号");
                    return;
                }
                if (!smsCode.equals("")) {
                    submitForm();
                } else {
                    ToastUtils.showToast(this, "请输入验证码");
                }
                break;
            default:
                break;
        }
    }

    /**提交表单
     */
    private void submitForm() {
        // 执行重置交易密码，发送修改请求
        resetTradePassword(cardId, newPassword,smsCode, null);
    }

    /**重置交易密码，发送修改请求
     */
    protected void resetTradePassword(String cardId, String newPwd, String smsCode, String smsToken) {
        // Paired with dismissLoading in the observer's onFinish.
        showLoading();
        Map params = new HashMap<>();
        params.put("card_id", cardId);
        params.put(AppConfig2.paramAppKey, AppConfig2.appKey);
        params.put("new_pwd", newPwd);
        params.put("new_pwds", newPwd);
        params.put("u_id", userId);
        params.put("checksms", smsCode);

        // params1 is the map passed to HttpClient.request. It is built from
        // HttpClient.createParams plus card_id, password and sms_code.
        Map<String, String> params1 = HttpClient.createParams();
        params1.put("card_id", cardId);
        params1.put("password", newPwd);
        params1.put("sms_code", smsCode);

        // On success the screen shows a toast, saves has_deal_passwd as true and finishes itself
        // through ActivityStack.
        HttpClient.request("User/forgetTradePass", new HttpObserver() {
            @Override
            public void onSuccess(Object o) {
                AppLog.logVerbose("忘记交易密码 ",o.toString());
                ToastUtils.showToast(Forgettradpassactivity.this, "设置交易密码成功");
                PreferenceUtils.saveBoolean(Forgettradpassactivity.this, "has_deal_passwd", true);
                ActivityStack.getInstance().finishActivity(Forgettradpassactivity.this);
            }

            @Override
            public void onFinish() {
                // Closes the loading view opened at the start of resetTradePassword.
                super.onFinish();
                dismissLoading();
            }
        }, params1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clickable only when the ID card, password and code are all non-empty once trimmed. An ID
     * card of "  " trims to "", which keeps the grey disabled style. The label is 确定 either way.
     */
    private void updateConfirmButton() {
        String idCard = idCardInput.getText().toString().trim();
        String logPwd = newPwdInput.getText().toString().trim();
        String yzm = smsCodeInput.getText().toString().trim();
        if (idCard.equals("") || logPwd.equals("") || yzm.equals("")) {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.btn_clickfalse);
            confirmButton.setTextColor(getResources().getColor(R.color.gray_));
            confirmButton.setText("确定");
        } else {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setText("确定");
        }
    }

    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Fires on every change, so the button state tracks each keystroke in any input.
            updateConfirmButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }

    /**
     * Posts only type=2 to User/sendForgetTradeSms to ask for a voice code, with the loading view
     * shown during the call.
     */
    protected void sendVoiceCode() {
        showLoading();
        HttpClient.request("User/sendForgetTradeSms", new HttpObserver() {
            @Override
            public void onSuccess(Object o) {
                AppLog.logVerbose("忘记交易密码发送语音", o.toString());
                // Success swaps the voice button for the waiting layout and starts the 60 s timer,
                // whose onFinish reverses the swap.
                voiceButtonLayout.setVisibility(View.GONE);
                voiceWaitLayout.setVisibility(View.VISIBLE);
                voiceCountDown.start();
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                super.onNetworkError(throwable);
                // On a network error the voice timer is cancelled. The layouts were not switched,
                // so they need no reset.
                voiceCountDown.cancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading view from the start of sendVoiceCode.
                dismissLoading();
            }
        }, Pair.create("type", "2"));
    }

}
