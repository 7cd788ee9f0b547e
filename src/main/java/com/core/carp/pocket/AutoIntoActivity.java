/*
 * Screen for setting automatic transfer of pocket change. On create it binds the views, shows a
 * title passed in the intent, and fetches the current settings from "Account/AutoShow" to set the
 * switch and prefill the amount. Turning the switch on only changes local state and the view,
 * while turning it off or pressing confirm posts the status and typed amount to "Account/AutoOut".
 * The field autoStatus links loading, toggling and saving, and a delayed handler message closes
 * the screen after a successful save with status "1".
 */
package com.core.carp.pocket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import org.json.JSONObject;

/**
 * 零钱自动转入页面
 *
 */
public class AutoIntoActivity extends Base2Activity implements View.OnClickListener {
    private ImageView lockImage;
    private LinearLayout pocketMoneyLayout,promptLayout;

    private TextView promptText;
    private TextView moneyHintText;
    private TextView serviceAgreementText;
    private boolean autoIntoEnabled;
    private Button confirmButton;
    private EditText moneyInput;
    /**
     * autoStatus is "1" for on; any other value is treated as off, and it stays null until the
     * settings load succeeds.
     */
    private String userId,autoStatus;
    private TextView titleAutoText;
    /**
     * Closes the activity when message 1000 arrives; saveAutoSettings posts it with a 2000 ms
     * delay so the success toast is visible first.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                AutoIntoActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pocket_autointo);
        initView();
        afterInit();
        initData();
        initListener();
        // Runs last because its callbacks write to views that initView assigns.
        loadAutoSettings();
    }


    @Override
    protected void initListener() {
        ImageView closeView = (ImageView) findViewById(R.id.two_left_img);
        closeView.setOnClickListener(this);

        lockImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        serviceAgreementText.setOnClickListener(this);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Strips leading zeros from whole-number input, e.g. "05" is parsed to 5 and
                // written back as "5". That setText fires this callback again with clean text,
                // which then takes the normal path below, so returning here skips updating the
                // hint from stale text.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length()> 1
                        && !charSequence.toString().contains(".")) {
                    String substring = charSequence.toString();
                    int strInt = Integer.parseInt(substring);
                    moneyInput.setText(strInt + "");
                    moneyInput.setSelection((strInt + "").length());
                    return;
                }
                String text = charSequence.toString();
                // The int cast truncates decimals, so "12.7" shows 12 in the hint, and empty input
                // or a lone "." shows 0.
                int strInt = (TextUtils.isEmpty(text) || ".".equals(text)) ? 0 : (int) Double.parseDouble(text);
                String gradeStr = String.format(getResources().getString(R.string.pocket_money), strInt + "");
                SpannableStringBuilder contentBuilder = new SpannableStringBuilder(gradeStr);
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
                // Colours the amount digits, assuming the formatted value starts at index 2 of the
                // pocket_money string; for 12 the span covers characters 2 to 4.
                contentBuilder.setSpan(grayColorSpan, 2, (strInt + "").length() + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                moneyHintText.setText(contentBuilder);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void initData() {
        userId = PreferenceUtils.getUserString(this, "uid");
    }

    @Override
    protected void afterInit() {
        // Must run after initView, since titleAutoText is only assigned there.
        String title = getIntent().getStringExtra("title_auto_text");
        titleAutoText.setText(title);
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.title_center_two);
        title.setText("零钱自动转入");
        TextView tv_title_two = (TextView) this.findViewById(R.id.tv_title_two);
        tv_title_two.setVisibility(View.GONE);
        lockImage = (ImageView) findViewById(R.id.autointo_lock);
        pocketMoneyLayout = (LinearLayout) findViewById(R.id.set_pocket_money);
        promptLayout = (LinearLayout) findViewById(R.id.lin_prompt);
        promptText = (TextView) findViewById(R.id.text_prompt);
        moneyHintText = (TextView) findViewById(R.id.text_prompt2);
        confirmButton = (Button) findViewById(R.id.btn_autointo_determine);
        serviceAgreementText = (TextView) findViewById(R.id.service_agreement);

        moneyInput = (EditText) findViewById(R.id.edt_into_money);
        titleAutoText= (TextView) findViewById(R.id.tv_title_auto_text);


    }

    /**
     * Writes a loaded amount into the hint and the input; empty input changes nothing.
     */
    private void showMoney(CharSequence money){
        if (!TextUtils.isEmpty(money) ) {
            if (money.toString().contains(".")) {
                // Drops the decimal part only when it has two or more digits, so "100.00" becomes
                // "100" while "100.5" is kept. Setting the input text below also fires the text
                // watcher, which rebuilds the hint from the truncated integer.
                if (money.length() - 1 - money.toString().indexOf(".") >= 2) {

                    money = money.toString().subSequence(0, money.toString().indexOf(".") );
                }
            }
            String gradeStr = String.format(getResources().getString(R.string.pocket_money), money );
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder(gradeStr);
            ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
            contentBuilder.setSpan(grayColorSpan, 2, money.length()  + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            moneyHintText.setText(contentBuilder);
            moneyInput.setText(money);
            moneyInput.setSelection(money.length());
        }

    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.autointo_lock://切换自动转入开关
                // Turning off is saved to the server at once; turning on only updates local state
                // and the view, and the server learns of it when confirm is pressed.
                if("1".equals(autoStatus)){//开-》关
                    saveAutoSettings("0");
                }else{//关-》开
                    autoStatus = "1";
                    updateSwitchState("1");
                }
                break;
            case R.id.btn_autointo_determine:
                // Sends whatever autoStatus currently holds, so confirming while off sends "0" and
                // the success path keeps the view off.
                saveAutoSettings(autoStatus);
                break;
            case R.id.service_agreement:
                Intent webIntent = new Intent(this, WebViewActivity.class);
                webIntent.putExtra("title", "自动转入服务协议");
                webIntent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "autochange_protocol"));
                startActivity(webIntent);
                break;
            case R.id.two_left_img:
                finish();
                break;

        }

    }

    /**
     * The amount is read when the call starts, not when the response arrives. On success a toast
     * is shown; status "1" schedules the delayed close, and any other status sets local state and
     * the view to off. onFinish dismisses the loading indicator whether or not the call succeeds.
     */
    private void saveAutoSettings(final String status) {
        showLoading();
        String amount = moneyInput.getText().toString();
        HttpClient.request("Account/AutoOut", new HttpObserver() {
            @Override
            public void onSuccess(Object json) {
                ToastUtils.showIconToast(AutoIntoActivity.this,R.drawable.ic_success, "保存成功");
                if("1".equals(status)){
                    messageHandler.sendEmptyMessageDelayed(1000, 2000);
                }else{
                    autoStatus = "0";
                    updateSwitchState("0");
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        },Pair.create("is_auto", status), Pair.create("money", amount));
    }

    /**
     * "1" shows the amount section and the prompt layout and hides the off prompt text; any other
     * value, including empty or null, shows the off layout.
     */
    private void updateSwitchState(String state) {
        if ("1".equals(state)) {//开
            lockImage.setBackgroundResource(R.drawable.bt_switch_on);
            pocketMoneyLayout.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            lockImage.setBackgroundResource(R.drawable.bt_switch_off);
            pocketMoneyLayout.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            promptLayout.setVisibility(View.GONE);
        }
    }

    public void loadAutoSettings() {
        showLoading();
        final String amount = moneyInput.getText().toString();
        HttpClient.request("Account/AutoShow", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // optString yields an empty string for a missing key, so a missing is_auto shows
                // the off view and a missing money leaves the input untouched, because showMoney
                // ignores empty text.
                String isAuto = json.optString("is_auto");
                String money = json.optString("money");
                AppLog.logVerbose("零钱自动转定期设置【页面】", "...." + isAuto + money);
                autoStatus = isAuto;
                updateSwitchState(isAuto);
                showMoney(money);
                // Stores the loaded status in preferences under "auto_into_status" for other
                // screens to read.
                PreferenceUtils.saveString(AutoIntoActivity.this,"auto_into_status",isAuto);

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

}
