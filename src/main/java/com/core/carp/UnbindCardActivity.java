/*
 * Shows the user's bound bank card from stored preferences, with no request: the bank logo, name,
 * card tail number and an authentication label. The hint texts are rendered from HTML string
 * resources. Tapping the hint opens a dialog that can place a call to customer service. afterInit
 * sets the title and back listener, then initView finds the views that initData fills, so that
 * order must hold.
 */
package com.core.carp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.base.Base2Activity;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 解绑银行卡
 */
public class UnbindCardActivity extends Base2Activity implements View.OnClickListener{
    private TextView tv_bankname;//银行NaMe
    private TextView tv_bankwh;//银行卡尾号
    private TextView tv_ischeck;//是否认证
    private ImageView img_banklog;//银行卡Logo
    /**
     * Shared loader taken from the application instance. The options clear the view before each
     * load and cache images on disk.
     */
    private ImageLoader imageLoaders;
    private DisplayImageOptions options;
    private CallDialog phoneDialog;

    private String bankName;// 银行名称
    private String bankCardTail;// 银行卡尾号
    private String authStatus;// 是否实名认证 1:已认证
    private String bankPicUrl;// 银行图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unbindcard);
        tag = "UnbindCardActivity";
        imageLoaders = LorriMexApp.getInstance().imageLoader;
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisk(true).build();

        afterInit();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);// 银行名称
        tv_bankwh = (TextView) findViewById(R.id.tv_bankwh);
        img_banklog = (ImageView) findViewById(R.id.img_banklog);

        tv_ischeck = (TextView) findViewById(R.id.tv_ischeck);
    }

    @Override
    protected void initData() {
        bankPicUrl = PreferenceUtils.getUserString(this,"pic_bank_card");
        bankName = PreferenceUtils.getUserString(this,"bank_name");
        bankCardTail = PreferenceUtils.getUserString(this,"bank_card_tail_num");
        authStatus = PreferenceUtils.getUserString(this, "0");
        // 填充银行卡logo
        imageLoaders.displayImage(bankPicUrl,
                img_banklog, options);

        tv_bankname.setText(bankName);
        // A tail value of 1234 gives the line (尾号1234).
        tv_bankwh.setText("(尾号"+ bankCardTail +")");
        boolean isCheck = "1".equals(authStatus);
        // "1" shows (已认证) in the main content color, and "0" hides the label but keeps its space.
        // Any other value leaves the layout's default text.
        if(isCheck){//已认证
            tv_ischeck.setText("(已认证)");
            tv_ischeck.setTextColor(getResources().getColor(R.color.main_content_color));
        }else if("0".equals(authStatus)){//未认证
            tv_ischeck.setVisibility(View.INVISIBLE);
        }

        String tv_tishi = getResources()
                .getString(R.string.unbind_txt_hint);
        String no = getResources().getString(R.string.unbind_txt_hint_first);

        ((TextView)findViewById(R.id.tv_tishi)).setText(Html.fromHtml(tv_tishi));
        ((TextView)findViewById(R.id.textView2)).setText(Html.fromHtml(no));
        ((TextView)findViewById(R.id.tv_tishi)).setOnClickListener(this);
    }

    @Override
    protected void afterInit() {

        // ------ 标题
        findViewById(R.id.layout_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("解绑银行卡");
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
            case R.id.tv_tishi://人工 客服
                // A new dialog is built on each tap, with its button texts and listeners set
                // before show.
                phoneDialog = new CallDialog(UnbindCardActivity.this, "呼叫客服", "400-000-0000");
                phoneDialog.phoneButton.setText("呼叫");
                phoneDialog.cancelButton.setText("取消");
                phoneDialog.phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onClick(View v) {
                        // The dialed number comes from the contact_us_tel resource, trimmed.
                        // ACTION_CALL places the call directly and needs the call permission. A
                        // failure to start it is caught, so the dialog still closes.
                        Intent it_phone = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + UnbindCardActivity.this.getString(R.string.contact_us_tel).trim()));
                        try {
                            startActivity(it_phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        phoneDialog.dismiss();
                    }
                });
                phoneDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneDialog.dismiss();
                    }
                });
                phoneDialog.show();
                break;
        }
    }
}
