/*
 * Shows the user service agreement under a fixed title, with a back button that closes the
 * activity; afterInit is called from onCreate after setContentView because it looks up views in
 * that layout.
 */
package com.core.carp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.carp.base.Base2Activity;

public class AgreementActivity extends Base2Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_agreement);
        tag = "AgreementActivity";
        afterInit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.layout_back: finish(); break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void afterInit() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        TextView titleTV = (TextView) findViewById(R.id.title_center_text);
        titleTV.setText("星河用户服务协议");
    }
}
