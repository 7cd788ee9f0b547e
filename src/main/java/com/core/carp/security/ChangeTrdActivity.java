/*
 * Lets a signed-in user change the six-digit trade password. onCreate looks up two masked numeric
 * fields, a show-password checkbox and the submit button, and watchers on both fields keep submit
 * enabled only while both hold non-blank text. A submit click checks both lengths and that the
 * values differ, then sends them to the User/changeTradePass request. On success it records that a
 * trade password exists, posts an event on the RxBus and closes; the forget link opens the
 * trade-password reset screen in place of this one.
 */
package com.core.carp.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.by.discount.component.RxBus;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

/**
 * fileName： com.core.carp.security.ChangeTrdActivity.java
 * description： 修改交易密码
 */
public class ChangeTrdActivity extends Base2Activity implements View.OnClickListener{
    private EditText oldPassInput;
    private EditText newPassInput;
    private Button loginButton;
    private String uid;
    /**
     * Raw field text copied at each submit click and passed on to changePassword once validated.
     */
    private String oldPass;
    private String newPass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_trd);
        tag="ChangeTrdActivity";
        initData();
        initView();
        afterInit();
        initListener();
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(this, "uid");
    }

    @Override
    protected void initView() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        TextView tvTitle= (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("修改交易密码");
        oldPassInput= (EditText) findViewById(R.id.change_oldptrd);
        // Number class with the password variation: digit keypad, characters masked as typed.
        oldPassInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER |
                EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
        newPassInput= (EditText) findViewById(R.id.change_newtrd);
        newPassInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER |
                EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
        loginButton= (Button) findViewById(R.id.submit_bt);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_forget_passwd).setOnClickListener(this);
        CheckBox cb_show_logpwd = (CheckBox) findViewById(R.id.cb_show_logpwd);
        // Only the new password is toggled; checked shows plain digits, unchecked masks them
        // again, and the old password stays masked throughout.
        cb_show_logpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    newPassInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                }else {
                    newPassInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER |
                            EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                // Setting the input type can reset the caret, so it is moved back to the end of
                // the current text.
                Editable etable = newPassInput.getText();
                if (etable instanceof Spannable) {
                    Selection.setSelection((Spannable) etable, etable.length());
                }
            }
        });
        // Called once with both fields empty, so the button starts disabled until both fields get
        // text.
        updateSubmitState();
    }

    @Override
    protected void afterInit() {
        // Every edit in either field reruns updateSubmitState, so the button follows the current
        // contents of both fields.
        newPassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        oldPassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Submit is clickable only when both trimmed values are non-empty; a field holding only spaces
     * counts as empty. Text stays white either way; the background marks the state.
     */
    private void updateSubmitState() {
        String log_in = newPassInput.getText().toString().trim();
        String register_cellphone = oldPassInput.getText().toString().trim();
        if (log_in.equals("") || register_cellphone.equals("")) {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.btn_clickfalse);
            loginButton.setTextColor(getResources().getColor(R.color.white));
        }
        else {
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
            case R.id.submit_bt:
                // Taken without trimming, so the length checks below see exactly what was typed.
                oldPass=oldPassInput.getText().toString();
                newPass=newPassInput.getText().toString();
                // Validation order is old length, new length, then equality; e.g. old "111111" and
                // new "222222" are sent, new "22222" triggers the second toast, and matching
                // values trigger the last one.
                if(oldPass.length() != 6 ){
                    ToastUtils.showToast(this, "请输入6位数字的原交易密码");
                }else if(newPass.length() != 6){
                    ToastUtils.showToast(this, "请输入6位数字的新交易密码");
                } else if (!oldPass.equals(newPass)) {
                    changePassword(oldPass,newPass);
                }else {
                    ToastUtils.showToast(this, "新密码不能与旧密码一致");
                }
                break;
            case R.id.tv_forget_passwd:
                // Opens the reset screen and closes this one, so going back from the reset screen
                // does not land here.
                startActivity(new Intent(ChangeTrdActivity.this,Forgettradpassactivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Loading is shown before the call and hidden in onFinish, which runs when the observer
     * reports the request as finished.
     */
    protected  void changePassword(String oldPassword,final String newPassword){
        showLoading();
        HttpClient.request("User/changeTradePass", new HttpObserver() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.logVerbose("修改交易密码：", obj.toString());
                        // Records in preferences under has_deal_passwd that a trade password is
                        // now set.
                        PreferenceUtils.saveBoolean(ChangeTrdActivity.this,"has_deal_passwd", true);
                        // Uses the application context since the activity finishes right after,
                        // keeping the toast independent of this screen.
                        ToastUtils.showToast(getApplication(), "修改交易密码成功");
                        // Posts the integer 59 on the shared RxBus after the preference is saved,
                        // so any subscriber for that value runs before this screen closes.
                        RxBus.getInstance().post(59);
                        finish();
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
    /**
     * Intentionally empty; listeners are set up in initView and afterInit.
     */
    @Override
    protected void initListener() {

    }

}
