/*
 * Lets the user move a typed amount out of one of three balances, chosen by the host activity's
 * "sourceFrom" extra ("day", "hq", or anything else for the default). initView reads the source
 * and the starting balance, and wires a TextWatcher that tidies the input and keeps the submit
 * button in step through updateSubmitState. onClick checks the amount against the balance and
 * hands off to cashOutToYear, cashOutToHq or cashOutToDefault. Each of these posts a form to its
 * own endpoint, records the amount in the shared amount field, decrypts the reply and on success
 * opens GetCashThirdActivity with request code 100. onActivityResult then subtracts amount from
 * balance and stores the result under the preference key for the source, which onResume reads
 * back.
 */
package com.core.carp.trade;

import android.content.Intent;
import android.os.Bundle;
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
import com.core.carp.session.AppConfig2;
import com.core.carp.net.ApiClient;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.DesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;
import model.ZCtoHqResult;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so the submit button's clicks arrive in onClick.
 */
public class CashOutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Single shared instance handed out by getInstance; because onCreateView keeps rootView, the
     * same views and field values are reused each time it is shown.
     */
    private static CashOutFragment instance;
    private View rootView;
    private EditText moneyInput;
    private TextView tipView;
    private Button submitButton;
    private LinearLayout sectionTwo;
    private String userId;
    /**
     * Available amount as text, seeded in initView, reread in onResume and reduced in
     * onActivityResult; onClick turns an empty value into "0.00".
     */
    private String balance;
    /**
     * The two source flags are set in initView and are never both true; together they pick the
     * endpoint, analytics event and preference key.
     */
    private boolean fromDaySource;
    private boolean fromHqSource;
    /**
     * Amount of the last request sent, kept so the response handlers and onActivityResult use the
     * posted value rather than whatever is typed now.
     */
    private String amount;

    /**
     * 返回当前页面的实例
     */
    public static synchronized CashOutFragment getInstance() {
        // Synchronized so that concurrent callers still share one instance.
        if (instance == null) {
            instance = new CashOutFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Builds the view only once; later calls return the cached view. initView must run before
        // initListener, because updateSubmitState needs submitButton and moneyInput.
        if (rootView == null) {
            tag = "Frg_ZCtoHq";
            rootView = inflater.inflate(R.layout.huoqi_day_trade, null);
            initData();
            initView(rootView);
            initListener();
        }

        return rootView;
    }

    /**
     * Used by all three response handlers when reading the reply throws; it checks getActivity
     * because the fragment may be detached by the time the callback runs.
     */
    private void showResultError() {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), "转出结果获取失败,请稍后查看账户余额");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the balance on every resume from the same key onActivityResult writes for this
        // source, so a finished transfer shows the reduced amount. For the day source this reads
        // "rrz_ye", while initView's fallback reads "yearAvaible".
        if (fromDaySource) {
            balance = PreferenceUtils.getUserString(getActivity(), "rrz_ye");
        } else if (fromHqSource) {
            balance = PreferenceUtils.getUserString(getActivity(), "0.2");
        } else {
            balance = PreferenceUtils.getUserString(getActivity(), "0.3");
        }
        // tipView is already set, because onCreateView runs initView before the fragment resumes.
        tipView.setText("可转出金额 : " + balance + "元");
    }

    @Override
    protected void initData() {
        // Read once; every request sends it as "uid" and passes it on to GetCashThirdActivity.
        userId = PreferenceUtils.getUserString(
                getActivity(), "uid");
    }

    /**
     * 根据输入金额是否为空更新提交按钮状态
     */
    private void updateSubmitState() {

        // Clickable is switched off for empty input, so clicks never reach onClick and the button
        // shows the disabled drawable.
        if (!StringUtil.isEmpty(moneyInput.getText().toString())) {
            submitButton.setClickable(true);
            submitButton
                    .setBackgroundResource(R.drawable.btnorange_shape_selector);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void initView(View view) {
        // Only the exact values "day" and "hq" set a flag; null, empty or any other value leaves
        // both false and selects the default path.
        String sourceStr = getActivity().getIntent().getStringExtra("sourceFrom");
        if (!TextUtils.isEmpty(sourceStr) && "day".equals(sourceStr)) {
            fromDaySource = true;
        } else {
            fromDaySource = false;
        }
        if (!TextUtils.isEmpty(sourceStr) && "hq".equals(sourceStr)) {
            fromHqSource = true;
        } else {
            fromHqSource = false;
        }
        // A non-empty "monmoney" extra wins; otherwise the balance falls back to a stored
        // preference for the source.
        balance = getActivity().getIntent().getStringExtra("monmoney");
        if ((balance == null) || "".equals(balance)) {
            if (fromDaySource) {
                balance = PreferenceUtils.getUserString(getActivity(), "yearAvaible");
            } else if (fromHqSource) {
                balance = PreferenceUtils.getUserString(getActivity(), "0.2");
            } else {
                balance = PreferenceUtils.getUserString(getActivity(), "0.3");
            }
        }
        tipView = (TextView) view.findViewById(R.id.tv_tishi);
        sectionTwo = (LinearLayout) view.findViewById(R.id.register_sec2);
        // Hides the sections of the shared layout that this transfer does not use.
        sectionTwo.setVisibility(View.GONE);
        view.findViewById(R.id.ll_year_gift).setVisibility(View.GONE);
        view.findViewById(R.id.iv_year_gift).setVisibility(View.GONE);
        tipView.setText("可转出金额 : " + balance + "元");

        ((TextView) view.findViewById(R.id.tv_zc_disp)).setText("金额");
        submitButton = (Button) view.findViewById(R.id.btn_mybank_change);
        submitButton.setOnClickListener(this);
        moneyInput = (EditText) view.findViewById(R.id.edt_money);
        moneyInput.setHint("请输入金额,需大于2元");
        // Caps input at 10 characters, e.g. "1234567.89".
        moneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        moneyInput.addTextChangedListener(new TextWatcher() {
            // 规范用户输入的金额格式
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone leading "0" is cleared; setText calls this watcher again with empty text,
                // which turns the button off.
                if (s.length() == 1 && s.toString().equals("0")) {
                    moneyInput.setText("");
                }
                // 根据金额是否为空更新提交按钮状态
                updateSubmitState();
                // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6-1-2 = 3 >
                // 2, so the text becomes "12.34" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        // 小数点后最多输入2位数字
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        moneyInput.setText(s);
                        moneyInput.setSelection(s.length());
                    }
                }
                // 输入第一位是.前面加0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyInput.setText(s);
                    moneyInput.setSelection(2);
                }
                // Text that starts with 0 and is longer than one character must have a dot second;
                // "05" is cut back to "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyInput.setText(s.subSequence(0, 1));
                        moneyInput.setSelection(moneyInput.getText().length());
                        return;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initListener() {
        // Runs after initView has set the click listener, which makes the button clickable again,
        // so this call turns it back off while the input is empty.
        updateSubmitState();
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_mybank_change:
                String moneyStr = moneyInput.getText().toString().trim();
                // The zero test compares text, so only exactly "0.00" is stopped here; a balance
                // such as "0" gets past it and is caught by the amount checks below.
                if (TextUtils.isEmpty(balance)) {
                    balance = "0.00";
                }
                if (balance.equals("0.00")) {
                    ToastUtils.show(getActivity(), "您当前没有可转出金额");
                    return;
                }
                if (!"".equals(moneyStr)) {
                    // The amount must be strictly above 2 and no more than the balance, both
                    // compared as doubles. With balance "100", "2.5" starts a transfer and "150"
                    // shows the over-balance toast.
                    if (Double.valueOf(moneyStr) > 2) {
                        if (Double.valueOf(moneyStr) <= Double
                                .valueOf(balance)) {
                            if (fromDaySource) {
                                cashOutToYear(moneyStr);
                            } else if (fromHqSource) {
                                cashOutToHq(moneyStr);
                            } else {
                                cashOutToDefault(moneyStr);
                            }

                        } else {
                            ToastUtils.show(getActivity(),
                                    "您提现金额超过账户可转出金额");
                        }
                    } else {
                        // For amounts of 2 or less the message depends on the balance: "1" against
                        // "100" asks for more than 2, "2" against "2" does too, and "2" against
                        // "1.5" reports that the balance is exceeded.
                        if (Double.valueOf(moneyStr) < Double.valueOf(balance)) {
                            ToastUtils.show(getActivity(), "请输入大于2元的金额");
                        } else if (Double.valueOf(moneyStr) == 2
                                && Double.valueOf(balance) == 2) {
                            ToastUtils.show(getActivity(), "请输入大于2元的金额");
                        } else {
                            ToastUtils.show(getActivity(),
                                    "您提现金额超过账户可转出金额");
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), "请输入金额");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Sends the amount as "money" to currentPocketPath; the other two transfers send "txmoney" to
     * their own paths.
     */
    private void cashOutToHq(String moneyStr) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        // Stored before the request so the success handler and onActivityResult subtract this
        // exact value.
        amount = moneyStr;
        params.put("money", moneyStr);
        params.put("type", "4");
        params.put("zuhe_id", "2015");

        ApiClient.postMapParams(AppConfig2.currentPocketPath, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            private String responseText;

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (getActivity() != null) {
                    dismissLoading();
                    ToastUtils.show(getActivity(), "网络错误,请重试");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The loading view is dismissed before parsing, so the error paths below only need
                // to show a toast.
                if (getActivity() != null) {
                    dismissLoading();
                }
                try {
                    // The body is read as UTF-8 and passed through ResponseDecoder; its "des_data"
                    // field is then decrypted with AppConfig2.signKeyPrimary to give the JSON
                    // payload. A missing field raises JSONException.
                    responseText = new String(responseBody, "UTF-8");
                    responseText = ResponseDecoder
                            .decode(responseText);
                    String jsonString = DesUtil.decrypt(new JSONObject(
                            responseText).getString("des_data"), AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.currentPocketPath, jsonString);
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // ZCtoHqResult inside BaseModel.
                    BaseModel<ZCtoHqResult> model = (BaseModel<ZCtoHqResult>) new Gson().fromJson(jsonString, new TypeToken<BaseModel<ZCtoHqResult>>() {

                    }.getType());

                    // On success the result's url, banner, title and num_id are handed to
                    // GetCashThirdActivity along with the amount.
                    if (model.isSuccess()) {

                        String publicurl = model.getData().getUrl();
                        String banner = model.getData().getBanner();
                        String title = model.getData().getTitle();
                        String num_id = model.getData().getNum_id();
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("_ct_", amount);
                        // Logs an analytics event with the amount under "_ct_".
                        MobclickAgent.onEvent(getActivity(), "yzh2hq_turn_out", map1);

                        Intent intentreg = new Intent(getActivity(),
                                GetCashThirdActivity.class);
                        intentreg.putExtra("show_info", amount);
                        intentreg.putExtra("url", publicurl);
                        intentreg.putExtra("uid", userId);
                        intentreg.putExtra("num_id", num_id);
                        intentreg.putExtra("banner", banner);
                        intentreg.putExtra("isArrive", true);
                        intentreg.putExtra("title", title);
                        // Request code 100 is the only one onActivityResult acts on.
                        startActivityForResult(intentreg, 100);

                    } else {
                        // Code 1044 sends the user to the login flow; any other failure shows the
                        // server's message.
                        if (model.getCode() == 1044) {
                            dismissLoading();
                            LoginGuard.toLogin(getActivity());
                        } else {
                            dismissLoading();
                            ToastUtils.show(getActivity(), model.getMsg());
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    showResultError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showResultError();
                } catch (Exception E) {
                    E.printStackTrace();
                    showResultError();
                }
            }
        });
    }

    /**
     * Posts to yearPocketPath with "txmoney" plus "ord_type" and "gain_type", and logs
     * "year2hq_turn_out" on success.
     */
    public void cashOutToYear(String moneyStr) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        amount = moneyStr;
        params.put("txmoney", moneyStr);
        params.put("type", "4");
        params.put("zuhe_id", "2015");
        params.put("ord_type", "24");
        params.put("gain_type", "2");

        ApiClient.postMapParams(AppConfig2.yearPocketPath, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            private String responseText;

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (getActivity() != null) {
                    dismissLoading();
                    ToastUtils.show(getActivity(), "网络错误,请重试");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (getActivity() != null) {
                    dismissLoading();
                }
                try {
                    responseText = new String(responseBody, "UTF-8");
                    responseText = ResponseDecoder
                            .decode(responseText);
                    String jsonString = DesUtil.decrypt(new JSONObject(
                            responseText).getString("des_data"), AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.yearPocketPath, jsonString);
                    BaseModel<ZCtoHqResult> model = (BaseModel<ZCtoHqResult>) new Gson().fromJson(jsonString, new TypeToken<BaseModel<ZCtoHqResult>>() {

                    }.getType());
                    if (model.isSuccess()) {

                        String publicurl = model.getData().getUrl();
                        String banner = model.getData().getBanner();
                        String title = model.getData().getTitle();
                        String num_id = model.getData().getNum_id();
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("_ct_", amount);
                        MobclickAgent.onEvent(getActivity(), "year2hq_turn_out", map1);

                        Intent intentreg = new Intent(getActivity(),
                                GetCashThirdActivity.class);
                        intentreg.putExtra("show_info", amount);
                        intentreg.putExtra("url", publicurl);
                        intentreg.putExtra("banner", banner);
                        intentreg.putExtra("isArrive", true);
                        intentreg.putExtra("title", title);
                        intentreg.putExtra("num_id", num_id);
                        intentreg.putExtra("uid", userId);
                        startActivityForResult(intentreg, 100);

                    } else {
                        // This handler does not call dismissLoading again here; onSuccess has
                        // already done so if the fragment is attached.
                        if (model.getCode() == 1044) {
                            LoginGuard
                                    .toLogin(getActivity());
                        } else {
                            ToastUtils.show(getActivity(), model.getMsg());
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    showResultError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showResultError();
                } catch (Exception E) {
                    E.printStackTrace();
                    showResultError();
                }
            }
        });
    }

    /**
     * Posts to monPocketPath with the same fields as cashOutToYear minus "ord_type" and
     * "gain_type", and logs the same event name as cashOutToHq.
     */
    public void cashOutToDefault(String moneyStr) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        amount = moneyStr;
        params.put("txmoney", moneyStr);
        params.put("type", "4");
        params.put("zuhe_id", "2015");

        ApiClient.postMapParams(AppConfig2.monPocketPath, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            private String responseText;

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (getActivity() != null) {
                    dismissLoading();
                    ToastUtils.show(getActivity(), "网络错误,请重试");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (getActivity() != null) {
                    dismissLoading();
                }
                try {
                    responseText = new String(responseBody, "UTF-8");
                    responseText = ResponseDecoder
                            .decode(responseText);
                    String jsonString = DesUtil.decrypt(new JSONObject(
                            responseText).getString("des_data"), AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.monPocketPath, jsonString);

                    BaseModel<ZCtoHqResult> model = (BaseModel<ZCtoHqResult>) new Gson().fromJson(jsonString, new TypeToken<BaseModel<ZCtoHqResult>>() {

                    }.getType());
                    if (model.isSuccess()) {

                        String publicurl = model.getData().getUrl();
                        String banner = model.getData().getBanner();
                        String title = model.getData().getTitle();
                        String num_id = model.getData().getNum_id();
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("_ct_", amount);
                        MobclickAgent.onEvent(getActivity(), "yzh2hq_turn_out", map1);

                        Intent intentreg = new Intent(getActivity(),
                                GetCashThirdActivity.class);
                        intentreg.putExtra("show_info", amount);
                        intentreg.putExtra("url", publicurl);
                        intentreg.putExtra("uid", userId);
                        intentreg.putExtra("num_id", num_id);
                        intentreg.putExtra("banner", banner);
                        intentreg.putExtra("isArrive", true);
                        intentreg.putExtra("title", title);
                        startActivityForResult(intentreg, 100);

                    } else {
                        if (model.getCode() == 1044) {
                            dismissLoading();
                            LoginGuard.toLogin(getActivity());
                        } else {
                            dismissLoading();
                            ToastUtils.show(getActivity(), model.getMsg());
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    showResultError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showResultError();
                } catch (Exception E) {
                    E.printStackTrace();
                    showResultError();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 100 counts, whatever resultCode is. The subtraction uses exact
        // decimals: "100.00" minus "2.5" gives "97.50", because the result takes the larger scale.
        if (requestCode == 100) {
            balance = new BigDecimal(balance).subtract(new BigDecimal(amount)).toPlainString();
            if (fromDaySource) {
                // Saved under the key that onResume reads for the same source, so the reduced
                // balance survives the next resume.
                PreferenceUtils.saveString(getActivity(), "rrz_ye", balance);
            } else if (fromHqSource) {
                PreferenceUtils.saveString(getActivity(), "0.2", balance);
            } else {
                PreferenceUtils.saveString(getActivity(), "0.3", balance);
            }
            tipView.setText("可转出金额 : " + balance + "元");
            // Clearing the input runs the watcher, which turns the submit button off until a new
            // amount is typed.
            moneyInput.setText("");
        }
    }

}
