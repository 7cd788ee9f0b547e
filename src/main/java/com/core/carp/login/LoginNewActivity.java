/*
 * Runs a two-step phone sign-in screen. The first page takes a phone number, shows it as 3-4-4
 * digit groups and asks "User/isRegist" whether the number is registered. When a loading bar
 * reports confirmation, the screen either reveals the password page or opens RegistSecondActivity.
 * The password page posts to "User/loginIn" and saves the returned profile to preferences, then
 * posts the returned token to "user/lyAuthLogin" and leaves through onBackPressed once that
 * succeeds. The fields registered, phoneNumber and nextType carry state from the register check to
 * onLoadingConfirmed, so the check has to answer before the bar is confirmed.
 */
package com.core.carp.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.by.discount.util.CookieUtils;
import com.by.discount.component.RxBus;
import com.by.discount.ui.MainActivity;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.session.ActivityStack;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.LoadingBar;
import com.core.carp.ui.dialog.PasswordErrorDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.FileUtil;
import com.core.carp.utils.PhoneUtils;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.util.PrefsHelper;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.JsonCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import model.Index;

import modelV4.LoginSussessinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick switch serves every button, and LoadingBar.Callback so
 * both loading bars report their confirm and cancel events back here.
 */
public class LoginNewActivity extends Base2Activity implements OnClickListener, LoadingBar.Callback {

    private EditText phoneEditText;
    private EditText passwordEditText;

