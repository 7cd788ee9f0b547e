/*
 * Changes the login password and then logs in again with the new one, so cached session data
 * matches the server. Watchers on both fields gate the submit button; a submit click requires a
 * non-empty old password, a new one of 6 to 16 characters and a difference between them.
 * User/changeLoginPass is sent first, and its success starts reLogin, which calls User/loginIn
 * with the saved phone number and new password, rewrites the cached profile in preferences and
 * closes. A broadcast receiver registered in initData and removed in onDestroy closes this screen
 * when the forget-password flow announces it is done.
 */
package com.core.carp.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.ForgetPwdActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.ActivityStack;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import modelV4.LoginSussessinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fileName： com.core.carp.security.Change_pswActivity.java
 * description： 修改登录密码
 */
public class Change_pswActivity extends Base2Activity implements View.OnClickListener{
    private EditText oldPassInput;
    private EditText newPassInput;
    private Button loginButton;
    private String uid;
    private String oldPass;
    private String newPass;
    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private FinishReceiver finishReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_psw);
        tag="Change_pswActivity";
        // Pushed onto the shared ActivityStack instance before any views are set up.
        ActivityStack.getInstance().push(this);
        initData();
        initView();
        afterInit();
        initListener();
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(this, "uid");
        finishReceiver = new FinishReceiver();
        // Listens for the forget-password finish action so this screen closes once that flow
        // completes.
        registerReceiver(finishReceiver,
                new IntentFilter("com.core.carp.forget_pwd.finish"));
    }

    @Override
    protected void initView() {
        TextView tvTitle= (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("修改登录密码");
        // The ids do not match the roles: the log_in view holds the new password and
        // register_cellphone holds the old one.
        newPassInput= (EditText) findViewById(R.id.log_in);
        oldPassInput= (EditText) findViewById(R.id.register_cellphone);
        loginButton= (Button) findViewById(R.id.btn_login);
        findViewById(R.id.layout_back).setOnClickListener(this);
        // Made unclickable at once; afterInit then applies the full disabled style through
        // updateSubmitState.
        loginButton.setClickable(false);
        loginButton.setOnClickListener(this);
        // Each field gets its own TextChangeWatcher, and both rerun updateSubmitState on every
        // edit.
        newPassInput.addTextChangedListener(new TextChangeWatcher());
        oldPassInput.addTextChangedListener(new TextChangeWatcher());
        findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
        CheckBox cb_show_logpwd = (CheckBox) findViewById(R.id.cb_show_logpwd);
        // Switches the transformation method rather than the input type, so the keyboard stays the
        // same and only the masking of the new password changes.
        cb_show_logpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    newPassInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    newPassInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the caret back at the end after the masking change so typing continues
                // after the last character.
                Editable etable = newPassInput.getText();
                if (etable instanceof Spannable) {
                    Selection.setSelection((Spannable) etable, etable.length());
                }
            }
        });
    }

    @Override
    protected void afterInit() {
        updateSubmitState();
    }

    /**
     * Submit is enabled only when both trimmed fields are non-empty; a field of spaces counts as
     * empty. Text colour is white in both branches.
     */
    private void updateSubmitState() {
        String log_in = newPassInput.getText().toString().trim();
        String register_cellphone = oldPassInput.getText().toString().trim();
        if (log_in.equals("") || register_cellphone.equals("")) {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.btn_clickfalse);
            loginButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            loginButton.setTextColor(getResources().getColor(R.color.white));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_login:
                // Taken untrimmed, so the length check below counts spaces as characters.
                oldPass=oldPassInput.getText().toString();
                newPass=newPassInput.getText().toString();
                // Rules in order: old non-empty, new length from 6 to 16, new differs from old.
                // For example new "abc12" (5 characters) gets the length toast; only the length is
                // checked, not which characters are used.
                if(StringUtil.isEmpty(oldPass)){
                    ToastUtils.showToast(this, "请输入原密码");
                }else if(newPass.length()<6 || newPass.length()>16){
                    ToastUtils.showToast(this, "请输入6-16位数字、字母组合");
                }else if(!oldPass.equals(newPass)) {
                    submitNewPassword();
                }else {
                    ToastUtils.showToast(this, "新密码不能与旧密码一致");
                }
                break;
            case R.id.tv_forgetpwd:
                // Opens the reset screen without finishing; FinishReceiver closes this one when
                // the reset flow broadcasts completion.
                startActivity(new Intent(Change_pswActivity.this,ForgetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    private void submitNewPassword() {
        changePassword(oldPass,newPass);
    }

    /**
     * Shows its own loading view, since changePassword does not, and sends the login request only
     * when both the saved tel and the new password are non-empty.
     */
    private void reLogin(final String newPassword) {
        showLoading();
        String tel = PreferenceUtils.getUserString(this, "tel");
        if(!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(newPassword)){
            HttpClient.request("User/loginIn", new HttpObserver<LoginSussessinfo>() {
                        @Override
                        public void onSuccess(LoginSussessinfo data) {
                            // Overwrites the cached session fields from the login response, with
                            // uid taken from getOpen_id and password from the server's value.
                            PreferenceUtils.saveBoolean(Change_pswActivity.this, "is_login", true);
                            PreferenceUtils.saveString(Change_pswActivity.this, "head_img", data.getHead_img());
                            PreferenceUtils.saveString(Change_pswActivity.this, "wx_status", data.getWx_status());
                            PreferenceUtils.saveString(Change_pswActivity.this, "wx_name", data.getWx_name());
                            PreferenceUtils.saveString(Change_pswActivity.this, "tel", data.getTel());
                            PreferenceUtils.saveString(Change_pswActivity.this, "uid", data.getOpen_id());
                            PreferenceUtils.saveString(Change_pswActivity.this, "password", data.getPassword());
                            PreferenceUtils.saveString(Change_pswActivity.this, "name", data.getReal_name());
                            // A paypwdStatus of 1 stores has_deal_passwd as false; any other value
                            // stores true.
                            if(data.getPaypwdStatus()==1){
                                PreferenceUtils.saveBoolean(Change_pswActivity.this,"has_deal_passwd", false);
                            }else {
                                PreferenceUtils.saveBoolean(Change_pswActivity.this,"has_deal_passwd", true);
                            }
                            // Bank binding status from getBindStatus is saved as an int under
                            // bank_status.
                            PreferenceUtils.saveInt(Change_pswActivity.this,"bank_status",  data.getBindStatus());
                            ToastUtils.showToast(Change_pswActivity.this, "修改密码成功");
                            // Loading is hidden and the screen closed only after every preference
                            // is written.
                            dismissLoading();
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            try {
                                msg=new JSONObject(msg).optString("msg");
                                super.onFailure(code, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                super.onFailure(code, msg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissLoading();
                        }
                    },
                    Pair.create("tel", tel),
                    Pair.create("password", newPassword));
        }
    }

    /**
     * Shows no loading view itself; onSuccess hands over to reLogin, which shows its own, and
     * onFinish hides whatever is showing.
     */
    protected  void changePassword(String oldPassword,final String newPassword){
        HttpClient.request("User/changeLoginPass", new HttpObserver() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.logVerbose("修改登录密码", obj.toString());
                        reLogin(newPassword);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                },
                Pair.create("old_pass", oldPassword),
                Pair.create("new_pass", newPassword));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData so it no longer holds this activity.
        unregisterReceiver(finishReceiver);
    }

    /**
     * Empty: listeners are attached in initView.
     */
    @Override
    protected void initListener() {

    }

    /**
     * Shared watcher type for both fields; only onTextChanged does work.
     */
    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            updateSubmitState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Checks the action again although the filter admits only that one, then closes the screen on
     * a match.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mcontext, Intent intent) {
            if (intent.getAction().equals(
                    "com.core.carp.forget_pwd.finish")) {
                finish();
            }
        }
    }
}
