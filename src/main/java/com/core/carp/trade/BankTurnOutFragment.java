/*
 * Lets the user send an amount from the account shown by the host MonthZCActivity to the bank card
 * saved in user preferences. It checks the typed amount against the activity's balance and limits,
 * asks for a six-digit trade password in a popup, and posts an Order/AddOrder request.
 * onViewCreated runs initData, initView and initListener in that order, because initView displays
 * the card picture, name and tail number that initData loads. The password watcher submits as soon
 * as six characters are typed. It uses moneyText, which is captured when the popup opens, then
 * opens GetCashSecondActivity and reports an analytics event keyed by account type.
 */
package com.core.carp.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.BaseFragment;
import com.core.carp.month_account.GetCashSecondActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.Forgettradpassactivity;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PopupHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.SimpleTextWatcher;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import modelV4.TurnOutInfo;

import org.json.JSONObject;

public class BankTurnOutFragment extends BaseFragment implements View.OnClickListener {


    private EditText moneyInput;
    private Button submitButton;

    private ImageLoader imageLoader ;
    private DisplayImageOptions displayOptions;
    private String uid;
    private String bankCardId;
    private String picBankCard;
    /**
     * Balance and limits come from the host activity's turnOutInfo. This stays null when the
     * activity has none, and onClick then stops silently after the empty-amount check.
     */
    TurnOutInfo.TotalInfoBean info;

    private TextView moneyValueText;
    private EditText passwordInput;
    private PopupWindow popupWindow;
    private ImageView riskWarningIcon;
    private TextView riskWarningText;
    private TextView cunRemarkText;
    /**
     * Taken from the first entry of the activity's turnOutInfo list; DemandTurnOutFragment reads
     * the second entry instead.
     */
    int orderType;
    String accountType;
    private ImageView cunIcon;
    private TextView tipText;
    private TextView yieldTimeText;
    private TextView yieldTimeTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bank_trade_out, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initListener must come after initView, since updateSubmitButton reads moneyInput and
        // styles submitButton.
        initData();
        initView(view);
        initListener();

        //获取公共参数
        MonthZCActivity activity = (MonthZCActivity)getActivity();
        // Without turnOutInfo, the hint, tip, yield and remark texts keep their layout defaults
        // and info, accountType and orderType stay unset.
        if(activity.turnOutInfo == null)
            return;

        accountType = activity.accountType;
        info = activity.turnOutInfo.getTotalInfo();
        // get(0) needs the list to hold at least one entry.
        orderType = activity.turnOutInfo.getList().get(0).getOrder_type();

        moneyInput.setHint("请输入金额,需大于"+info.min_money+"元");
        tipText.setText("可转出金额 : "+info.money+"元");

        yieldTimeText.setText(info.out_time);
        yieldTimeTitle.setText(info.out_time_title);
        cunRemarkText.setText(activity.turnOutInfo.getTotalInfo().cun_remark);

