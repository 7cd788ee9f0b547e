/*
 * Lets the user enter a numeric trading password twice and sends it to "User/setTradePass".
 * initData reads boolean intent extras that record which flow opened this screen. After a
 * successful submit, the password is marked as set in preferences and an event is posted on RxBus,
 * and those flags decide which screen opens before this one finishes. Text watchers on both fields
 * keep the submit button clickable only while both hold non-blank text.
 */
package com.core.carp.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.by.discount.component.RxBus;
import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.BankToLQActivity;
import com.core.carp.trade.HQToBankActivity;
import com.core.carp.trade.MonthZCActivity;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.Map;

public class SetTrapPassword extends Base2Activity implements View.OnClickListener {
    private String uid;

    /**
     * 交易密码
     */
    private EditText tradePwdEdit;
    /**
     * 确定交易密码
     */
    private EditText confirmPwdEdit;
    /**
     * 提交按钮
     */
    private Button submitButton;

    private boolean fromHqTurnOut; // 是否从活期转出银行过来的

    /**
     * Set from "isFromMainLQTurnOut"; on success this opens BankToLQActivity.
     */
    private boolean fromLqTurnOut;

    /**
     * When true, success just closes this screen and every other origin flag is ignored.
     */
    private boolean fromSecurityActivity;

    /**
     * Only consulted when fromHqTurnOut is also true.
     */
    private boolean fromHqDetailTurnIn;
    private boolean fromMonDetailTurnIn;

    private boolean fromYearDetailTurnOut;
    /**
     * Stays 0 unless the year flow is active; in that flow it defaults to -1, and -1 means no
     * follow-up screen opens.
     */
    private int yearAccountType;
    /**
     * 3天活动好推来的
     */
    private boolean threeDay;


    private boolean fromDayTurnOut;

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trappasswrod_seting);
        this.tag = "SetTrapPassword";
        // Intent extras are read before the views are set up, and afterInit must follow initView
        // because it attaches watchers to the fields found there.
        initData();
        initView();
        afterInit();
        initListener();
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(this, "uid");
        // 判断是不是活期转出过来的
        fromHqTurnOut = getIntent().getBooleanExtra("isFromMainHqTurnOut", false);
        fromLqTurnOut = getIntent().getBooleanExtra("isFromMainLQTurnOut", false);
        // 判断是不是从活期详情中转入来的
        fromHqDetailTurnIn = getIntent().getBooleanExtra("isHqDetailTrunIn", false);

        fromMonDetailTurnIn = getIntent().getBooleanExtra("isMonDetailTrunIn", false);

        fromSecurityActivity = getIntent().getBooleanExtra("isFromSecurityActivity", false);

        fromYearDetailTurnOut = getIntent().getBooleanExtra("isYearDetailTrunOut", false);

        fromDayTurnOut = getIntent().getBooleanExtra("isDayTrunOut", false);

        threeDay = getIntent().getBooleanExtra("isThreeDay", false);
        // account_type is read only for the year turn-out flow.
        if (fromYearDetailTurnOut) {
            yearAccountType = getIntent().getIntExtra("account_type", -1);
        }

        Log.e("XYX", "isThreeDay:" + threeDay);

    }

    @Override
    protected void initView() {
        tradePwdEdit = (EditText) findViewById(R.id.edt_tradepsw);
        // Number class with the password variation gives a numeric keypad and masks the digits.
        tradePwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        confirmPwdEdit = (EditText) findViewById(R.id.edt_confirm_tradepsw);
        confirmPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        CheckBox showLogPwdCBox = (CheckBox) findViewById(R.id.cb_show_logpwd);
        // The checkbox switches only the confirm field between masked and plain digits.
        showLogPwdCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    confirmPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    confirmPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                // Moves the cursor back to the end of the text after the input type changes.
                CharSequence charSequence = confirmPwdEdit.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

            }
        });
    }

    @Override
    protected void afterInit() {
        TextView tv_title_center = (TextView) findViewById(R.id.title_center_text);
        tv_title_center.setText("设置交易密码");

        TextView tv_title_child = (TextView) findViewById(R.id.tv_title_child);
        tv_title_child.setText("返回");

        View backButton = findViewById(R.id.layout_back);
        backButton.setOnClickListener(this);

        // Both fields re-evaluate the submit button on every change.
        tradePwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置确定按钮状态
     */
    private void refreshSubmitButton() {
        // Values are trimmed, so a field holding only spaces counts as empty and keeps the button
        // unclickable.
        String tradepwd = tradePwdEdit.getText().toString().trim();
        String confirmpwd = confirmPwdEdit.getText().toString().trim();
        if (tradepwd.equals("") | confirmpwd.equals("")) {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String tradepwd = tradePwdEdit.getText().toString().trim();
                String confirmpwd = confirmPwdEdit.getText().toString().trim();
                // Equality is checked before length: "123456" against "12345" gives the mismatch
                // toast, while "12345" entered twice gives the six-digit toast. Only matching
                // six-character values are submitted.
                if (tradepwd.equals(confirmpwd)) {
                    if (tradepwd.length() == 6) {
                        submitTradePassword(tradepwd, confirmpwd);
                    } else {
                        ToastUtils.showToast(this, "请输入6位数交易密码");
                    }
                } else {
                    ToastUtils.showToast(this, "两次输入的交易密码不一致");
                }
                break;
            case R.id.layout_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交交易密码
     */
    protected void submitTradePassword(String tradepwd, String confirmpwd) {
        // Sends both entries, as "password" and "passwords"; loading is hidden in onFinish.
        showLoading();
        Map<String, String> param = HttpClient.newParams();
        param.put("password", tradepwd);
        param.put("passwords", confirmpwd);
        HttpClient.post("User/setTradePass", new HttpObserver() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showToast(SetTrapPassword.this.getApplication(), "设置交易密码成功");
                // Records in preferences that a trading password now exists.
                PreferenceUtils.saveBoolean(SetTrapPassword.this, "has_deal_passwd", true);
                RxBus.getInstance().post(59);
                if (fromSecurityActivity) {
                    finish();
                } else {
                    // An HQ turn-out that started from the detail turn-in goes to
                    // TurnInCustomActivity with account_type 11; otherwise it goes to
                    // HQToBankActivity.
                    if (fromHqTurnOut) {
                        // 判断从哪页进来的
                        if (fromHqDetailTurnIn) {
                            Intent intent = new Intent(SetTrapPassword.this, TurnInCustomActivity.class);
                            intent.putExtra("account_type", 11);
                            startActivity(intent);
                            finish();
                        } else {// 从首页进来的
                            startActivity(new Intent(SetTrapPassword.this, HQToBankActivity.class));
                            finish();
                        }
                    } else if (fromLqTurnOut) {
                        Intent intent = new Intent(SetTrapPassword.this, BankToLQActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (fromMonDetailTurnIn) {
                        startActivity(new Intent(SetTrapPassword.this, TurnInCustomActivity.class));
                        finish();

                    } else if (fromYearDetailTurnOut) {
                        // The year flow opens MonthZCActivity only when an account_type was
                        // supplied, and passes it on as a string.
                        if (yearAccountType != -1) {
                            Intent intent = new Intent(SetTrapPassword.this, MonthZCActivity.class);
                            intent.putExtra("account_type", String.valueOf(yearAccountType));
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Closes the screen on every success path, including when no origin flag matched.
                finish();
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator on both success and failure.
                super.onFinish();
                dismissLoading();
            }
        }, param);
    }
}
