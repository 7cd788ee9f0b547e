/*
 * Lets the user move an amount out of the account shown by the host MonthZCActivity without a
 * trade password. It uses the same amount rules and limit checks as BankTurnOutFragment. A valid
 * amount is posted straight to Order/AddOrder with an empty payPw and the order type of the second
 * entry in the activity's turnOutInfo list, and GetCashThirdActivity is then opened with the order
 * details. On return with request code 100, the submitted amount is subtracted from the local
 * balance, which is saved to preferences and shown again.
 */
package com.core.carp.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.BaseFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import modelV4.TurnOutInfo;

import org.json.JSONObject;

public class DemandTurnOutFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout sec2Layout;
    private EditText moneyInput;
    private Button submitButton;

    /**
     * Amount that last passed validation. It is set just before submitOrder and used both for the
     * result screen and to lower the balance in onActivityResult.
     */
    private double moneyValue;
    private String uid;
    private TextView tipText;

    TurnOutInfo.TotalInfoBean info;

    String accountType;
    int orderType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "Frg_ZCtoHq";
        return inflater.inflate(R.layout.huoqi_trade_out,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
        initView(view);
        initListener();

        //获取公共参数
        MonthZCActivity activity = (MonthZCActivity)getActivity();
        if(activity.turnOutInfo == null)
            return;

        accountType = activity.accountType;
        info = activity.turnOutInfo.getTotalInfo();
        // get(1) needs the list to hold at least two entries.
        orderType = activity.turnOutInfo.getList().get(1).getOrder_type();

        // Replaces the fixed "greater than 2" hint set in initView, because initView has already
        // run.
        moneyInput.setHint("请输入金额,需大于"+info.min_money+"元");
        tipText.setText("可转出金额 : "+info.money+"元");
    }

    @Override
    protected void initData() {

        uid = PreferenceUtils.getUserString(getActivity(), "uid");
    }

    private void updateSubmitButton(){
        if (!StringUtil.isEmpty(moneyInput.getText().toString())) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void initView(View view) {
        tipText = (TextView) view.findViewById(R.id.tv_tishi);
        sec2Layout = (LinearLayout)view.findViewById(R.id.register_sec2);
        // Hides layout sections that this screen does not use.
        sec2Layout.setVisibility(View.GONE);

        view.findViewById(R.id.ll_year_gift).setVisibility(View.GONE);
        view.findViewById(R.id.iv_year_gift).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_zc_disp)).setText("金额");

        submitButton = (Button) view.findViewById(R.id.btn_mybank_change);
        submitButton.setText("下一步");
        submitButton.setOnClickListener(this);
        moneyInput = (EditText) view.findViewById(R.id.edt_money);
        moneyInput.setHint("请输入金额,需大于2元");
        moneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // The rules run in onTextChanged on the CharSequence s. Reassigning s only affects the
        // later checks in the same call, while each setText re-enters this callback with the
        // corrected text.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



                // A lone "0" is cleared, so the amount cannot begin with a zero digit followed by
                // more digits.
                if(s.length() == 1 && s.toString().equals("0")){
                    moneyInput.setText("");
                }

                updateSubmitButton();
                if(s.toString().contains(".")){
                    // For "8.125": 5 - 1 - 1 = 3 digits after the point, so the text is cut to
                    // "8.12".
                    int chatCount = s.length() - 1 - s.toString().indexOf(".");
                    if(chatCount >2){
                        s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
                        moneyInput.setText(s);
                        moneyInput.setSelection(s.length());
                    }
                }
                //小数点前无零
                if(s.toString().trim().substring(0).equals(".")){
                    // A bare "." becomes "0." with the cursor after the point.
                    s = "0"+s;
                    moneyInput.setText(s);
                    moneyInput.setSelection(2);
                }
                // A leading zero not followed by a point collapses to "0", for example "07"
                // becomes "0".
                if(s.toString().startsWith("0") && s.toString().trim().length()>1){
                    if(!s.toString().substring(1,2).equals(".")){
                        moneyInput.setText(s.subSequence(0,1));
                        moneyInput.setSelection(moneyInput.getText().length());
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }
    @Override
    protected void initListener() {
        updateSubmitButton();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_mybank_change:
                String money = moneyInput.getText().toString().trim();
                if(TextUtils.isEmpty(money)){
                    ToastUtils.showToast(getActivity(),"请输入金额");
                    return;
                }
                if(info == null)
                    return;
                // Same checks and order as the bank screen: empty, missing info, no balance, above
                // the balance, not above min_money, above max_money.
                if(info.money <= 0){
                    ToastUtils.showToast(getActivity(),"您当前没有可转出金额");
                    return;
                }

                double moneyv = Double.parseDouble(money);
                if (moneyv > info.money) {
                    ToastUtils.showToast(getActivity(), "您提现金额超过账户可转出金额");
                }else if( moneyv <= info.min_money){
                    ToastUtils.showToast(getActivity(), "请输入大于"+info.min_money+"元的金额");
                }else if(moneyv > info.max_money){
                    ToastUtils.showToast(getActivity(), "请输入小于"+info.max_money+"元的金额");
                } else {
                    // Stored before the request so that the success callback and onActivityResult
                    // use this exact validated amount.
                    this.moneyValue = moneyv;
                    submitOrder(money);
                }
                break;
        }
    }

    private void submitOrder(String money){
        showLoading();
        Map<String,String> params = HttpClient.getBaseParams();
        params.put("account_type",accountType);
        params.put("order_type",String.valueOf(orderType));
        params.put("money",money);
        params.put("other_type","1");
        params.put("other_id","0");
        // No trade password is asked for on this path, so the field is sent empty.
        params.put("payPw", "");
        params.put("conf_id", "0");

        HttpClient.request("Order/AddOrder", new HttpObserver<JSONObject>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }
            @Override
            public void onSuccess(JSONObject data) {

                String url = data.optString("url");
                String banner = data.optString("banner");
                String title = data.optString("title");
                String num_id = data.optString("num_id");

                HashMap<String,String> map = new HashMap<String,String>();
                map.put("_ct_",String.valueOf(moneyValue));


                Intent intent = new Intent(getActivity(), GetCashThirdActivity.class);
                // Unlike the bank screen, the amount shown is the typed amount rather than a value
                // from the response.
                intent.putExtra("show_info",String.valueOf(moneyValue));
                intent.putExtra("url", url);
                intent.putExtra("uid", uid);
                intent.putExtra("num_id", num_id);
                intent.putExtra("banner", banner);
                intent.putExtra("isArrive", true);
                intent.putExtra("title", title);

                intent.putExtra("isPocket", true);
                intent.putExtra("order_type",String.valueOf(orderType));
                intent.putExtra("account_type",accountType);
                startActivityForResult(intent, 100);
            }
        },params);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, not the result code. A balance of 100.0 with
        // moneyValue 30.0 becomes 70.0, which is saved under the preference key shown, written to
        // the tip as "70.0" and followed by clearing the amount field.
        if(requestCode == 100){
            info.money = info.money - moneyValue;
            String mo = String.valueOf(info.money) ;
            PreferenceUtils.saveString(getActivity(),"0.3", mo);
            tipText.setText("可转出金额 : " + mo + "元");
            moneyInput.setText("");
        }
    }


}