        // Only the icon is toggled; when the warning is empty the warning text view keeps whatever
        // the layout gave it.
        if(TextUtils.isEmpty(info.risk_warning)){
            riskWarningIcon.setVisibility(View.GONE);
        } else {
            riskWarningIcon.setVisibility(View.VISIBLE);
            riskWarningText.setText(info.risk_warning);
        }
    }

    @Override
    protected void initData() {
        // All card details are read from values stored per user in preferences, not from
        // turnOutInfo.
        bankCardId = PreferenceUtils.getUserString(getActivity(),"bank_card_id");
        uid = PreferenceUtils.getUserString(getActivity(),"uid");
        imageLoader = LorriMexApp.getInstance().imageLoader;
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).build();
        picBankCard = PreferenceUtils.getUserString(getActivity(),"pic_bank_card");
        bankName = PreferenceUtils.getUserString(getActivity(), "bank_name");
        bankCardTail = PreferenceUtils.getUserString(getActivity(),"bank_card_tail_num") ;

    }
    private String bankName  ;
    private String bankCardTail;

    /**
     * Snapshot of the amount taken each time the popup is shown. Later edits to moneyInput while
     * the popup is open do not change what submitOrder sends.
     */
    private String moneyText;

    /**
     * Clickable state and background follow whether the amount field has any text; the text colour
     * is white in both cases. onClick still checks for an empty amount on its own.
     */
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
        submitButton = (Button) view.findViewById(R.id.btn_mybank_change);
        submitButton.setText("下一步");
        submitButton.setOnClickListener(this);
        moneyInput = (EditText) view.findViewById(R.id.edt_money);
        // Caps the amount at 10 characters, including the decimal point.
        moneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        tipText = (TextView) view.findViewById(R.id.tv_tishi);

        yieldTimeText = (TextView) view.findViewById(R.id.tv_yield_time);
        yieldTimeTitle = (TextView) view.findViewById(R.id.tv_yield_time_title);
        riskWarningText = (TextView) view.findViewById(R.id.tv_risk_warning);
        riskWarningIcon = (ImageView) view.findViewById(R.id.iv_risk_warning);
        ((TextView)view.findViewById(R.id.tv_dsp_info)).setText("金额");

        view.findViewById(R.id.tv_top_tishi).setVisibility(View.GONE);

        moneyInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each setText below fires this watcher again, so the nested call re-applies these
                // rules to the corrected text before the outer call continues.
                String subter = s.toString().trim();
                // A lone "0" is cleared, so the amount cannot start as zero followed by more
                // digits.
                if(s.length() == 1 && subter.equals("0")){
                    moneyInput.setText("");
                }

                updateSubmitButton();
                if(subter.contains(".")){
                    // Counts the digits after the point. For "12.345" that is 6 - 1 - 2 = 3, which
                    // is above 2, so the text is cut to substring(0, 5) = "12.34" with the cursor
                    // at the end.
                    int chatCount = subter.length() - 1 - subter.toString().indexOf(".");
                    if(chatCount >2){
                        subter = subter.substring(0,subter.indexOf(".")+3);
                        moneyInput.setText(subter);
                        moneyInput.setSelection(subter.length());
                    }
                }
                //小数点前无零
                if(subter.substring(0).equals(".")){
                    subter = "0"+subter;
                    moneyInput.setText(subter);
                    moneyInput.setSelection(2);
                }
                // A leading zero followed by anything other than a point is reduced to "0", for
                // example "05" becomes "0".
                if(subter.startsWith("0") && subter.length()>1){
                    if(!subter.substring(1,2).equals(".")){
                        moneyInput.setText(subter.subSequence(0,1));
                        moneyInput.setSelection(moneyInput.getText().length());
                    }
                }
            }
        });

        // The card row is filled from the preference values loaded in initData; displayImage uses
        // the disk-cached options built there.
        ImageView img_banklog = (ImageView) view.findViewById(R.id.img_banklog);
        TextView tv_bankname = (TextView) view.findViewById(R.id.tv_bankname);
        TextView tv_bankwh = (TextView) view.findViewById(R.id.tv_bankwh);
        imageLoader.displayImage(picBankCard, img_banklog,displayOptions);
        tv_bankname.setText(bankName);
        tv_bankwh.setText("(尾号"+bankCardTail+")");
        cunRemarkText = (TextView) view.findViewById(R.id.tv_cun);
        cunIcon = (ImageView) view.findViewById(R.id.iv_cun);
    }
    @Override
    protected void initListener() {
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {

        // The amount button and the popup's forgot-password link both route here.
        switch (v.getId()){
            case R.id.btn_mybank_change:
                String money = moneyInput.getText().toString().trim();
                if(TextUtils.isEmpty(money)){
                    ToastUtils.showToast(getActivity(),"请输入金额");
                    return;
                }
                if(info == null)
                    return;
                // Checks run in order: empty text, missing info, no balance, then the range. The
                // amount must be strictly above min_money, at most max_money and at most the
                // balance. With min_money 2, an amount of 2 is rejected and 2.01 passes.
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
                    showPasswordPopup(v);
                }
                break;
            // Clears any partly typed password before opening the reset screen.
            case R.id.tv_forget_passwd:
                passwordInput.setText("");
                startActivity(new Intent(getActivity(), Forgettradpassactivity.class));
                break;
        }
    }



    //输入密码弹出框
    private void showPasswordPopup(View view){

        // The popup and its listeners are built once and reused. Later calls only refresh the
        // amount shown and clear the password.
        if(popupWindow == null){
            View v = getActivity().getLayoutInflater().inflate(R.layout.pop_inputpsw, null);
            passwordInput = (EditText) v.findViewById(R.id.password_text);
            moneyValueText =(TextView) v.findViewById(R.id.tv_money_vlaue);
            TextView contentText = (TextView) v.findViewById(R.id.dialog_contents);
            contentText.setText("请输入交易密码");

            // The title is set only when the popup is first built, so it keeps the account_title
            // of info at that moment.
            if(info!=null){
                TextView tv_title = (TextView) v.findViewById(R.id.pop_title);
                tv_title.setText(info.account_title);
            }


            ((TextView)v.findViewById(R.id.tv_forget_passwd)).setOnClickListener(this);
            popupWindow = PopupHelper.createPopupWindow(getActivity(),v);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            v.findViewById(R.id.img_delet).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Touches outside the popup close it.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // 交易密码输入框  监听
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Once six characters are typed, the order is sent and the field is cleared.
                    // Clearing fires this callback again with empty text, which does nothing.
                    String pws = passwordInput.getText().toString().trim();
                    if (pws.length() == 6) {
                        AppLog.logVerbose(tag+",转出金额",moneyText+"");
                        submitOrder(pws, moneyText);
                        passwordInput.setText("");
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Must run before the popup is shown so that the watcher above submits the amount visible
        // in moneyValueText.
        moneyText = moneyInput.getText().toString().trim();
        moneyValueText.setText(""+moneyText);
        passwordInput.setText("");

        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the trade password with the order. other_type, other_id and conf_id are fixed values
     * on every request.
     */
    private void submitOrder(String payPw,String money){
        showLoading();
        Map<String,String> params = HttpClient.getBaseParams();
        params.put("account_type",accountType);
        params.put("order_type",String.valueOf(orderType));
        params.put("money",money);
        params.put("other_type","1");
        params.put("other_id","0");
        params.put("payPw", payPw);
        params.put("conf_id", "0");

        HttpClient.request("Order/AddOrder", new HttpObserver<JSONObject>() {
            @Override
            public void onFinish() {
                // The loading indicator and the password popup are both closed in onFinish, not
                // only on success.
                dismissLoading();
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                // optDouble yields NaN when the response has no money field, and that value flows
                // into the event and show_info.
                double money = data.optDouble("money");
                String pay_time = data.optString("pay_time");
                String arr_time = data.optString("arr_time");
                String banner = data.optString("banner");
                String url = data.optString("url");
                String title = data.optString("title");
                String num_id = data.optString("num_id");
                resultMoney = money;

                HashMap<String,String> map = new HashMap<String,String>();
                map.put("_ct_",String.valueOf(resultMoney));
                // The server-returned amount, not the typed one, is what gets reported and shown
                // on the next screen.
                reportEvent(map);

                Intent intent = new Intent(getActivity(), GetCashSecondActivity.class);
                intent.putExtra("order_no", num_id);
                intent.putExtra("show_info",String.valueOf(money));
                intent.putExtra("order_type",String.valueOf(orderType));
                intent.putExtra("account_type",accountType);
                // Request code 100 is handled by an empty onActivityResult, so returning from the
                // result screen changes nothing here.
                startActivityForResult(intent, 100);
            }
        },params);

    }

    private double resultMoney;

    //事件上报
    private void reportEvent(Map<String,String> map){

        String key = "";
        switch (accountType){
            case "17":
                key = "hq2bank_";
                break;
            case "13":
                key = "yhz2bank_";
                break;
            case "11":
                key = "hq2bank_";
                break;
            case "15":
                key = "year2bank_";
                break;
        }

        if(TextUtils.isEmpty(key))
            return;

        MobclickAgent.onEvent(getActivity(),key+"turn_out",map);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
