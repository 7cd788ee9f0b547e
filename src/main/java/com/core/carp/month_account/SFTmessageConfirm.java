/*
 * Runs an SMS-code confirmation step. When the screen opens, it asks the server to send a code to
 * the user whose uid is stored, and a 60-second countdown locks the send button. It then posts the
 * code the user typed for confirmation. Both server replies are decoded by ResponseDecoder, and
 * their des_data field is decrypted with the DES key before being read as JSON. On success it
 * opens TradeFinishActivity with the order number, amount and dates from the reply, and otherwise
 * shows a toast or a popup offering a phone call or a return with a result code.
 */
package com.core.carp.month_account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.session.AppConfig2;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.ApiClient;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PopupHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.BankInfoUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.DesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;
import model.SFTdatainfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SFTmessageConfirm extends Base2Activity implements
        OnClickListener {
    static String sharedValue;
    /**
     * Taken from the "type" extra; when the user picks the popup's month-account option, "1"
     * selects result code 6 and any other value selects 7.
     */
    private String accountType;
    private CallDialog contactDialog;
    private TextView telNumberText;
    private String bankName;
    private Button sendCodeButton, submitButton, resendButton;
    private EditText codeInput;
    private PopupWindow popupWindow;
    /**
     * Amount string from the "sftmoney" extra, reported in the analytics event and forwarded to
     * TradeFinishActivity as show_info.
     */
    private String sftMoney;
    private String userId;
    /**
     * Read from the launching Intent only so it can be passed unchanged to TradeFinishActivity.
     */
    private boolean yearAccount;
    private boolean extraFlag;

    /**
     * Countdown that keeps sendCodeButton non-clickable while it runs and shows the remaining
     * seconds; requestVerifyCode creates it with 60000 ms total and 1000 ms ticks.
     */
    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.code_bg);
            // Integer division drops the fraction, so 42500 ms remaining shows "42".
            sendCodeButton.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            sendCodeButton.setBackgroundResource(R.drawable.mobile_code_bg);
            sendCodeButton.setText("");
            // Making the button clickable again lets the user request a fresh code.
            sendCodeButton.setClickable(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_sec3);
        // Used as the prefix of the verbose log lines written for both requests.
        tag = "SFTmessageConfirm";
        // Order matters: initData fills userId and bankName before afterInit uses them, and
        // afterInit assigns codeInput, submitButton and resendButton, which initListener then
        // uses.
        initData();
        initView();
        afterInit();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a send reply with code 1000, hence the null check;
        // cancelling stops further ticks from changing the button after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                this.finish();
                break;
            // button2 is the same view as sendCodeButton, so while the countdown has it
            // non-clickable, taps do not reach this branch.
            case R.id.button2:
                resendCode();
                break;
            case R.id.bind_card_submit:
                // Trimming means input made only of whitespace counts as empty and is rejected
                // with a toast before any request.
                verifyCode = codeInput.getText().toString().trim();
                if (verifyCode.equals("")) {
                    ToastUtils.show(this, "验证码不能为空");
                    return;
                }
                submitVerifyCode(verifyCode);
                break;
            // Popup option that closes the screen with a result code (6 or 7, see accountType) so
            // the caller can tell which way was chosen.
            case R.id.from_month_account:
                popupWindow.dismiss();
                if (accountType.equals("1")) {
                    setResult(6);
                } else {
                    setResult(7);
                }
                this.finish();
                break;
            case R.id.ly_all_share:
                popupWindow.dismiss();
                break;
            // Popup option that opens a dialog whose phone button calls the contact number from
            // R.string.contact_us_tel.
            case R.id.from_huoqi:
                popupWindow.dismiss();
                contactDialog = new CallDialog(this, "", "");
                contactDialog.phoneButton.setText("");
                contactDialog.cancelButton.setText("");
                contactDialog.phoneButton
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // CALL_PHONE is a runtime permission; if it is missing, the call
                                // is made later in onRequestPermissionsResult once it is granted.
                                // The dialog is dismissed either way.
                                if (ContextCompat.checkSelfPermission(
                                        SFTmessageConfirm.this,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(
                                            SFTmessageConfirm.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE_CALL_PHONE);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:"
                                                    + getString(R.string.contact_us_tel).trim()));
                                    SFTmessageConfirm.this.startActivity(intent);
                                }
                                contactDialog.dismiss();
                            }
                        });
                contactDialog.cancelButton
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                contactDialog.dismiss();
                            }
                        });
                contactDialog.show();
                break;
        }
    }

    private String verifyCode;
    private VerifyCodeTimer countDownTimer;
    /**
     * Links the permission request made from the call dialog to its branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 1100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE:

                // The result array is empty when the permission request is cancelled, so the
                // length check comes before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + this.getString(R.string.contact_us_tel).trim()));
                    // An exception from starting the call is only printed, so the screen stays
                    // open.
                    try {
                        this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(this, "");
                }
                break;
        }
    }

    @Override
    protected void initData() {
        yearAccount = getIntent().getBooleanExtra("isYearAccount", false);
        extraFlag = getIntent().getBooleanExtra("", false);
        // The stored uid is the only user identifier sent with both the send-code and confirm-code
        // requests.
        userId = PreferenceUtils.getUserString(this, "uid");
        Intent intent = getIntent();
        accountType = intent.getStringExtra("type");
        sftMoney = intent.getStringExtra("sftmoney");
        // Read from user preferences, formatted by BankInfoUtil in afterInit and shown in
        // telNumberText.
        bankName = PreferenceUtils.getUserString(this, "");
    }

    @Override
    protected void initView() {
        // The result is discarded; codeInput is assigned from this id in afterInit.
        findViewById(R.id.EditText01);
        telNumberText = (TextView) findViewById(R.id.tel_namber_tv);
        sendCodeButton = (Button) findViewById(R.id.button2);
    }

    @Override
    protected void afterInit() {
        // 统一标题栏
        TextView titleTv = (TextView) findViewById(R.id.title_center_text);
        titleTv.setText("");
        TextView title = (TextView) findViewById(R.id.tv_title_child);
        title.setText("");
        findViewById(R.id.layout_back).setOnClickListener(this);

        codeInput = (EditText) findViewById(R.id.EditText01);
        submitButton = (Button) findViewById(R.id.bind_card_submit);
        // resendButton and sendCodeButton both refer to the button2 view, so the countdown and the
        // click listener act on one button.
        resendButton = (Button) findViewById(R.id.button2);

        String perfectNumber = BankInfoUtil.getInstance().formatNumber(bankName);
        telNumberText.setText(perfectNumber);
        // Opening the screen sends the first code request right away.
        resendCode();
    }

    /**
     * 获取验证码
     */
    private void resendCode() {
        requestVerifyCode();
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode() {
        // The loading indicator stays until either callback dismisses it.
        showLoading();
        String url = AppConfig2.SFT_SEND_CODE_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        ApiClient.postMapParams(url, params, new AsyncHttpResponseHandler() {
            private String responseText;

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                dismissLoading();
                ToastUtils.show(SFTmessageConfirm.this, "");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                try {
                    // Decoding chain: the bytes are read as UTF-8, passed through ResponseDecoder,
                    // and the des_data field is decrypted with DES_KEY, giving JSON with code and
                    // msg.
                    responseText = new String(arg2, "UTF-8");
                    responseText = ResponseDecoder.decode(responseText);
                    responseText = DesUtil.decrypt(new JSONObject(responseText)
                            .getString("des_data"), AppConfig2.DES_KEY);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.SFT_SEND_CODE_URL, responseText);
                    JSONObject data2 = new JSONObject(responseText);
                    // Only code 1000 starts the countdown; any other code shows the server's msg
                    // and leaves the button clickable.
                    if (data2.getInt("code") == 1000) {
                        countDownTimer = new VerifyCodeTimer(60000, 1000);
                        countDownTimer.start();
                    } else {
                        ToastUtils.show(SFTmessageConfirm.this, data2.getString("msg"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void initListener() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Every change to the code field re-checks whether the submit button should be enabled.
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enables submit with the orange background when the trimmed text is non-empty and greys it
     * out otherwise; the text colour is white in both cases.
     */
    private void updateSubmitButton() {
        String text = codeInput.getText().toString().trim();
        if (!text.equals("")) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 提交验证码
     */
    public void submitVerifyCode(String verifyCode) {
        // Sends the uid and the entered code; the reply is decoded the same way as in
        // requestVerifyCode.
        showLoading();
        String url = AppConfig2.SFT_CONFIRM_CODE_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("code", verifyCode);

        ApiClient.postMapParams(url, params, new AsyncHttpResponseHandler() {
            private String responseText;

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                dismissLoading();
                ToastUtils.show(SFTmessageConfirm.this,
                        "");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    dismissLoading();
                    responseText = new String(arg2, "UTF-8");
                    responseText = ResponseDecoder.decode(responseText);
                    responseText = DesUtil.decrypt(new JSONObject(responseText)
                            .getString("des_data"), AppConfig2.DES_KEY);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.SFT_CONFIRM_CODE_URL, responseText);

                    // The TypeToken keeps the generic type, so Gson fills getData() as an
                    // SFTdatainfo rather than a generic map.
                    Gson parser11 = new Gson();
                    BaseModel<SFTdatainfo> model = parser11.fromJson(responseText,
                            new TypeToken<BaseModel<SFTdatainfo>>() {
                            }.getType());
                    // Three outcomes: success moves on, type 1 shows a toast, and type 0 shows the
                    // popup with the server message; any other failure type shows nothing.
                    if (model.isSuccess()) {
                        SFTdatainfo data = model.getData();
                        String incomeDate = data.getIncome_date();
                        String startDate = data.getStart_date();
                        HashMap<String, String> hashMap = new HashMap<>();
                        // The analytics event carries the amount that came in the Intent, not a
                        // value from the server reply.
                        hashMap.put("", sftMoney);
                        MobclickAgent.onEvent(SFTmessageConfirm.this, "",
                                hashMap);
                        // Sends the server's order number and dates along with the amount and both
                        // flags this screen received.
                        Intent intent = new Intent(SFTmessageConfirm.this, TradeFinishActivity.class);
                        intent.putExtra("order_no", data.getNum_id());
                        intent.putExtra("show_info", sftMoney);
                        intent.putExtra("isYearAccount", yearAccount);
                        intent.putExtra("", extraFlag);
                        intent.putExtra("start_date", startDate);
                        intent.putExtra("income_date", incomeDate);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the result screen does
                        // not return to code entry.
                        finish();
                    } else if (model.getType() == 1) {
                        ToastUtils
                                .show(SFTmessageConfirm.this,
                                        model.getMsg());
                    } else if (model.getType() == 0) {
                        showPopup(submitButton, model.getMsg());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The popup is built once and then reused; its title is set only when it is built, so later
     * calls show the first message again.
     */
    public void showPopup(View parent, String message) {
        if (popupWindow == null) {
            View container = getLayoutInflater().inflate(R.layout.pop_changepay, null);
            TextView tvTitle = ((TextView) container.findViewById(R.id.tv_common_title));
            tvTitle.setText(message);
            // Routes the popup's three options to this activity's onClick, where each branch
            // dismisses the popup first.
            container.findViewById(R.id.ly_all_share).setOnClickListener(this);
            container.findViewById(R.id.from_huoqi).setOnClickListener(this);
            container.findViewById(R.id.from_month_account).setOnClickListener(this);

            popupWindow = PopupHelper.createPopupWindow(this, container);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            container.findViewById(R.id.img_delete).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popupWindow.dismiss();
                        }
                    });

            // A touch outside the popup closes it, and returning true consumes that touch; all
            // other events pass through.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();

                        return true;
                    }

                    return false;
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        popupWindow.update();
        // Shown in the centre of the window; parent only supplies the window to attach to.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
