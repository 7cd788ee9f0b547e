/*
 * Shows the user's bound bank card (logo, bank name, tail number). It first draws the values
 * stored in preferences, then refreshes them from Userbank/bankInfo, saves the response and
 * redraws. A failure reporting that no card is bound stores bank_status 1. The running screen is
 * exposed through a static field that is cleared on destroy.
 */
package com.core.carp.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.UnbindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;

import modelV4.BankInfo;

/**
 * 我的银行卡
 */
public class MyBankActivity extends Base2Activity implements View.OnClickListener {

    /**
     * The open screen, so BindCardSelect2Activity can close it once the card has changed.
     */
    public static MyBankActivity instance;

    private ImageView bankLogoImage;
    private TextView bankNameText;
    private TextView tailNoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        tag = "MyBankActivity";
        // Set before any other setup and cleared in onDestroy, so other screens can reach and
        // close this one while it exists.
        instance = this;
        initView();
        // initView must run first, because showCard writes to the views it finds.
        initData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center_text)).setText("我的银行卡");
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.btn_unbind).setOnClickListener(this);
        bankLogoImage = (ImageView) findViewById(R.id.img_banklog);
        bankNameText = (TextView) findViewById(R.id.tv_bankname);
        tailNoText = (TextView) findViewById(R.id.tv_bankwh);
    }

    /**
     * Shows the stored card first, then refreshes it from Userbank/bankInfo.
     */
    @Override
    protected void initData() {
        // The stored card is drawn immediately, so there is something on screen while the request
        // runs.
        showCard();
        showLoading();
        HttpClient.get("Userbank/bankInfo", new HttpObserver<BankInfo>() {
            @Override
            public void onSuccess(BankInfo info) {
                // Every field of the response is written to preferences before showCard reads them
                // back, so the screen and the stored copy match.
                PreferenceUtils.saveString(MyBankActivity.this, "pic_bank_card", info.getBank_logo());
                PreferenceUtils.saveString(MyBankActivity.this, "bank_card_id", info.getBank_id());
                PreferenceUtils.saveString(MyBankActivity.this, "bank_card_tail_num", info.getTailNo());
                PreferenceUtils.saveString(MyBankActivity.this, "bank_name", info.getBank_name());
                PreferenceUtils.saveString(MyBankActivity.this, "bank_tel", info.getBinding_tel());
                PreferenceUtils.saveString(MyBankActivity.this, "realName", info.getReal_name());
                PreferenceUtils.saveString(MyBankActivity.this, "id_card", info.getCard_id());
                PreferenceUtils.saveString(MyBankActivity.this, "bank_card_all_num", info.getBank_no());
                PreferenceUtils.saveString(MyBankActivity.this, "bankinfo_id", info.getBank_id());
                PreferenceUtils.saveString(MyBankActivity.this, "0", "" + info.getIs_check());
                showCard();
            }

            @Override
            public void onFailure(int code, String message) {
                // Only this exact server message sets bank_status to 1. Other failures leave it
                // unchanged. Every failure still gets the default handling from super.
                if ("该用户未绑卡".equals(message)) {
                    PreferenceUtils.saveInt(MyBankActivity.this, "bank_status", 1);
                }
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void showCard() {
        // Card details are read with getUserString, the same reader LoginHelper uses for the
        // userInfo preferences.
        LorriMexApp.imageLoader.displayImage(PreferenceUtils.getUserString(this, "pic_bank_card"), bankLogoImage);
        bankNameText.setText(PreferenceUtils.getUserString(this, "bank_name"));
        // The tail number is wrapped as "(尾号" + tail + ")", for example "(尾号1234)".
        tailNoText.setText("(尾号" + PreferenceUtils.getUserString(this, "bank_card_tail_num") + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_unbind:
                startActivity(new Intent(this, UnbindCardActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points here. If a newer instance has since
        // replaced it, destroying an older screen leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
