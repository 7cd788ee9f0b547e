/*
 * Runs a screen where the user enters an amount and moves money into an account from a bound bank
 * card. On creation it reads user and intent values, loads the bank card display and, after a
 * short delay, the page texts and the order type. A submit click first asks the server for a
 * reminder dialog, then posts the order, and the returned pay_id picks an SMS page, a web page or
 * one of two payment SDK flows. One SDK reports back through a Handler; for the other, onStart
 * parses stored sdk_data when the screen is shown again. A broadcast with the close action
 * finishes the screen.
 */
package com.core.carp.pocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.TransferConfirmDialog;
import com.core.carp.utils.SecurePayer;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.PaySignUtil;
import com.fuiou.pay.activity.RequestOrder;
import com.fuiou.pay.util.AppConfig;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.util.Map;

import model.PayOrder;
import model.Response;

import modelV4.BankInfo;
import modelV4.PayInfo;
import modelV4.TurnInInfo;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能描述：零钱储蓄
 */

public class BankToLQActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Message codes handled by messageHandler; each only changes the amount field's hint and gives
     * it focus.
     */
    private static final int MIN_ONE_YUAN = 2000;
    private static final int MIN_TWO_YUAN = 2001;
    private static final int ENTER_AMOUNT = 2003;
    public static final int REQUEST_CODE = 100;
    private String trimmedMoney;
    private String title;
    /**
     * Starts as "0" and becomes "2" when a started activity returns result code 6.
     */
    private String resultFlag = "0";
    /**
     * These values are forwarded as extras to PocketFinishActivity; orderNum is set from the
     * order's num_id and showInfo from the submitted amount.
     */
    private String startDate;
    private String showInfo;
    private String orderNum;
    private String orderMoney;

    private String initialMoney;
    private String eventKey;
    private String payMark;
    private String url;
    private String banner;
    private String orderNo = "";
    /**
     * Starts as "1" and is replaced by loadTurnInInfo with the first list entry's order type; it
     * is sent with both the reminder and order requests and passed to the SMS page.
     */
    private String orderType = "1";
    private String uid;
    private String confId2;
    private String remark;
    private boolean fromHdWeb;
    private String tel;
    private String bankCardId;
    private String cardNo;

    private TextView tailNoView;
    private TextView bankNameView;
    private Button changeButton;
    private ImageView bankLogoView;
    private TextView tipView;
    private EditText moneyInput;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private CloseReceiver closeReceiver;
    private RequestOrder requestOrder;

    /**
     * Guards against a null moneyInput, because a message could arrive before initView has
     * assigned the field.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MIN_ONE_YUAN:
                    if (moneyInput != null) {
                        moneyInput.setHint("最低1元起投");
                        moneyInput.requestFocus();
                    }

                    break;
                case MIN_TWO_YUAN:
                    if (moneyInput != null) {
                        moneyInput.setHint("最低2元起投");
                        moneyInput.requestFocus();
                    }

                    break;

                case ENTER_AMOUNT:
                    if (moneyInput != null) {
                        moneyInput.setHint("请输入金额");
                        moneyInput.requestFocus();
                    }
                    break;
            }
        }
    };
    /**
     * Sent unchanged with the reminder and order requests; accountType is also the query for
     * Order/Index and is passed to the SMS page.
     */
    private String confId = "0";
    private int accountType = 49;
    private String otherType = "1";
    private String otherId = "0";

    /**
     * The order matters: initData must run before initView, which reads initialMoney; initData
     * also sets the imageLoader that loadBankInfo's callback uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banktolq);
        tag = "BankToHQActivity";
        // Kept for launchMchntSdk, which calls Request on it after storing the order fields.
        requestOrder = new RequestOrder(this);
        initData();
        initView();
        loadBankInfo();
        afterInit();
        initListener();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, filter);
    }

    /**
     * Fills the bank name, a tail-number label such as "(尾号1234)" and the logo. Only onSuccess is
     * overridden, so on failure the views keep their layout defaults.
     */
    private void loadBankInfo() {
        HttpClient.request("Userbank/bankInfo", new HttpObserver<BankInfo>() {
            @Override
            public void onSuccess(BankInfo data) {
                bankNameView.setText(data.getBank_name());
                tailNoView.setText("(尾号" + data.getTailNo() + ")");
                imageLoader.displayImage(data.getBank_logo(), bankLogoView, displayOptions);
            }
        });
    }

    @Override
    protected void initData() {
        bankCardId = PreferenceUtils.getUserString(this, "bank_card_id");
        uid = PreferenceUtils.getUserString(this, "uid");
        tel = PreferenceUtils.getUserString(this, "tel");
        // The "money" extra is later prefilled into the amount field by initView.
        eventKey = getIntent().getStringExtra("event_key");
        payMark = getIntent().getStringExtra("pay_mark");
        initialMoney = getIntent().getStringExtra("money");
        fromHdWeb = getIntent().getBooleanExtra("isFromHDWeb", false);

        LorriMexApp.getInstance();
        imageLoader = LorriMexApp.imageLoader;
        // Clears the logo view before each load and caches downloaded images on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .build();

        // The Handler is created on the main thread inside onCreate, so loadTurnInInfo runs there
        // 300 ms later, after initView has set tipView and moneyInput.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTurnInInfo();
            }
        }, 300L);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * A non-empty amount makes the button clickable and orange; an empty amount makes it
     * unclickable with the disabled background. The text stays white in both states, once from a
     * resource and once as the literal 0xffffffff.
     */
    private void updateButtonState() {
        if (!StringUtil.isEmpty(moneyInput.getText().toString())) {
            changeButton.setClickable(true);
            changeButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            changeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            changeButton.setClickable(false);
            changeButton.setBackgroundResource(R.drawable.btn_clickfalse);
            changeButton.setTextColor(0xffffffff);
        }
    }

    @Override
    protected void initView() {
        // top
        findViewById(R.id.tv_all).setVisibility(View.INVISIBLE);
        findViewById(R.id.frm_sy).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_center_two)).setText("零钱充值");
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.title_img).setOnClickListener(this);
        bankLogoView = (ImageView) findViewById(R.id.img_banklog);
        bankNameView = (TextView) findViewById(R.id.tv_bankname);
        tailNoView = (TextView) findViewById(R.id.tv_bankwh);

        // center
        findViewById(R.id.tv_all).setOnClickListener(this);
        changeButton = (Button) findViewById(R.id.btn_mybank_change);
        // setOnClickListener makes the view clickable, which is why updateButtonState has to run
        // after this line and not before.
        changeButton.setOnClickListener(this);

        moneyInput = (EditText) findViewById(R.id.edt_money);

        // Puts the cursor at the end of the prefilled amount; for "100" the selection index is 3.
        if (!TextUtils.isEmpty(initialMoney)) {
            moneyInput.setText("" + initialMoney);
            moneyInput.setSelection(initialMoney.length());
        }


        // This runs after the prefill, so a prefilled amount enables the button at once. It also
        // runs after the listener is attached, so the clickable state it sets is the one that
        // sticks.
        updateButtonState();
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = moneyInput.getText().toString();
                // A lone "0" is cleared, so the amount cannot start with zero; typing "0" leaves
                // an empty field and a disabled button. Clearing the text re-enters this watcher
                // once with empty text, which no longer matches, so there is no loop.
                if (input.length() == 1 && input.equals("0")) {
                    moneyInput.setText("");
                }

                updateButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // bottom
        tipView = (TextView) findViewById(R.id.tv_tishi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 6 is checked; the requestCode is ignored.
        if (resultCode == 6) {
            resultFlag = "2";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.btn_mybank_change:
                final String money = moneyInput.getText().toString();
                trimmedMoney = moneyInput.getText().toString().trim();
                // An empty field only shows a toast; any other text goes to the reminder step
                // exactly as typed.
                if (!"".equals(money)) {
                    showReminder(money);
                } else {
                    ToastUtils.show(this, "请输入金额");
                }
                break;

            case R.id.title_img:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "零钱说明");
                // The help page address is read from preferences under the acc_type_49 key.
                intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_type_49"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 检查风险提醒
    private void showReminder(final String money) {
        // Posts the same parameters as the real order. On success, a confirm dialog shows the
        // server's title and content, and OK submits the order. On any failure the order is
        // submitted directly, so a failed reminder never blocks the payment.
        Map params = HttpClient.createParams();
        params.put("account_type", accountType + "");
        params.put("conf_id", confId);
        params.put("money", money);
        params.put("order_type", orderType);
        params.put("other_type", otherType);
        params.put("other_id", otherId);

        HttpClient.request("Order/OrderReminder", new HttpObserver<JSONObject>("reminder") {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                final TransferConfirmDialog dialog = new TransferConfirmDialog(self());
                dialog.titleView.setText(jsonObj.optString("title"));
                dialog.contentView.setText(jsonObj.optString("content"));
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // submitOrder is called before the dialog is dismissed; cancelling only
                        // dismisses it, and nothing is sent.
                        submitOrder(money);
                        dialog.dismiss();
                    }
                });
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailure(int code, String msg) {
                submitOrder(money);
            }
        }, params);
    }

    /**
     * Returns null for empty text or text with no "<RES" marker. Everything before the first
     * "<RES" is cut off, so "abc<RESPONSE>..." is parsed from "<RESPONSE>". Tag names are matched
     * ignoring case, unknown tags are skipped, and after a parse exception the fields filled so
     * far are returned.
     */
    public Response parseResponse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        Response response = null;
        AppLog.logVerbose("xml", xml);
        int xmlIndex = xml.indexOf("<RES");
        if (xmlIndex == -1) {
            return null;
        }
        xml = xml.substring(xmlIndex, xml.length());
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "utf-8");
            int eventType = pullParser.getEventType();
            // The parser's first event is START_DOCUMENT, so the Response is created before any
            // START_TAG branch uses it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("version".equalsIgnoreCase(pullParser.getName())) {
                            response.setVersion(pullParser.nextText());
                        } else if ("type".equalsIgnoreCase(pullParser.getName())) {
                            response.setType(pullParser.nextText());
                        } else if ("responsecode".equalsIgnoreCase(pullParser.getName())) {
                            response.setResponsecode(pullParser.nextText());
                        } else if ("responsemsg".equalsIgnoreCase(pullParser.getName())) {
                            response.setResponsemsg(pullParser.nextText());
                        } else if ("mchntcd".equalsIgnoreCase(pullParser.getName())) {
                            response.setMchntcd(pullParser.nextText());
                        } else if ("mchntorderid".equalsIgnoreCase(pullParser.getName())) {
                            response.setMchntorderid(pullParser.nextText());
                        } else if ("orderid".equalsIgnoreCase(pullParser.getName())) {
                            response.setOrderid(pullParser.nextText());
                        } else if ("amt".equalsIgnoreCase(pullParser.getName())) {
                            response.setAmt(pullParser.nextText());
                        } else if ("bankcard".equalsIgnoreCase(pullParser.getName())) {
                            response.setBankcard(pullParser.nextText());
                        } else if ("sign".equalsIgnoreCase(pullParser.getName())) {
                            response.setSign(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        response = new Response();
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return response;
        }
    }

    /**
     * Fetches the page texts for this account type: the title, the tip from the first list entry,
     * the amount hint and the order type later sent with orders. The loading indicator stays up
     * until onFinish, whether the request succeeds or fails.
     */
    public void loadTurnInInfo() {
        showLoading();
        HttpClient.request("Order/Index", new HttpObserver<TurnInInfo>() {
            @Override
            public void onSuccess(TurnInInfo data) {
                TextView titleView = (TextView) findViewById(R.id.title_center_two);
                titleView.setText(data.getTotalInfo().getTitle() + "");
                tipView.setText(data.getList().get(0).getRemark());
                moneyInput.setHint(data.getTotalInfo().getMoney_title());
                orderType = data.getList().get(0).getOrder_type() + "";
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, Pair.create("account_type", accountType + ""));
    }

    @Override
    protected void onStart() {
        // Runs every time the screen becomes visible, including on return from the merchant SDK
        // flow, which reads its settings from this same AppConfig store.
        String sdkData = AppConfig.getData(this, "sdk_data");
        if (!TextUtils.isEmpty(sdkData)) {
            final Response response = parseResponse(sdkData);
            if (response != null) {
                // Code "0000" opens the finish screen and closes this one; any other code shows
                // the response message. Data that cannot be parsed is dropped silently.
                if ("0000".equals(response.getResponsecode())) {
                    Intent intent = new Intent(this, PocketFinishActivity.class);
                    intent.putExtra("order_no", orderNum);
                    intent.putExtra("show_info", showInfo);
                    intent.putExtra("start_date", startDate);
                    intent.putExtra("money", orderMoney);
                    intent.putExtra("url", url);
                    intent.putExtra("banner", banner);
                    intent.putExtra("title", title);
                    intent.putExtra("isTurnIn", true);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show(this, response.getResponsemsg());
                }
            }
            // The stored data is cleared whenever it was present, so the same result is not
            // handled again on the next onStart.
            clearSdkData();
        }
        super.onStart();
    }

    /**
     * Empties three AppConfig keys: rsp_code, rsp_desc and sdk_data.
     */
    private void clearSdkData() {
        AppConfig.setData(this, "rsp_code", "");
        AppConfig.setData(this, "rsp_desc", "");
        AppConfig.setData(this, "sdk_data", "");
    }

    /**
     * Copies each argument into the matching PayOrder setter, one to one; the callers decide which
     * PayInfo field goes to which argument.
     */
    private PayOrder buildPayOrder(String busiPartner,
                                   String nameGoods,
                                   String notifyUrl,
                                   String signType,
                                   String validOrder,
                                   String userId,
                                   String idNo,
                                   String acctName,
                                   String moneyOrder,
                                   String cardNo,
                                   String noAgree,
                                   String oidPartner,
                                   String sign,
                                   String noOrder,
                                   String dtOrder,
                                   String riskItem
    ) {
        PayOrder payOrder = new PayOrder();
        payOrder.setBusi_partner(busiPartner);
        payOrder.setNo_order(noOrder);
        payOrder.setDt_order(dtOrder);
        payOrder.setName_goods(nameGoods);
        payOrder.setNotify_url(notifyUrl);
        payOrder.setSign_type(signType);
        payOrder.setValid_order(validOrder);
        payOrder.setUser_id(userId);
        payOrder.setId_no(idNo);
        payOrder.setAcct_name(acctName);
        payOrder.setMoney_order(moneyOrder);
        payOrder.setCard_no(cardNo);
        payOrder.setNo_agree(noAgree);
        payOrder.setRisk_item(riskItem);
        payOrder.setOid_partner(oidPartner);
        payOrder.setSign(sign);
        return payOrder;
    }

    /**
     * Handles the result of the SecurePayer call, which launchPayment tags with what 1; messages
     * with any other code are ignored. A "0000" ret_code with a SUCCESS result_pay opens the
     * finish screen only when showInfo is non-empty; a "0000" with any other result_pay shows
     * ret_msg. A "2008" code shows a message only when result_pay is PROCESSING, and every other
     * code shows ret_msg.
     */
    private Handler createPayHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                if (msg.what == 1) {
                    JSONObject jsonObject = PaySignUtil.parseJson(result);
                    String retCode = jsonObject.optString("ret_code");
                    String retMsg = jsonObject.optString("ret_msg");
                    if ("0000".equals(retCode)) {
                        String resultPay = jsonObject.optString("result_pay");
                        if ("SUCCESS".equalsIgnoreCase(resultPay)) {
                            if (showInfo != null && !"".equals(showInfo)) {
                                // Unlike the onStart path, no "money" extra is put here.
                                Intent intent = new Intent(BankToLQActivity.this, PocketFinishActivity.class);
                                intent.putExtra("order_no", orderNum);
                                intent.putExtra("show_info", showInfo);
                                intent.putExtra("start_date", startDate);
                                intent.putExtra("url", url);
                                intent.putExtra("banner", banner);
                                intent.putExtra("title", title);
                                intent.putExtra("isTurnIn", true);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtils.show(BankToLQActivity.this, retMsg);
                        }
                    } else if ("2008".equals(retCode)) {
                        String max = jsonObject.optString("result_pay");
                        if ("PROCESSING".equalsIgnoreCase(max)) {
                            ToastUtils.show(BankToLQActivity.this, jsonObject.optString("ret_msg"));
                        }
                    } else {
                        ToastUtils.show(BankToLQActivity.this, retMsg);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Built when the activity is constructed, so it is ready before launchPayment passes it to
     * SecurePayer.
     */
    private Handler payHandler = createPayHandler();

    /**
     * Stores the amount in showInfo before the request so that the SMS page and the finish screens
     * can pass it on. It then posts the same parameters as the reminder and routes the flow on the
     * returned pay_id.
     */
    private void submitOrder(final String money) {
        showInfo = money;
        final Map params = HttpClient.createParams();
        params.put("account_type", accountType + "");
        params.put("conf_id", confId);
        params.put("money", money);
        params.put("order_type", orderType);
        params.put("other_type", otherType);
        params.put("other_id", otherId);
        showLoading();
        HttpClient.request("Order/brankOrder", new HttpObserver<PayInfo>() {
            @Override
            public void onSuccess(PayInfo data) {
                dismissLoading();
                AppLog.logVerbose("订单银行转入【提交】", "num_id = " + data.getNum_id() + ", pay_id = " + data.getPay_id());
                // Set before the dispatch, so a finish screen opened by either SDK path carries
                // this order number.
                orderNum = data.getNum_id();
                int payId = data.getPay_id();
                // pay_id 11, 15 and 6 open the SMS page, 16 opens a web page, 10 starts the
                // merchant SDK and 4 starts SecurePayer. Any other value does nothing beyond
                // hiding the loading indicator.
                switch (payId) {
                    case 11:
                        goToSmsPage(data.getNum_id());
                        break;
                    case 15:
                        goToSmsPage(data.getNum_id());
                        break;
                    case 16:
                        String url = data.getPay_url();
                        // With no pay_url the method returns without opening a page; loading was
                        // already dismissed above.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Bundle b = new Bundle();
                        b.putString("url", url);
                        WebViewActivity.launch(BankToLQActivity.this, b);
                        break;
                    case 10:
                        launchMchntSdk(data);
                        break;
                    case 4:
                        launchPayment(data);
                        break;
                    case 6:
                        goToSmsPage(data.getNum_id());
                        break;
                }
            }

            @Override
            public void onFinish() {
                // dismissLoading is also called at the top of onSuccess, so the indicator is
                // hidden even if onFinish is not reached.
                dismissLoading();
                super.onFinish();
            }
        }, params);
    }

    /**
     * Moves PayInfo fields into a PayOrder: card_id fills the idNo argument, bank_no fills cardNo,
     * and user_name fills acctName. The numeric uid becomes a string by concatenation with "".
     */
    private void launchPayment(PayInfo data) {
        String risk_item = data.getRisk_item();
        String user_name = data.getUser_name();
        String busi_partner = data.getBusi_partner();
        String bank_no = data.getBank_no();
        String dt_order = data.getDt_order();
        String card_id = data.getCard_id();
        String money_order = data.getMoney_order();
        String name_goods = data.getName_goods();
        String no_agree = data.getNo_agree();
        String no_order = data.getNo_order();
        data.getMoney();
        String notify_url = data.getNotify_url();
        String oid_partner = data.getOid_partner();
        String sign = data.getSign();
        String sign_type = data.getSign_type();
        String uid = data.getUid() + "";
        String valid_order = data.getValid_order();

        PayOrder payOrder = buildPayOrder(busi_partner + "", name_goods, notify_url,
                sign_type, valid_order, uid, card_id, user_name,
                money_order + "", bank_no, no_agree, oid_partner,
                sign, no_order, dt_order, risk_item);

        AppLog.logVerbose("连连支付参数", "no_order = " + no_order);
        String orderJson = PaySignUtil.toJsonString(payOrder);
        // The order goes to SecurePayer as JSON with payHandler and what code 1, which is the only
        // code payHandler acts on; AppConfig2.enableDemo is passed through as is.
        new SecurePayer().payWithProduct(orderJson, payHandler, 1, self(), AppConfig2.enableDemo);
    }

    /**
     * Passes the account type, order id, order type and the submitted amount to the SMS page, then
     * finishes this screen so that Back does not return to it.
     */
    private void goToSmsPage(String num_id) {
        Intent intent = new Intent(self(), PaySendSmstActivity.class);
        intent.putExtra("account_type", accountType);
        intent.putExtra("num_id", num_id);
        intent.putExtra("order_type", orderType);
        intent.putExtra("zrmoney", showInfo);
        self().startActivity(intent);
        self().finish();
    }

    /**
     * Copies each PayInfo field into AppConfig under an mchnt_ key, then starts the flow through
     * requestOrder. The outcome is read back later from the same store's sdk_data in onStart.
     */
    private void launchMchntSdk(PayInfo data) {
        String name = data.getNAME();
        String bankcard = data.getBANKCARD();
        String idno = data.getIDNO();
        String idtype = data.getIDTYPE();
        String backurl = data.getBACKURL();
        String sign = data.getSIGN();
        String signtp = data.getSIGNTP();

        String userid = data.getUSERID();
        String mchntcd = data.getMCHNTCD();
        String amt = data.getAMT();
        String version = data.getVERSION();
        String type = data.getTYPE();
        String mchntorderid = data.getMCHNTORDERID();

        AppLog.logVerbose(tag + ",url&banner", "card_no = " + bankcard + "mchntcd=" + mchntcd + "title = " + title);

        AppConfig.setData(self(), "mchnt_cd", mchntcd);
        AppConfig.setData(self(), "mchnt_amt", amt);
        AppConfig.setData(self(), "mchnt_url", backurl);
        AppConfig.setData(self(), "mchnt_bank_number", bankcard);
        AppConfig.setData(self(), "mchnt_order_id", mchntorderid);
        AppConfig.setData(self(), "mchnt_user_idcard_type", idtype.toString());
        AppConfig.setData(self(), "mchnt_user_id", userid);
        AppConfig.setData(self(), "mchnt_user_idnu", idno);
        AppConfig.setData(self(), "mchnt_user_name", name);
        AppConfig.setData(self(), "mchnt_sing_key", sign);
        AppConfig.setData(self(), "mchnt_sdk_signtp", signtp);
        AppConfig.setData(self(), "mchnt_sdk_type", type);
        AppConfig.setData(self(), "mchnt_SDK_version", version);
        requestOrder.Request();
    }

    /**
     * Finishes the activity when the close action registered in onCreate is broadcast, so other
     * screens can close this one.
     */
    private class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BankToLQActivity.this.finish();
        }
    }

}