    private RelativeLayout nextButton;
    private RelativeLayout loginButton;
    private View phonePageView;
    private View loginPageView;
    private String loginTel = "";
    private String nextType;
    private String smsUrl;
    private TextView titleText;
    private TextView backText;
    /**
     * Characters the password key listener accepts: letters, digits and the listed punctuation.
     * Anything else, including a space, is dropped as it is typed.
     */
    private String allowedChars = "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890!~@#$%^&*()_+<>?/-=.,";
    private String unlockForget;
    private boolean toLogin;
    private boolean fromWeixin;
    private String mobileNum;
    private String startPersonalAct;
    //手机号是否已注册
    private boolean registered;
    //登录是否成功
    private boolean loginSuccess;
    private boolean fromMenu;
    /**
     * loadingBar belongs to the phone-number page and secondLoadingBar to the password page. Both
     * share this activity's callbacks, so confirming or cancelling either one resets both.
     */
    private LoadingBar loadingBar;
    private LoadingBar secondLoadingBar;
    private RegisterReceiver registerReceiver;
    /**
     * Read from the "forget_shoushi" extra; only the layout_back_two branch of onClick looks at
     * it.
     */
    private boolean forgetGesture;
    private String activityId;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the phone-state permission
     * answer.
     */
    private static final int REQUEST_PHONE_STATE = 1100;
    /**
     * NEW_TASK lets a non-activity context start this screen. CLEAR_TOP finishes any activities
     * stacked above an existing instance of it.
     */
    public static void launch(Context context) {
         Intent intent = new Intent(context, LoginNewActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws. initData runs
        // before initView, and afterInit after it, because afterInit attaches watchers to views
        // that initView looks up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_login_new);
        Intent intent=getIntent();
        forgetGesture = intent.getBooleanExtra("forget_shoushi",false);
        fromMenu = intent.getBooleanExtra("isFromMenu",false);
        activityId = intent.getStringExtra("activityId");
        // tag is set before initData because initData logs with it.
        tag = "LoginActivity";
        initData();
        initView();
        afterInit();
        initListener();
        // Listens for the plain register action and the register-success action. RegisterReceiver
        // closes this screen for both, and the receiver is released in onDestroy.
        registerReceiver = new RegisterReceiver();
        IntentFilter intentFilter = new IntentFilter("com.core.carp.register");
        intentFilter.addAction("com.core.carp.register.success");
        registerReceiver(registerReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(registerReceiver);
    }

    @Override
    protected void initData() {
        // These extras steer later behaviour: unlockForget and fromWeixin decide what the back
        // handlers do.
        unlockForget = getIntent().getStringExtra("unlock_forget");
        toLogin = getIntent().getBooleanExtra("tologin",false);
        fromWeixin = getIntent().getBooleanExtra("fromWeixin", false);
        mobileNum = getIntent().getStringExtra("mobileNum");
        startPersonalAct = getIntent().getStringExtra("startPersonalAct");
        // Without the phone-state permission, the device id read moves to
        // onRequestPermissionsResult. Otherwise it is read and stored at once. Both paths store it
        // under "i_mei" in the other-preferences store.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            AppLog.logVerbose(tag+",imei","imei="+imei);
            PreferenceUtils.saveOtherString(LoginNewActivity.this,"i_mei",imei);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_PHONE_STATE){
            // grantResults can come back empty when the permission dialog is interrupted, so the
            // length is checked before index 0 is read.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();
                PreferenceUtils.saveOtherString(LoginNewActivity.this,"i_mei",imei);
                AppLog.logVerbose(tag+",imei","imei="+imei);
            }else {
                // On denial nothing is stored under "i_mei"; the user only gets a toast.
                ToastUtils.show(LoginNewActivity.this,"权限被禁止，无法连接服务器");
            }
        }
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_center_text);
        titleText.setText("填写手机号");
        backText = (TextView) findViewById(R.id.tv_title_child);
        backText.setText("返回");
        findViewById(R.id.layout_back).setOnClickListener(this);
        loadingBar = (LoadingBar) findViewById(R.id.loadbar);
        secondLoadingBar = (LoadingBar) findViewById(R.id.loadbar2);
        loadingBar.setClinkListener(this);
        secondLoadingBar.setClinkListener(this);
        phoneEditText = (EditText) findViewById(R.id.login_phone);
        passwordEditText = (EditText) findViewById(R.id.login_psw);
        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // This second setInputType replaces the type set two lines above, so the field starts as a
        // masked text password.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        nextButton = (RelativeLayout) findViewById(R.id.btn_login_next);
        nextButton.setOnClickListener(this);
        loginButton = (RelativeLayout) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.cb_show_logginpwd)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else { // 隐藏密码
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = passwordEditText.getText();
                // The guard keeps the cast from failing if the text is not Spannable. Moving the
                // cursor to the end keeps typing from continuing mid-text after the toggle.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // DigitsKeyListener filters each typed character against getAcceptedChars, which limits
        // the password to allowedChars. getInputType is what the listener reports to the keyboard.
        passwordEditText.setKeyListener(new DigitsKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                char[] str = allowedChars.toCharArray();
                return str;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

    }

    @Override
    protected void afterInit() {
        // The screen opens on the phone page with the password page hidden; only
        // onLoadingConfirmed switches between them.
        phonePageView = findViewById(R.id.layout_phone_page);
        loginPageView = findViewById(R.id.layout_login_page);
        phonePageView.setVisibility(View.VISIBLE);
        loginPageView.setVisibility(View.GONE);
        // Reformats the number on every edit and decides where the cursor lands after the spaces
        // are reinserted.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            // These fields are written in beforeTextChanged and read in afterTextChanged, carrying
            // the cursor position and length across one edit.
            int selection = 0;
            int expectedLength = 0;
            boolean atEnd = true;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String phoneNums = s.toString();
                // Mode 1 enables the next button at 13 characters, which is 11 digits plus the two
                // spaces formatPhone inserts.
                updateButtonState(phoneNums,nextButton,1);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // atEnd is true when the cursor sits at or past the end of the text, so appended
                // digits keep the cursor at the end after reformatting.
                selection = phoneEditText.getSelectionStart();
                if (selection >= s.length()) {
                    atEnd = true;
                } else {
                    atEnd = false;
                }
                // The old length plus the two spaces that formatting can add; afterTextChanged
                // compares the new length against it.
                expectedLength = s.length() + 2;
            }


            @Override
            public void afterTextChanged(Editable s) {
                // setText re-enters this watcher, and beforeTextChanged then overwrites selection,
                // atEnd and expectedLength with values for the unformatted text. The nested
                // afterTextChanged finds the text already formatted, so the equals check ends the
                // recursion.
                String content = formatPhone(s.toString());
                if (!content.equals(s.toString())) {
                    phoneEditText.setText(content);
                    if (atEnd) {
                        phoneEditText.setSelection(content.length());
                    } else {
                        // When the result is longer than expectedLength, a cursor at 4 or less
                        // steps back one (not below 0) and a later cursor stays put. Otherwise the
                        // cursor stays put unless it was past 9, where it steps back one.
                        if (expectedLength < content.length()) {
                            if (selection <= 4) {
                                phoneEditText.setSelection(selection - 1 >= 0 ? selection - 1 : 0);
                            } else if (selection <= 9) {
                                phoneEditText.setSelection(selection + 0);
                            } else {
                                phoneEditText.setSelection(selection + 0);
                            }
                        } else {
                            if (selection <= 4) {
                                phoneEditText.setSelection(selection - 0);
                            } else if (selection <= 9) {
                                phoneEditText.setSelection(selection - 0);
                            } else {
                                phoneEditText.setSelection(selection - 1 >= 0 ? selection - 1 : 0);
                            }
                        }
                    }
                }
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String phoneNums = s.toString();
                // Mode 2 enables the login button at 6 or more characters, the same minimum
                // login() enforces.
                updateButtonState(phoneNums,loginButton,2);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // "last_tel" is saved after a successful login. Setting it here runs it through the phone
        // watcher, so it gets formatted and the next button's state is set; the cursor then goes
        // to the end.
        String phone = PreferenceUtils.getOtherString(this, "last_tel");
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
            phoneEditText.setSelection(phoneEditText.getText().length());
        }
    }

    /**
     * Sends the stripped number to the server and saves it in phoneNumber for onLoadingConfirmed.
     * The tokenid value from FMAgent.onEvent is added only when non-empty.
     */
    private void requestRegisterStatus() {
        Map<String, String> params = HttpClient.getParams();
        phoneNumber = phoneEditText.getText().toString().trim().replace(" ", "");
        if (!TextUtils.isEmpty(phoneNumber)) {
            params.put("tel", phoneNumber);
        }
        String black_box = FMAgent.onEvent(this);
        if (!TextUtils.isEmpty(black_box)) {
            params.put("tokenid", black_box);
        }
        HttpClient.post("User/isRegist", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // nextType is stored on every success; onLoadingConfirmed passes it to
                // registration as "sms_type".
                nextType = jsonObject.optString("next_type");
                // Only 0 and 1 start the loading bar and set registered. Any other value, or a
                // missing field (read as -1), leaves both untouched, so registered keeps its
                // previous value.
                switch (jsonObject.optInt("is_regist", -1)) {
                    case 0:
                        loadingBar.setLoading(true);
                        LoginNewActivity.this.registered = false;
                        break;
                    case 1:
                        loadingBar.setLoading(true);
                        LoginNewActivity.this.registered = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A failed check clears registered and stops the loading bar.
                LoginNewActivity.this.registered = false;
                loadingBar.setLoading(false);
            }
        }, params);
    }
    /**
     * The number from the last register check with spaces removed, for example "13800138000";
     * passed on as "phoneNum".
     */
    private String phoneNumber;

    /**
     * Returns false under 4 characters. For 4 to 8 characters it is true when index 3 is not a
     * space. From 9 characters on, only index 8 decides. Example: "13800138000" gives true and
     * "138 0013 8000" gives false.
     */
    private boolean isPhoneFormatValid(String content) {
        boolean valid = content.length() >= 4 ? !("" + content.charAt(3)).equals(" ") : false;
        return content.length() >= 9 ? !("" + content.charAt(8)).equals(" ") : valid;
    }

    /**
     * Removes all spaces, then inserts one after the third and one after the eighth character,
     * with the length tests made on the input. Example: "13800138000" becomes "138 00138000" and
     * then "138 0013 8000". An already formatted "138 0013 8000" comes back unchanged.
     */
    private String formatPhone(String content) {
        String result = content.replace(" ", "");
        if (content.length() >= 4) {
            result = result.substring(0, 3) + " " + result.substring(3);
        }
        if (content.length() >= 9) {
            result = result.substring(0, 8) + " " + result.substring(8);
        }
        return result;
    }

    /**
     * msg selects the threshold: 1 is the formatted phone length, anything else is the password
     * length. The button becomes clickable, with the orange background, at the threshold, and
     * non-clickable with the disabled background below it.
     */
    private void updateButtonState(String s, RelativeLayout mBtn, int msg) {
        if (msg == 1) {
            if (s.length() >= 13) {
                mBtn.setClickable(true);
                mBtn.setBackgroundResource(R.drawable.btnorange_shape_selector);
            } else {
                mBtn.setClickable(false);
                mBtn.setBackgroundResource(R.drawable.btn_clickfalse);
            }
        } else {
            if (s.length() >= 6) {
                mBtn.setClickable(true);
                mBtn.setBackgroundResource(R.drawable.btnorange_shape_selector);
            } else {
                mBtn.setClickable(false);
                mBtn.setBackgroundResource(R.drawable.btn_clickfalse);
            }
        }

    }


    /**
     * Decodes a raw resource as RGB_565, which uses two bytes per pixel instead of four.
     * BitmapFactory returns null if the data cannot be decoded. The finally block closes the
     * stream whether decoding returns or throws.
     */
    public static Bitmap decodeBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            FileUtil.closeQuietly(is);
        }
    }

    @Override
    protected void initListener() {
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (fromWeixin) {
            setResult(RESULT_OK);
        }
        if(fromMenu){
            Intent broadcast = new Intent();
            broadcast.setAction("com.core.carp.editaddressclose");
            sendBroadcast(broadcast);
        }
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_back: {
                if (fromMenu) {
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.core.carp.editaddressclose");
                    sendBroadcast(broadcast);
                }
                finish();
                break;
            }
            case R.id.layout_back_two:
                if (fromWeixin) {
                    setResult(RESULT_OK);
                }
                // With unlockForget set, MainActivity is opened and the top of the activity stack
                // is finished. Otherwise forgetGesture picks between a plain finish and a
                // stack-top finish, with the menu broadcast beforehand.
                if(!TextUtils.isEmpty(unlockForget)){
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    ActivityStack.getInstance().finishTop();
                }else {
                    if(forgetGesture){
                        finish();
                    }else {
                        if(fromMenu){
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.core.carp.editaddressclose");
                            sendBroadcast(broadcast);
                        }
                        ActivityStack.getInstance().finishTop();
                    }
                }
                // Hides the soft keyboard only when some view holds focus, because the window
                // token comes from that view.
                if (getCurrentFocus() != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.btn_login_next: {
                // The stripped number is saved under "login_mobileNum" before validation; login()
                // later reads it back from preferences instead of from the field.
                String mobileNum = phoneEditText.getText().toString().trim().replace(" ", "");
                PreferenceUtils.saveString(LoginNewActivity.this,"login_mobileNum",mobileNum);
                // Only a number PhoneUtils accepts shows the loading bar and starts the register
                // check; otherwise a toast appears.
                if (PhoneUtils.isValid(mobileNum)) {
                    loadingBar.setVisibility(View.VISIBLE);
                    requestRegisterStatus();
                } else {
                    ToastUtils.show(LoginNewActivity.this,getResources().getString(R.string.mobile_no_checked));
                }
                break;
            }
            case R.id.btn_login: {
                login();
                break;
            }
            case R.id.login_forget:
                // Both fields are cleared before ForgetPwdActivity opens, with "unlock_forget" set
                // to "forget".
                phoneEditText.setText("");
                passwordEditText.setText("");
                Intent intent = new Intent(LoginNewActivity.this, ForgetPwdActivity.class);
                intent.putExtra("unlock_forget", "forget");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    protected void login() {
        String password = passwordEditText.getText().toString().trim();
        // The number comes from "login_mobileNum" and falls back to "tel" from an earlier login
        // when that is empty. The password must be at least 6 characters after trimming, or a
        // toast appears and nothing is sent.
        String mobileNum = PreferenceUtils.getUserString(this,"login_mobileNum");
        String tel = PreferenceUtils.getUserString(this, "tel");
        if (TextUtils.isEmpty(mobileNum)) {
            mobileNum = tel;
        }
        if (password.length() < 6) {
            ToastUtils.show(this, "密码必须大于或等于6位数");
            return;
        }
        loginWithPassword(mobileNum.replaceAll(" ", ""), password);
    }

    /**
     * @Title: loginWithPassword
     * @Description: 使用密码登陆
     * @param tel 手机号码
     * @param password 密码
     */
    protected void loginWithPassword(String tel, String password) {
        // tokenid is added from FMAgent.onEvent only when it returns a non-empty value, as in the
        // register check.
        secondLoadingBar.setVisibility(View.VISIBLE);
        final Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("password", password);
        Map<String, String> params = HttpClient.getParams();
        params.put("tel", tel);
        params.put("password", password);
        String black_box = FMAgent.onEvent(this);
        if (!TextUtils.isEmpty(black_box)) {
            params.put("tokenid", black_box);
        }
        HttpClient.post("User/loginIn", new HttpObserver<LoginSussessinfo>() {
            @Override
            public void onSuccess(LoginSussessinfo t) {
                // A success saves the session cookie and the profile fields to preferences, then
                // sets RESULT_OK with "status" (bind status) and "pwd" (pay-password status). The
                // screen only closes after authLyToken's request succeeds.
                AppLog.logVerbose("登录成功：", t.toString());
                    CookieUtils.saveCarpSessionCookie();
                loginSuccess = true;
                loginTel = t.getTel();
                PreferenceUtils.saveBoolean(LoginNewActivity.this, "is_login", true);
                PreferenceUtils.saveString(LoginNewActivity.this, "wx_status", t.getWx_status());
                PreferenceUtils.saveString(LoginNewActivity.this, "wx_name", t.getWx_name());
                PreferenceUtils.saveString(LoginNewActivity.this, "tel", t.getTel());
                PreferenceUtils.saveString(LoginNewActivity.this, "uid", t.getOpen_id());
                PreferenceUtils.saveOtherString(LoginNewActivity.this, "last_tel", t.getTel());
                PreferenceUtils.saveString(LoginNewActivity.this, "password", t.getPassword());
                PreferenceUtils.saveString(LoginNewActivity.this, "name", t.getReal_name());
                // Any paypwdStatus other than 1 counts as having a pay password.
                if(t.getPaypwdStatus() == 1){//未设置支付密码
                    PreferenceUtils.saveBoolean(LoginNewActivity.this,"has_deal_passwd",false);
                }else {
                    PreferenceUtils.saveBoolean(LoginNewActivity.this,"has_deal_passwd",true);
                }
                PreferenceUtils.saveOtherString(LoginNewActivity.this, "service_tel", "4000000000");
                PreferenceUtils.saveInt(LoginNewActivity.this, "bank_status", t.getBindStatus());
                Intent data = new Intent();
                data.putExtra("status", t.getBindStatus());
                data.putExtra("pwd", t.getPaypwdStatus());
                LoginNewActivity.this.setResult(RESULT_OK, data);

                secondLoadingBar.setVisibility(View.VISIBLE);
                secondLoadingBar.setLoading(true);
                loginSuccess = true;
                PrefsHelper.putString("file_common","is_xg",t.getIsXg());
                authLyToken(t.getLyToken());
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                super.onNetworkError(throwable);
                secondLoadingBar.setLoading(false);
                loginSuccess = false;
                LoginNewActivity.this.setResult(RESULT_OK);
            }

            @Override
            public void onFailure(int code, String msg) {
                secondLoadingBar.setLoading(false);
                loginSuccess = false;
                // An error message containing "prop" is parsed as JSON. prop "1" shows the error
                // dialog with its "msg"; any other prop hands "msg" to the default handler.
                // Example: {"prop":"1","msg":"..."} opens the dialog. Unparseable text falls back
                // to the raw message.
                if(msg.contains("prop")){
                    JSONObject errorobj;
                    try {
                        errorobj = new JSONObject(msg);
                        if("1".equals(errorobj.optString("prop"))){
                            showLoginErrorDialog(errorobj.optString("msg"));
                        }else {
                            super.onFailure(code, errorobj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        super.onFailure(code, msg);
                    }
                }else {
                    super.onFailure(code, msg);
                }
            }
        },params);
    }

    /**
     * Posts the token as "ly_token". On success it saves the session cookie, posts 1 and then 58
     * on RxBus, and calls onBackPressed to leave. No failure handler is defined, so a failed
     * request keeps the screen open.
     */
    private void authLyToken(String lyToken) {
        HttpClient.post("user/lyAuthLogin", new JsonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                CookieUtils.saveSessionCookie();
                RxBus.getInstance().post(1);
                RxBus.getInstance().post(58);
                onBackPressed();
            }
        }, new Pair<>("ly_token", lyToken));
    }

    /**
     * The sure button only closes the dialog. The cancel button closes it and opens the
     * service-call dialog.
     */
    private void showLoginErrorDialog(String msg){
        final PasswordErrorDialog dialog = new PasswordErrorDialog(this,msg);
        dialog.sureButton.setText("知道了");
        dialog.cancelButton.setText("咨询客服解决");
        dialog.sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showServiceCallDialog();
            }
        });
        dialog.show();
    }

    private void showServiceCallDialog() {
        // Reads the service number from "service_phone" in user preferences and shows it in the
        // dialog text.
        final String service_phone = PreferenceUtils.getUserString(this, "service_phone");
        final PasswordErrorDialog dialog = new PasswordErrorDialog(this, "呼叫客服\n" + service_phone);
        dialog.sureButton.setText("确定");
        dialog.cancelButton.setText("取消");
        dialog.sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL needs the call permission. Without it, startActivity throws
                // SecurityException, which is caught, so the dialog has already closed and no call
                // is placed.
                try {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + service_phone));
                    startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

            }
        });
        dialog.cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadingConfirmed() {
        // Both bars are hidden and reset whichever one was confirmed. registered, set by the last
        // register check, then picks the path.
        loadingBar.setVisibility(View.INVISIBLE);
        loadingBar.reset();
        secondLoadingBar.setVisibility(View.INVISIBLE);
        secondLoadingBar.reset();
        if (registered) {
            // The view is made focusable first because requestFocus does nothing on a
            // non-focusable view.
            passwordEditText.setFocusable(true);
            passwordEditText.requestFocus();
            phonePageView.setVisibility(View.GONE);
            loginPageView.setVisibility(View.VISIBLE);
            titleText.setText("登录");
        } else {
            // Unregistered numbers go to RegistSecondActivity with the stripped number, the
            // server's next_type, smsUrl and the activityId extra.
            Intent intent = new Intent(LoginNewActivity.this, RegistSecondActivity.class);
            intent.putExtra("phoneNum", phoneNumber);
            intent.putExtra("sms_type", nextType);
            intent.putExtra("sms_url", smsUrl);
            intent.putExtra("activityId", activityId);
            startActivity(intent);
        }
    }

    /**
     * Serialises info into a private app file; MODE_PRIVATE replaces any existing file of that
     * name. Exceptions are printed rather than thrown, and each stream is closed separately so a
     * failing close does not skip the other.
     */
    protected void saveIndexToFile(String filename, Index info) {
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            fos = openFileOutput(filename, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(info);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies "status" and "pwd" (default 0) from the broadcast into this screen's result. For the
     * success action it also finishes the top of the activity stack. In every case it finishes
     * this activity through ActivityStack.
     */
    public class RegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Intent data = new Intent();
                data.putExtra("status", intent.getIntExtra("status", 0));
                data.putExtra("pwd", intent.getIntExtra("pwd", 0));
                LoginNewActivity.this.setResult(RESULT_OK, data);
            }
            if ("com.core.carp.register.success".equals(intent.getAction())) {
                ActivityStack.getInstance().finishTop();
            }
            ActivityStack.getInstance().finishActivity(LoginNewActivity.this);
        }
    }

    @Override
    public void onLoadingCancelled() {
        loadingBar.setVisibility(View.INVISIBLE);
        loadingBar.reset();
        secondLoadingBar.setVisibility(View.INVISIBLE);
        secondLoadingBar.reset();

    }
}
