/*
 * Runs the second registration step for the phone number passed in. It requests an SMS or voice
 * code, verifies the six-digit code, then switches in place to a password panel, registers, logs
 * in, and exchanges a token before announcing success. Two LoadingBar listeners link the stages:
 * the code bar's success swaps panels, and the register bar's success starts login. Between sends,
 * a CircleSeekBar counts down once per second. After each send, the server's next_type replaces
 * smsType, which sets both the next request type and the resend label. A ProgressBar steps between
 * 18 and 53 as the panels change.
 */
package com.core.carp.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.tongdun.android.shell.FMAgent;

import com.by.discount.component.RxBus;
import com.by.discount.util.CookieUtils;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.AppConfig2;
import com.core.carp.ui.LoadingBar;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PhoneNumberWatcher;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.SimpleTextWatcher;
import com.core.carp.utils.ToastUtils;
import com.core.carp.view.AgreementSpan;
import com.core.carp.view.CircleSeekBar;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.JsonCallback;
import com.lorrimex.stocks.util.PrefsHelper;

import java.util.Map;

import modelV4.LoginSussessinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistSecondActivity extends Base2Activity implements View.OnClickListener {
    private String phoneNum;
    private String smsType;
    private CircleSeekBar seekBar;

    private TextView resendButton, titleText;
    private TextView tvCountdown;
    private ProgressBar progressBar;

    private View nextButton;
    private ViewGroup codeContainer;

    private LoadingBar codeLoadBar;
    private ViewGroup pwdContainer;

    private EditText inviteEdit, pwdEdit, codeEdit;
    private ToggleButton pwdToggle;
    private View nextPwdButton;
    private LoadingBar registerLoadBar;
    private ProgressAnimator progressAnimator = new ProgressAnimator();
    private SeekBarTicker seekTicker = new SeekBarTicker();
    private String activityId;
    private TextView agreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_second_activity);
        initView();
        afterInit();
        // Called last, because it triggers the first SMS request through onClick, which needs the
        // views and listeners from initView.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removes queued ticker runs, so the countdown does not keep posting to views of a
        // destroyed activity.
        seekBar.removeCallbacks(seekTicker);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        smsType = intent.getStringExtra("sms_type");
        activityId = intent.getStringExtra("activityId");
        // Simulates a tap on the resend button, so the first code is requested as soon as the
        // screen opens. It comes after the extras are read, because requestSms sends phoneNum and
        // smsType.
        onClick(resendButton);
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_center_text);
        titleText.setText("验证码");
        findViewById(R.id.layout_back).setOnClickListener(this);

        seekBar = (CircleSeekBar) findViewById(R.id.seekBar);

        codeContainer = (ViewGroup) findViewById(R.id.regist_second_code);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        tvCountdown = (TextView) findViewById(R.id.tv_3);
        codeEdit = (EditText) findViewById(R.id.register_yanzhencode);
        nextButton = findViewById(R.id.next);
        resendButton = (TextView) findViewById(R.id.register_send_code);
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        codeLoadBar = (LoadingBar) findViewById(R.id.loadbar);
        pwdContainer = (ViewGroup) findViewById(R.id.regist_three_pwd);
        nextPwdButton = findViewById(R.id.next2);

        nextPwdButton.setOnClickListener(this);
        pwdEdit = (EditText) findViewById(R.id.regist_pwd);
        inviteEdit = (EditText) findViewById(R.id.regist_invite);
        // Forwards taps on this container to the visibility toggle.
        findViewById(R.id.fl_inner).setOnClickListener(this);
        registerLoadBar = (LoadingBar) findViewById(R.id.loadbar2);

        pwdToggle = (ToggleButton) findViewById(R.id.regist_pwd_state);
        pwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it. The toggle
                // background follows the same state.
                if (isChecked) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    buttonView.setBackgroundResource(R.drawable.regist_pwd_show);
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    buttonView.setBackgroundResource(R.drawable.regist_pwd_hidden);
                }
            }
        });
        agreementText = (TextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void afterInit() {
        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only at exactly six characters. Hiding codeLoadBar clears any
                // earlier verification result once the code is edited.
                nextButton.setEnabled(s.length() == 6);
                codeLoadBar.setVisibility(View.GONE);
            }
        });
        pwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The register button is enabled for passwords of 6 to 16 characters inclusive.
                // Editing also hides any previous register result.
                nextPwdButton.setEnabled(s.length() >= 6 && s.length() <= 16);
                registerLoadBar.setVisibility(View.GONE);
            }
        });
        // register() removes all spaces from this field before sending it as invite_code.
        inviteEdit.addTextChangedListener(new PhoneNumberWatcher(inviteEdit));
        // This is the stage switch that follows codeLoadBar.stopLoading(true) in sendVerifyCode.
        // It slides in the password panel, moves the progress bar from 18 to 53, hides the code
        // panel, retitles the screen and focuses the password field.
        codeLoadBar.setClinkListener(new LoadingBar.OnLoadListener() {
            @Override
            public void onLoadSuccess() {
                LayoutAnimationController loadLayoutAnimation = AnimationUtils.loadLayoutAnimation(getBaseContext(), R.anim.layout_right_to_left);
                pwdContainer.setLayoutAnimation(loadLayoutAnimation);
                // Moves 35 steps in 500 ms. Integer division gives a 14 ms delay per step.
                progressAnimator.animate(18, 53, 500);
                codeContainer.setVisibility(View.GONE);
                pwdContainer.setVisibility(View.VISIBLE);
                titleText.setText("设置密码");
                if (!pwdEdit.isFocused()) pwdEdit.requestFocus();
            }

            @Override
            public void onLoadFail() {

            }
        });
        // Follows registerLoadBar.stopLoading(true) in register(). It logs in with the same phone
        // number and the password just typed.
        registerLoadBar.setClinkListener(new LoadingBar.OnLoadListener() {
            @Override
            public void onLoadSuccess() {
                login(phoneNum, pwdEdit.getText().toString());
            }

            @Override
            public void onLoadFail() {

            }
        });
        setAgreementText();
    }

    /**
     * Makes the whole agree2 string one clickable AgreementSpan with a colour span, and appends it
     * after the fixed prefix. LinkMovementMethod is required for taps on the span to reach it.
     */
    private void setAgreementText(){
        String agreement = getResources().getString(R.string.agree2);
        SpannableString spannableString = new SpannableString(agreement);
        spannableString.setSpan(new AgreementSpan(agreement, this), 0, agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_black2)), 0, agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setText("注册即表示已阅读并同意");
        agreementText.append(spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                return;
            case R.id.register_send_code:
                requestSms();
                return;
            case R.id.next:
                sendVerifyCode();
                return;
            case R.id.fl_inner:
                pwdToggle.performClick();
                return;
            case R.id.next2:
                register();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // On the password panel, back returns to the code panel with the reverse animation and
        // progress 53 to 18, without leaving. Only on the code panel does back close the activity.
        if(pwdContainer.getVisibility()==View.VISIBLE){
            LayoutAnimationController loadLayoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_left_to_right);
            codeContainer.setLayoutAnimation(loadLayoutAnimation);
            progressAnimator.animate(53, 18, 500);
            codeContainer.setVisibility(View.VISIBLE);
            pwdContainer.setVisibility(View.GONE);
            titleText.setText("验证码");
        } else {
            super.onBackPressed();
        }
    }

    private void sendVerifyCode() {
        String code = codeEdit.getText().toString();
        codeLoadBar.startLoading();
        codeLoadBar.setVisibility(View.VISIBLE);
        // Sends tel and the typed sms_code. The loading bar stays up until the result arrives,
        // when stopLoading reports success or failure.
        HttpClient.request("User/registVerifyCode", new HttpObserver() {
            @Override
            public void onSuccess(Object response) {
                codeLoadBar.stopLoading(true);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                codeLoadBar.stopLoading(false);
            }
        }, Pair.create("tel", phoneNum), Pair.create("sms_code", code));
    }


    /**
     * Counts down from the seek bar's maximum progress, one step per second, re-posting itself on
     * the seek bar. At zero it hides the seek bar and shows the resend button again. The label
     * reads one way when smsType is "2" and another way otherwise.
     */
    private class SeekBarTicker implements Runnable {
        int remainingSeconds;

        public void start() {
            // Cast to int. For example, a maximum of 60 gives 60 one-second steps before the
            // resend button returns.
            remainingSeconds = (int) seekBar.getMaxProgress();
            seekBar.updateProgress(remainingSeconds, false);
            run();
        }

        @Override
        public void run() {
            if (remainingSeconds <= 0) {
                seekBar.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                resendButton.setText("2".equals(smsType) ? "语音验证" : "短信验证");
            } else {
                // The postfix decrement shows the current value before lowering it. With a maximum
                // of 60, the bar shows 60, 59, …, 1, and the next run hits zero.
                seekBar.setProgress(remainingSeconds--);
                seekBar.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Moves the progress bar one unit per step from fromValue toward toValue. It re-posts itself
     * after stepDelay until the two values are equal.
     */
    private class ProgressAnimator implements Runnable {
        private int fromValue, toValue, stepDelay;

        public void animate(int from, int to, int duration) {
            this.fromValue = from;
            this.toValue = to;
            // Spreads the duration evenly over the distance. For example, 53 to 18 is 35 units,
            // and 500 / 35 gives 14 ms per unit.
            this.stepDelay = duration / Math.abs(to - from);
            run();
        }

        @Override
        public void run() {
            // Reaching the target ends the chain, because nothing more is posted.
            if (fromValue == toValue) return;
            if (fromValue > toValue) fromValue--;
            else fromValue++;
            progressBar.setProgress(fromValue);
            progressBar.postDelayed(this, stepDelay);
        }
    }

    private void requestSms() {
        Map<String, String> params = HttpClient.createParams();
        // A device token is added as tokenid only when FMAgent returns a non-empty value. The same
        // check is repeated in register().
        String deviceId = FMAgent.onEvent(this);
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("tokenid", deviceId);
        }
        params.put("tel", phoneNum);
        params.put("type", smsType);


        HttpClient.request("User/sendRegistSms", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Checks the type that was just sent before it is overwritten below. The
                // voice-code toast therefore matches the request that succeeded.
                if ("2".equals(smsType)) {
                    ToastUtils.show(RegistSecondActivity.this, "语音验证码已发送到您的手机，请注意查收");
                }
                // The server's next_type becomes the type for the next resend and for the label
                // the ticker shows at zero.
                smsType = response.optString("next_type");
                seekBar.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                // The countdown starts only after a successful send. A failed request leaves the
                // resend button visible.
                seekTicker.start();
            }
        }, params);
    }

    /**
     * Posts the phone number, password, verified code, platform "2", activity_id and optional
     * tokenid and invite code, plus a source channel. A successful reply leads on to login through
     * registerLoadBar's listener.
     */
    private void register() {
        registerLoadBar.startLoading();
        registerLoadBar.setVisibility(View.VISIBLE);

        Map<String, String> params = HttpClient.createParams();
        String inviteCode = inviteEdit.getText().toString();
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("invite_code", inviteCode.replaceAll(" ", ""));
        }
        params.put("tel", phoneNum);
        params.put("password", pwdEdit.getText().toString());
        params.put("sms_code", codeEdit.getText().toString());
        params.put("platform", "2");
        params.put("activity_id", activityId);
        String deviceId = FMAgent.onEvent(this);
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("tokenid", deviceId);
        }
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the channel from the app's manifest meta-data into the shared
            // AppConfig2.channelName. If the lookup throws, the exception is logged and whatever
            // value channelName already held is sent as source.
            AppConfig2.channelName = info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            AppLog.logVerbose(tag + ",err", e.getMessage());
            e.printStackTrace();
        }
        params.put("source", AppConfig2.channelName);
        HttpClient.request("User/regist", new HttpObserver() {
            @Override
            public void onSuccess(Object response) {
                registerLoadBar.stopLoading(true);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                registerLoadBar.stopLoading(false);
            }
        }, params);
    }

    /**
     * Logs in with the new credentials. On success it saves the session cookie and profile fields
     * to preferences, sets bank_status to 1, and stores is_xg. It then builds the success
     * broadcast with the bind and pay-password statuses, but hands it to loginWithLyToken instead
     * of sending it.
     */
    private void login(String phone, String psw) {
        showLoading();
        Map<String, String> params = HttpClient.createParams();
        params.put("tel", phone);
        params.put("password", psw);
        HttpClient.request("User/loginIn", new HttpObserver<LoginSussessinfo>() {
            @Override
            public void onSuccess(LoginSussessinfo response) {
                AppLog.logVerbose("登录成功：", response.toString());
                CookieUtils.saveCarpSessionCookie();
                PreferenceUtils.saveBoolean(RegistSecondActivity.this, "is_login", true);
                PreferenceUtils.saveString(RegistSecondActivity.this, "wx_status", response.getWx_status());
                PreferenceUtils.saveString(RegistSecondActivity.this, "wx_name", response.getWx_name());
                PreferenceUtils.saveString(RegistSecondActivity.this, "tel", response.getTel());
                PreferenceUtils.saveString(RegistSecondActivity.this, "uid", response.getOpen_id());
                PreferenceUtils.saveString(RegistSecondActivity.this, "password", response.getPassword());
                PreferenceUtils.saveString(RegistSecondActivity.this, "name", response.getReal_name());
                PreferenceUtils.saveInt(RegistSecondActivity.this, "bank_status", 1);
                Intent intent = new Intent();
                intent.setAction("com.core.carp.register.success");
                // Restricting the broadcast to this package keeps it inside the app.
                intent.setPackage(getPackageName());
                intent.putExtra("status", response.getBindStatus());
                intent.putExtra("pwd", response.getPaypwdStatus());
                PrefsHelper.putString("file_common", "is_xg", response.getIsXg());
                loginWithLyToken(response.getLyToken(), intent);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure messages may be a JSON body, and then only its msg field is passed on.
                // Anything that does not parse is passed on unchanged.
                try {
                    JSONObject json = new JSONObject(message);
                    super.onFailure(code, json.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    super.onFailure(code, message);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, params);
    }

    /**
     * Exchanges the ly_token from login for a second session and saves its cookie. It then posts 1
     * and 58 on RxBus, sends the held registration broadcast and closes the screen. If this
     * request does not succeed, no broadcast is sent and the screen stays open.
     */
    private void loginWithLyToken(String lyToken, final Intent registered) {
        HttpClient.request("user/lyAuthLogin", new JsonCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                CookieUtils.saveSessionCookie();
                RxBus.getInstance().post(1);
                RxBus.getInstance().post(58);
                sendBroadcast(registered);
                finish();
            }
        }, new Pair("ly_token", lyToken));
    }
}
