/*
 * Displays the user's name, masked phone number and bank card tail number, all read from locally
 * saved preferences with no server call. onCreate runs initData, initView and afterInit in that
 * order, because afterInit writes the values initData prepared into the views initView looked up.
 * Tapping the trade password row asks the server for session parameters and opens them in
 * CunGuanWebActivity.
 */
package com.core.carp.security;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.ActivityStack;
import com.core.carp.ui.cunguan.CunGuanWebActivity;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.lorrimex.stocks.http.HttpClient;

import modelV4.CunGuanTixianParam;

public class CGAccoubtActivity extends Base2Activity implements View.OnClickListener {
    private String name, phone;
    private int bankStatus;
    private TextView nameView, phoneView, bankView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "SecurityActivity";
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cg_account);
        // Pushes this screen onto the ActivityStack singleton; this class never pops it itself.
        ActivityStack.getInstance().push(this);
        initData();
        initView();
        afterInit();
    }

    @Override
    protected void initData() {
        bankStatus = PreferenceUtils.getInt(this, "bank_status");
        phone=PreferenceUtils.getUserString(this,"tel");
        // mask the middle digits of the phone number
        if(!StringUtil.isEmpty(phone)&&phone.length()>=7){
            // Keeps the first three characters and everything from index 7 on: 13812345678 becomes
            // 138****5678, and a 7-character value 1234567 becomes 123****; shorter or empty
            // values are shown unmasked.
            phone=phone.substring(0,3)+"****"+phone.substring(7,phone.length());
        }
        name=PreferenceUtils.getUserString(this,"name");
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("存管账户");
        ((View) findViewById(R.id.layout_back)).setOnClickListener(this);
        findViewById(R.id.layout_trade_pwd).setOnClickListener(this);
         bankView = (TextView) findViewById(R.id.tv_bank);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phoneNum);
    }

    @Override
    protected void afterInit() {
        String bank_num = PreferenceUtils.getUserString(this,"bank_card_tail_num");
        // The tail label is set only when a tail number is cached; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(bank_num)) {
            bankView.setText("尾号(" + bank_num + ")");
        }
        nameView.setText(name);
        phoneView.setText(phone);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_trade_pwd:
                    openChangePayPass();
                break;
        }
    }

    private void openChangePayPass(){
        // Requests the session parameters with change_type 3 and passes the parsed result straight
        // to CunGuanWebActivity.launch; only onSuccess is handled, so on failure nothing opens.
        HttpClient.request("HeavenLand/loginPayPassChange", new HttpObserver<CunGuanTixianParam>() {
            @Override
            public void onSuccess(CunGuanTixianParam cunGuanTixianParam) {
                CunGuanWebActivity.launch(self(), cunGuanTixianParam);
            }
        }, Pair.create("change_type", "3"));
    }
}
