/*
 * Runs a screen for resetting a forgotten login password by phone number, SMS or voice code and a
 * new password, then signs the user straight back in. Stored preferences decide whether the phone
 * number is typed or taken from a saved value, and that choice feeds both the submit-button check
 * and every request. The flow runs from the send-code click, which starts a countdown and requests
 * a code, to the submit click, which resets the password. A successful reset chains into a
 * password login and then an lyAuthLogin call, each step starting only from the previous one's
 * success. An `unlock_forget` intent extra changes which activities are closed at the end.
 */
package com.core.carp.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.discount.component.RxBus;
import com.by.discount.ui.MainActivity;
import com.by.discount.util.CookieUtils;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.ActivityStack;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PhoneUtils;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.VerifyCodeSender;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.JsonCallback;
import com.lorrimex.stocks.util.PrefsHelper;

import java.util.Map;

import modelV4.LoginSussessinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends Base2Activity implements View.OnClickListener {

    private TextView titleCenterText;
    private EditText telInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button sendCodeButton;
    private Button submitButton;
    private LinearLayout normalLayout;
    private LinearLayout voiceLayout;
    /**
     * Countdown length in seconds, read from VerifyCodeSender in onStart and multiplied by 1000
     * when the send-code timer is built.
     */
    private int countdownSeconds;
    private SendCodeTimer sendCodeCountDown;
    /**
     * Unmasked stored phone number, set only when the stored value has at least 7 characters; when
     * set, it replaces whatever was typed in the send-code, voice-code and submit paths.
     */
    private String tel;
    /**
     * Display form of the stored number, e.g. 13812345678 becomes "138" + "****" + "5678". Being
     * non-empty also means the phone field is not required for the submit button.
     */
    private String maskedTel;
    private VoiceCodeTimer voiceCountDown;
    /**
     * Set by onClick right before sendVoiceCode reads it, so that call must follow the assignment.
     */
    private String inputTel = "";
    /**
     * Non-empty when the screen is opened with the `unlock_forget` extra; it clears the stored
     * number in initData and changes which activities close after login.
     */
    private String unlockForget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        tag = "ForgetPwdActivity";
        initData();
        initView();
        afterInit();
        initListener();
    }

    /**
     * Rebuilds the send-code timer when the `forgetpass` flag is set or none exists yet, and
     * starts it only when the flag is set. The old timer is cancelled first so two timers never
     * update the same button.
     */
    @Override
    protected void onStart() {
        Boolean isCountDown = PreferenceUtils.getBoolean(this, "forgetpass");
        countdownSeconds = VerifyCodeSender.getInstance().countdown;
        if (isCountDown || sendCodeCountDown == null) {
            if (sendCodeCountDown != null) {
                sendCodeCountDown.cancel();
            }
            sendCodeCountDown = new SendCodeTimer(countdownSeconds * 1000, 1000);
        }
        if (isCountDown) {
            sendCodeCountDown.start();
        }
        super.onStart();
    }

    /**
     * Stops the send-code countdown so its ticks do not touch the button after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (sendCodeCountDown != null) {
            sendCodeCountDown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                ActivityStack.getInstance().finishTop();
                break;
            // Voice-code path: the stored number wins over the typed one, spaces are stripped, and
            // only emptiness is checked here, not phone format.
            case R.id.yuyincode:
                inputTel = telInput.getText().toString();
                if (!StringUtil.isEmpty(tel)) {
                    inputTel = tel;
                }
                if (!StringUtil.isEmpty(inputTel)) {
                    inputTel = inputTel.replaceAll(" ", "");
                    sendVoiceCode();
                } else {
                    ToastUtils.show(this, "请输入电话号码");
                }
                break;
            // SMS path: spaces are stripped before the stored number can override the input. The
            // number must pass the phone check, and the new password must be non-empty and at
            // least 6 characters, before any code is requested.
            case R.id.forgot_passwd_send_code:
                inputTel = telInput.getText().toString();
                inputTel = inputTel.replaceAll(" ", "");
                if (!StringUtil.isEmpty(tel)) {
                    inputTel = tel;
                }
                if (!PhoneUtils.isPhoneNumber(inputTel)) {
                    ToastUtils.show(this, getResources().getString(R.string.mobile_no_checked));
                } else {
                    if (StringUtil.isEmpty(passwordInput.getText().toString())) {
                        ToastUtils.show(this, "请输入新密码");
                        return;
                    }
                    if (passwordInput.getText().toString().length() < 6) {
                        ToastUtils.show(this, "密码不能为纯数字或者少于6位!");
                        return;
                    }
                    // The countdown starts as soon as the request is sent, not when it succeeds.
                    // The timer is non-null here because onStart always creates one before the
                    // screen can be clicked.
                    sendCodeCountDown.start();
                    // Same endpoint as the voice request; `type` 1 asks for the SMS code and 2 for
                    // the voice code.
                    HttpClient.post("User/sendForgetLoginSms", new HttpObserver() {
                        @Override
                        public void onSuccess(Object returnO) {
                            AppLog.logVerbose("忘记登录密码发送短信:", returnO.toString());
                        }
                    }, Pair.create("tel", inputTel), Pair.create("type", "1"));
                }
                break;
            case R.id.forgot_passwd_submit:
                validateAndSubmit();
                break;
        }
    }

    @Override
    protected void initData() {
        // 60-second voice timer with 1-second ticks; it only changes which layout is visible when
        // it finishes.
        voiceCountDown = new VoiceCodeTimer(60000, 1000);
        unlockForget = getIntent().getStringExtra("unlock_forget");
        // Removing the stored `tel` here leaves tel null and maskedTel empty, so the user must
        // type a number and the submit button then requires it.
        if (!StringUtil.isEmpty(unlockForget)) {
            AppLog.logVerbose(tag + "unlock-forget","unlock-forget="+unlockForget);
            PreferenceUtils.removeUserString(this, "tel");
        }
        maskedTel = PreferenceUtils.getUserString(this, "tel");
        // The length of at least 7 keeps substring(0, 3) and substring(7) in range.
        if (!StringUtil.isEmpty(maskedTel) && maskedTel.length() >= 7) {
            tel = maskedTel;
            maskedTel = maskedTel.substring(0, 3)
                    + "****"
                    + maskedTel.substring(7,
                    maskedTel.length());
        }
    }

    @Override
    protected void initView() {
        titleCenterText = (TextView) findViewById(R.id.title_center_text);
        telInput = (EditText) findViewById(R.id.forgot_passwd_tel);
        codeInput = (EditText) findViewById(R.id.forgot_passwd_code);
        passwordInput = (EditText) findViewById(R.id.forgot_passwd_passwd);
        sendCodeButton = (Button) findViewById(R.id.forgot_passwd_send_code);
        submitButton = (Button) findViewById(R.id.forgot_passwd_submit);
        normalLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
        voiceLayout = (LinearLayout) findViewById(R.id.yuyinlayout);
        CheckBox cb_show_logpwd = (CheckBox) findViewById(R.id.cb_show_logpwd);
        // Switches the password field between visible and hidden text, then moves the cursor back
        // to the end of the text.
        cb_show_logpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Editable text = passwordInput.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });
    }

    /**
     * Runs before initListener in onCreate, so setting the field text here does not reach the
     * spacing watcher; a saved login number arrives already formatted and the field is locked.
     */
    @Override
    protected void afterInit() {
        titleCenterText.setText("找回登录密码");
        String savedMobile = PreferenceUtils.getUserString(this,
                "login_mobileNum");
        if (null != savedMobile && !"".equals(savedMobile)) {
            telInput.setText(PhoneUtils.formatPhone(savedMobile));
            telInput.setEnabled(false);
            telInput.setFocusable(false);
            telInput.clearFocus();
        } else {
            telInput.setText("");
            telInput.setEnabled(true);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The spacing watcher refreshes the submit button and then regroups the digits.
        telInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateSubmitButton();
                // 按 3-4-4 分组插入或删除空格
                String contents = s.toString();
                int length = contents.length();
                // Worked example: typing "1381" (length 4, index 3 is not a space) becomes "138
                // 1". Deleting back to "138 " removes the trailing space, giving "138". The
                // setText call re-enters this method at length 5 or 3, so it does not loop.
                if (length == 4) {
                    if (contents.substring(3).equals(new String(" "))) {
                        contents = contents.substring(0, 3);
                        telInput.setText(contents);
                        telInput.setSelection(contents.length());
                    } else {
                        contents = contents.substring(0, 3) + " "
                                + contents.substring(3);
                        telInput.setText(contents);
                        telInput.setSelection(contents.length());
                    }
                } else if (length == 9) {
                    if (contents.substring(8).equals(new String(" "))) {
                        contents = contents.substring(0, 8);
                        telInput.setText(contents);
                        telInput.setSelection(contents.length());
                    } else {
                        contents = contents.substring(0, 8) + " "
                                + contents.substring(8);
                        telInput.setText(contents);
                        telInput.setSelection(contents.length());
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Code and password edits also re-run the submit-button check on each keystroke.
        codeInput.addTextChangedListener(new InputWatcher());
        passwordInput.addTextChangedListener(new InputWatcher());
        findViewById(R.id.yuyincode).setOnClickListener(this);

        // Sets the button's starting state before the user types anything.
        updateSubmitButton();
    }

    /**
     * Enables submit only when the code and password (and, with no stored number, the phone) are
     * non-blank after trimming. The disabled state swaps the background and turns off
     * clickability; the text stays white either way.
     */
    private void updateSubmitButton() {
        String tel = telInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String passwd = passwordInput.getText().toString().trim();
        // No stored number means the phone field must be filled as well.
        if (maskedTel == null || "".equals(maskedTel)) {
            if (tel.equals("") || code.equals("") || passwd.equals("")) {
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
                submitButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
                submitButton.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if (code.equals("") || passwd.equals("")) {
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
                submitButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
                submitButton.setTextColor(getResources().getColor(R.color.white));
            }
        }

    }

    private class InputWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            updateSubmitButton();
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Drives the send-code button: disabled with a seconds label while running, re-enabled as a
     * resend button on finish.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeCountDown.cancel();
            sendCodeButton.setBackgroundResource(R.drawable.bg_corner_cancel);
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_hei_8));
            sendCodeButton.setText("重新发送");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.code_bg);
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
            // Integer division truncates, e.g. 59999 ms shows as 59.
            sendCodeButton.setText(millisUntilFinished / 1000 + " 秒后重发");

        }

    }

    /**
     * Restores the normal layout and hides the voice layout when its 60 seconds run out; ticks do
     * nothing.
     */
    class VoiceCodeTimer extends CountDownTimer {

        public VoiceCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            normalLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    /**
     * Checks phone format, then non-empty code, then non-empty password, untrimmed and in that
     * order, showing the first failure only. The 6-character password rule is enforced only in the
     * send-code path.
     */
    protected void validateAndSubmit() {
        String tel = telInput.getText().toString();
        String code = codeInput.getText().toString();
        String passwd = passwordInput.getText().toString();
        String trimTel = tel.replaceAll(" ", "");
        // The stored number overrides the typed one, as in the send-code path.
        if (!StringUtil.isEmpty(this.tel)) {
            trimTel = this.tel;
        }
        if (!PhoneUtils.isPhoneNumber(trimTel)) {
            ToastUtils.show(this, getResources().getString(R.string.mobile_no_checked));
        } else if ("".equals(code)) {
            ToastUtils.show(this, getResources().getString(R.string.code_checked));
        } else if ("".equals(passwd)) {
            ToastUtils.show(this, getResources().getString(R.string.passwd_checked));
        } else {
            showLoading();
            resetPassword(trimTel, code, passwd);
        }
    }

    /**
     * Posts the number, SMS code and new password. On success it clears the lock flag, saves the
     * number as the login number and logs in with the same credentials; the loading indicator is
     * dismissed when the request finishes.
     */
    protected void resetPassword(final String tel, String code, final String passwd) {
        showLoading();
        String url = "User/forgetLoginPass";
        Map<String, String> map = HttpClient.newParams();
        map.put("tel", tel);
        map.put("sms_code", code);
        map.put("password", passwd);
        HttpClient.post(url, new HttpObserver() {
            @Override
            public void onSuccess(Object returnO) {
                AppLog.logVerbose("忘记登录密码:", returnO.toString());
                ToastUtils.show(ForgetPwdActivity.this, "密码重置成功");
                PreferenceUtils.saveBoolean(ForgetPwdActivity.this, "lock_or_not", false);
                PreferenceUtils.saveString(ForgetPwdActivity.this, "login_mobileNum", tel);
                loginWithPassword(tel, passwd); // 登录
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, map);
    }

    /**
     * Requests a voice code for inputTel, which onClick fills in and strips of spaces just before
     * calling here.
     */
    protected void sendVoiceCode() {
        showLoading();
        HttpClient.post("User/sendForgetLoginSms", new HttpObserver() {
            @Override
            public void onSuccess(Object returnO) {
                AppLog.logVerbose("忘记登录密码发送语音:", returnO.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, Pair.create("tel", inputTel), Pair.create("type", "2"));
    }

    /**
     * 登录操作
     */
    private void loginWithPassword(final String tel, final String passwd) {
        showLoading();
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(passwd))
            return;
        // On success it saves the session cookie and the returned profile fields to preferences
        // and hands the returned token to lyAuthLogin. A paypwdStatus of 1 stores has_deal_passwd
        // as false; any other value stores true.
        HttpClient.post("User/loginIn", new HttpObserver<LoginSussessinfo>() {
            @Override
            public void onSuccess(LoginSussessinfo sussessinfo) {
                CookieUtils.saveCarpSessionCookie();
                PreferenceUtils.saveBoolean(ForgetPwdActivity.this, "is_login", true);
                PreferenceUtils.saveString(ForgetPwdActivity.this, "head_img", sussessinfo.getHead_img());
                PreferenceUtils.saveString(ForgetPwdActivity.this, "wx_status", sussessinfo.getWx_status());
                PreferenceUtils.saveString(ForgetPwdActivity.this, "wx_name", sussessinfo.getWx_name());
                PreferenceUtils.saveString(ForgetPwdActivity.this, "tel", sussessinfo.getTel());
                PreferenceUtils.saveString(ForgetPwdActivity.this, "uid", sussessinfo.getOpen_id());
                PreferenceUtils.saveString(ForgetPwdActivity.this, "password", sussessinfo.getPassword());
                PreferenceUtils.saveString(ForgetPwdActivity.this, "name", sussessinfo.getReal_name());
                if (sussessinfo.getPaypwdStatus() == 1) {
                    PreferenceUtils.saveBoolean(ForgetPwdActivity.this, "has_deal_passwd", false);
                } else {
                    PreferenceUtils.saveBoolean(ForgetPwdActivity.this, "has_deal_passwd", true);
                }
                PreferenceUtils.saveInt(ForgetPwdActivity.this, "bank_status", sussessinfo.getBindStatus());
                PrefsHelper.putString("file_common", "is_xg", sussessinfo.getIsXg());
                //授权登录
                lyAuthLogin(sussessinfo.getLyToken());
            }

            // A network failure clears user info and leaves through finishAndGoMain instead of
            // staying on this screen.
            @Override
            public void onNetworkError(Throwable t) {
                super.onNetworkError(t);
                finishAndGoMain();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure text is parsed as JSON and its `msg` field passed on; if it is not
                // JSON, the raw text is used.
                try {
                    super.onFailure(code, new JSONObject(msg).optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    super.onFailure(code, msg);
                }
                finishAndGoMain();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, Pair.create("tel", tel), Pair.create("password", passwd));
    }

    /**
     * 登录后使用返回的token进行授权登录
     *
     * @param ly_token 授权token
     */
    private void lyAuthLogin(String ly_token) {
        // On success it saves the session cookie and posts events 1 and 58 on RxBus before closing
        // screens.
        HttpClient.post("user/lyAuthLogin", new JsonCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                CookieUtils.saveSessionCookie();
                RxBus.getInstance().post(1);
                RxBus.getInstance().post(58);
                // With the unlock extra, every activity is finished. Otherwise only this one is
                // finished, and a forget-password finish broadcast is sent.
                if (!TextUtils.isEmpty(unlockForget)) {
                    ActivityStack.getInstance().finishAll();
                } else {
                    ActivityStack.getInstance().finishActivity(ForgetPwdActivity.this);
                    sendBroadcast(new Intent("com.core.carp.forget_pwd.finish"));
                }
            }
        }, new Pair<>("ly_token", ly_token));
    }

    /**
     * Failure exit after a reset: clears stored user info. With the unlock extra only this screen
     * closes; otherwise the whole stack is closed and MainActivity is started fresh.
     */
    private void finishAndGoMain() {
        PreferenceUtils.clearUserInfo(this);
        if (!TextUtils.isEmpty(unlockForget)) {
            ActivityStack.getInstance().finishActivity(this);
        } else {
            ActivityStack.getInstance().finishAll();
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
