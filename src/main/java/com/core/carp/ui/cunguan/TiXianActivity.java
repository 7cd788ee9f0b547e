/*
 * Collects an amount, bounded by limits the server sends, and posts it to Cunorder/cashOrder for
 * the bank card whose name and tail number come from user preferences. onCreate wires the views,
 * then loadOrderInfo posts to Cunorder/OrderOut, and its reply fills the balance, hint, both logos
 * and the minMoney/maxMoney limits. A submit click is accepted only after those limits arrive and
 * only for an amount inside them; requestWithdraw then sends it and hands the reply to
 * CunGuanWebActivity.
 */
package com.core.carp.ui.cunguan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AmountParseUtils;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.HttpClient;

import modelV4.CunGuanTixianParam;

import org.json.JSONObject;

public class TiXianActivity extends Base2Activity implements View.OnClickListener {

    //存管提现

    private TextView cunguanMoney;//存管账户余额
    private EditText moneyEdit;//输入提现的钱
    private TextView hintText;//温馨提示
    private ImageView bankLogo;
    private ImageView cunguanLogo;
    /**
     * Both stay 0 until the OrderOut reply sets them, and onClick treats the pair 0 and 0 as not
     * loaded.
     */
    private int minMoney=0,maxMoney=0;
    private String webTitle,webPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cunguan_tixian_activity);
        afterInit();
        loadOrderInfo();
    }

    @Override
    protected void afterInit() {
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.title_img).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.all_in).setOnClickListener(this);

        bankLogo = ViewUtils.findView(this, R.id.iv_bank_logo);
        cunguanLogo = ViewUtils.findView(this, R.id.cunguan_logo);
        cunguanMoney = ViewUtils.findView(this, R.id.cunguan_money);
        moneyEdit = ViewUtils.findView(this, R.id.et_money);
        hintText = ViewUtils.findView(this, R.id.tv_hint);


        ((TextView)ViewUtils.findView(this,R.id.title_center_two)).setText("存管提现");
        ((TextView)ViewUtils.findView(this,R.id.bank_name)).setText(PreferenceUtils.getUserString(getContext(),"bank_name"));
        ((TextView)ViewUtils.findView(this,R.id.bank_no)).setText(String.format("储蓄卡(尾号%s)",PreferenceUtils.getUserString(getContext(),"bank_card_tail_num")));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
             case R.id.all_in:
                 // Copies the balance text exactly as displayed and puts the cursor after it, e.g.
                 // "1234.56" leaves the cursor at index 7.
                 CharSequence text = cunguanMoney.getText();
                 moneyEdit.setText(text);
                 moneyEdit.setSelection(text.length());
                 break;
            case R.id.btn_submit:
                // Ignores the tap before the limits have loaded, and also when the server sent 0
                // for both.
                if (minMoney == 0 && maxMoney == 0) {
                    return;
                }
                if (moneyEdit.length() <= 0) {
                    ToastUtils.show(getContext(), "请输入充值金额");
                    return;
                }

                // With min 100 and max 50000: 50 shows the minimum toast, 60000 shows the maximum
                // toast, and 500 goes on to the request.
                double money = AmountParseUtils.parseAmount(moneyEdit);
                if (money < minMoney) {
                    ToastUtils.show(getContext(), String.format("最小充值金额为%d元", minMoney));
                    return;
                }

                if (money > maxMoney) {
                    ToastUtils.show(getContext(), String.format("最大充值金额为%d元", maxMoney));
                    return;
                }
                // String.valueOf on a double sends 500 as "500.0".
                requestWithdraw(String.valueOf(money));

                break;
            case R.id.layout_back_two:
                onBackPressed();
                break;
            case R.id.title_img:
                Intent intent=new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title",webTitle);
                intent.putExtra("path",webPath);
                startActivity(intent);
                break;
        }

    }

    private void loadOrderInfo() {
        HttpClient.post("Cunorder/OrderOut", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo){
                // optString and optInt fall back to "" and 0 for missing keys, so a reply without
                // min_money and max_money keeps submit ignored.
                hintText.setText(jo.optString("remark"));
                moneyEdit.setHint(jo.optString("money_str"));
                cunguanMoney.setText(jo.optString("money"));
                String account_img = jo.optString("account_img");
                String cun_img = jo.optString("cun_img");
                ImageLoader.load(account_img, bankLogo);

                ImageLoader.load(cun_img, cunguanLogo);

                minMoney = jo.optInt("min_money");
                maxMoney = jo.optInt("max_money");

            }
        });
    }




    private void requestWithdraw(String money) {
        // onStart and onFinish keep the loading indicator up for the request; on success the
        // parsed CunGuanTixianParam opens CunGuanWebActivity.
        HttpClient.post("Cunorder/cashOrder", new HttpObserver<CunGuanTixianParam>("third_param") {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(CunGuanTixianParam info) {
                CunGuanWebActivity.launch(getContext(), info);
            }
        }, Pair.create("money", money));
    }


}
