/*
 * Confirms and pays for one transfer order. It takes the order id, amount and time from the
 * launching Intent, loads the order's display data and payment options from Transfer/OrderBuy, and
 * lets the user pick bank card (银行卡), 活期宝 or 零钱包 payment in a bottom dialog. The submit button
 * routes on payMode to submitBankTransfer, submitDayIncome or submitAddOrder; the bank path reads
 * pay_id and hands off to an SMS page, to SecurePayer (result back on the shared handler as what
 * 1) or to RequestOrder (result read from AppConfig "sdk_data" in onStart). Fields such as
 * orderNo, numId, payMoney, startDate, incomeDate, url, banner and title hold whatever the last
 * server response wrote, and are copied into the TradeFinishActivity Intent. Two broadcast
 * receivers, registered in initData and removed in onDestroy, reload the order data or close the
 * screen.
 */
package com.core.carp.trade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.month_account.SFTmessageConfirm;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.PaySignUtil;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.SecurePayer;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.fuiou.pay.activity.RequestOrder;
import com.fuiou.pay.util.AppConfig;
import com.fuiou.pay.util.MD5UtilString;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;
import model.CardItem;
import model.FuyouInfo;
import model.GiftItem;
import model.HqZRYear;
import model.LiLianInfo;
import model.PayOrder;
import model.Response;

import modelV4.NoBankZhuanruFinish;
import modelV4.PayInfo;
import modelV4.TradeBuyInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * 日增利转让支付确认页面
 */
public class DayDayUpAttornActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Registered in initData for "com.core.carp.zrrefresh" and unregistered in onDestroy; each
     * broadcast re-runs loadTradeBuyInfo so the page shows fresh server data.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Registered in initData for "com.core.carp.zrclose"; a broadcast finishes this screen, so
     * other pages can close it after a payment completes elsewhere.
     */
    private CloseReceiver closeReceiver;
    /**
     * Request code passed to startActivityForResult by submitDayIncome when the screen was not
     * opened from the web flow.
     */
    public static final int REQUEST_TRADE_FINISH = 100;
    private String cardFlag;
    private boolean fromHdWeb;
    /**
     * Created in afterInit; payWithFuyou and submitFuyouPay call Request() on it after writing the
     * SDK settings, so neither may run before afterInit.
     */
    private RequestOrder requestOrder;
    private ImageView bankLogo;
    /**
     * Holds the amount; it is filled by code (from the Intent and then from buy_money) rather than
     * typed, because initView turns off focus by touch.
     */
    private EditText moneyEdit;
    private LinearLayout tipLayout,tipLayout2;
    private LinearLayout selectLayout, closeLayout;
    private RelativeLayout bankSelectLayout,hqSelectLayout,lqSelectLayout;
    private ImageView bankCheckIcon, hqCheckIcon, changeCheckIcon;
    private TextView hqTitleView, hqLeftView, changeLeftView;
    private ImageView bankLogoView;
    private TextView depositText;
    private ImageView depositImage;
    private TextView dialogBankName, bankTail, bankWhText;
    private TextView bankNameText;
    private String eventKey;
    private Button changeButton;
    /**
     * Never changed here, so the order requests always take the true branch: ord_type "27" plus
     * gain_type "2"; the flag is also forwarded to the result and SMS pages as isDayAccount.
     */
    private boolean dayAccount = true;
    /**
     * payMoney starts at "0" and is overwritten by buildPayOrder and by most submit methods; the
     * handler uses it as the amount shown on the finish page and openSmsCode forwards it as
     * "money".
     */
    private String userName, idNo, bankCardNo, payMoney = "0";
    private String userId, productId, payMark;
    /**
     * orderId comes from the "ord_id" extra and is sent as "id" to Transfer/OrderBuy and as
     * "tuan_id" in the order requests; money starts from the "money" extra and is replaced by the
     * server's buy_money.
     */
    private String bankNo,riskNotice,orderId,money,attornTime;
    private String  bankCardName,bankCardPic;
    private LinearLayout riskLayout;
    private Dialog dialog;
    private RelativeLayout bankLayout, hqLayout, changeLayout;
    /**
     * incomeDateView first shows the Intent's "time" text, then the server's yield_sub_title once
     * Transfer/OrderBuy answers.
     */
    private TextView payLimitText,changeLeftText, hqLeftText,incomeDateView;        // 支付界面的计息时间
    /**
     * rightTitle holds the 零钱包 balance with "元" removed, so showPayDialog can parse it as a
     * number; btnTitle and leftTitle are the bank name and card-tail texts of the first payment
     * option.
     */
    private String hqBalance,leftTitle,btnTitle,rightTitle,protocolPath;
    /**
     * numId is the pending-order id returned by Order/brankOrder and passed to
     * TradeFinishActivity.
     */
    private String numId,payLimit,btnLogo,reminderUrl,otherName,cardId,self;
    /**
     * Also decides which check icon showPayDialog marks and which submit path onClick takes; set
     * only by the three rows in the dialog.
     */
    private int payMode = 0;                // 付款模式：0 银行卡支付，1 活期宝支付，2 零钱包支付
    private boolean autoRefresh = true;
    private long lastInputTime;
    /**
     * Sent with an 800 ms delay after each accepted amount edit; the handler acts only on messages
     * whose what is 1.
     */
    private static final int MSG_INPUT_CHECK = 100011;
    private static final int MSG_PAY_RESULT = 100012;
    private GiftItem gift;
    private CardItem card;
    /**
     * Starts empty and is replaced by no_order or num_id from the payment responses; passed on as
     * "order_no" to TradeFinishActivity.
     */
    private String orderNo = "";
    private boolean tuan = false;
    /**
     * Default "0", replaced in initData by the stored "daydayup_conf_id" preference and sent as
     * conf_id.
     */
    private String confId = "0";
    /**
     * Both come from Transfer/OrderBuy: secondOrderType from the second payment option and otherId
     * from other_id; submitAddOrder sends them.
     */
    private String secondOrderType = "", otherId = "0";
    private String riskRequest;
    private String otherType = "1";
    /**
     * Default 16 until Transfer/OrderBuy supplies the first option's account_type; sent by
     * submitBankTransfer and openPaySms.
     */
    private int accountTypeValue = 16;
    private String orderType = "0";        //orderType二级列表类型
    /**
     * Filled from the payment responses and copied into the TradeFinishActivity Intent by onStart
     * and the handler; they keep the previous values until a response overwrites them.
     */
    private String startDate, incomeDate, url,banner,title,moneyOrder;
    private static final int TRANSFER_MODE = 2;
    private String refundTip,bankTip,payTip,payLimitTip,lqTip,protocolTip;
    /**
     * Created with the field initializers, so it exists before any payment call hands it to
     * SecurePayer.
     */
    private Handler handler = createHandler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData reads money from the Intent before initView writes it into
        // moneyEdit, and afterInit needs the views before it fills them and starts the server
        // load.
        setContentView(R.layout.activity_day_day_up_attorn);
        initData();
        initView();
        afterInit();
        initListener();
    }

    @Override
    public void onStart() {
        // Runs on every start, including each return from another screen; a non-empty "sdk_data"
        // entry in AppConfig holds the payment result XML that this screen must act on once.
        String xmls = AppConfig.getData(this, "sdk_data");

        if (!TextUtils.isEmpty(xmls)) {
            //返回数据解析
            Response r = parseResponse(xmls);
            if (r != null) {
                // Response code "0000" opens the finish page with the order fields saved by the
                // last payment response; any other code shows the returned message.
                if ("0000".equals(r.getResponsecode())) {
                    Intent i = new Intent(this, TradeFinishActivity.class);
                    i.putExtra("order_no", orderNo);
                    i.putExtra("num_id", numId);
                    i.putExtra("show_info", moneyOrder);
                    i.putExtra("start_date", startDate);
                    i.putExtra("income_date", incomeDate);
                    i.putExtra("url", url);
                    i.putExtra("banner", banner);
                    i.putExtra("title", title);
                    i.putExtra("isTurnIn",true);
                    startActivity(i);
                } else {
                    ToastUtils.show(this, r.getResponsemsg());
                }
            }
            // Cleared even when parsing gave null, so the same result is not handled again on the
            // next onStart.
            clearSdkData();
        }
        // super.onStart runs after the result handling, so a launched TradeFinishActivity is
        // already queued when the base class starts.
        super.onStart();
    }

    /**
     * XML解析
     */
    public Response parseResponse(String xmls) {
        // Returns null for empty input, for text without "<RES", and when the parser never reaches
        // START_DOCUMENT; otherwise returns a Response with only the recognised tags filled.
        if (TextUtils.isEmpty(xmls)) {
            return null;
        }

        Response r = null;
        AppLog.logError("xml", xmls);

        //从返回的XML中提取返回参数
        int start = xmls.indexOf("<RES");
        // The text before the first "<RES" is dropped so parsing starts at that element; for
        // "abc<RES>...</RES>" start is 3 and the substring begins with "<RES>".
        if (start == -1) {
            return null;
        }

        String inputString = xmls.substring(start, xmls.length());
        // getBytes uses the platform default charset, which on Android is UTF-8 and matches the
        // "utf-8" given to the parser.
        InputStream is = new ByteArrayInputStream(inputString.getBytes());

        try {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "utf-8");
                int type = parser.getEventType();
                // START_DOCUMENT is the first event, so r exists before any START_TAG; each known
                // tag, matched ignoring case, is stored through nextText and unknown tags are
                // skipped.
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            r = new Response();
                            break;
                        case XmlPullParser.START_TAG:
                            if ("version".equalsIgnoreCase(parser.getName())) {
                                r.setVersion(parser.nextText());
                            } else if ("type".equalsIgnoreCase(parser.getName())) {
                                r.setType(parser.nextText());
                            } else if ("responsecode".equalsIgnoreCase(parser.getName())) {
                                r.setResponsecode(parser.nextText());
                            } else if ("responsemsg".equalsIgnoreCase(parser.getName())) {
                                r.setResponsemsg(parser.nextText());
                            } else if ("mchntcd".equalsIgnoreCase(parser.getName())) {
                                r.setMchntcd(parser.nextText());
                            } else if ("mchntorderid".equalsIgnoreCase(parser.getName())) {
                                r.setMchntorderid(parser.nextText());
                            } else if ("orderid".equalsIgnoreCase(parser.getName())) {
                                r.setOrderid(parser.nextText());
                            } else if ("amt".equalsIgnoreCase(parser.getName())) {
                                r.setAmt(parser.nextText());
                            } else if ("bankcard".equalsIgnoreCase(parser.getName())) {
                                r.setBankcard(parser.nextText());
                            } else if ("sign".equalsIgnoreCase(parser.getName())) {
                                r.setSign(parser.nextText());
                            }
                            break;
                    }
                    type = parser.next();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Throwable ignored) {
        }
        return r;
    }

    /**
     * 清理SDK数据
     */
    private void clearSdkData() {
        // Writing empty strings makes onStart's TextUtils.isEmpty check skip these keys until a
        // new result is stored.
        AppConfig.setData(this, "rsp_code", "");
        AppConfig.setData(this, "rsp_desc", "");
        AppConfig.setData(this, "sdk_data", "");
    }

    @Override
    protected void initData() {
        // Reads per-user preferences; confId and userId are later sent with the order requests and
        // riskNotice is only stored.
        confId = PreferenceUtils.getUserString(self(), "daydayup_conf_id");
        riskNotice = PreferenceUtils.getUserString(this, "risk_notice");
        userId = PreferenceUtils.getUserString(this, "uid");
        orderId = getIntent().getStringExtra("ord_id");
        money = getIntent().getStringExtra("money");
        attornTime = getIntent().getStringExtra("time");
        AppLog.logError("ooooooooooooooo","ord_id:"+orderId);
        AppLog.logError("ooooooooooooooo",".attromMoney:"+money);

       // event_key is optional; when absent eventKey stays null and the order requests leave it
       // out.
       Intent intent = getIntent();
        if (intent.hasExtra("event_key")) {
            eventKey = intent.getStringExtra("event_key");
        }
        // The receivers are registered here and must stay paired with the two unregisterReceiver
        // calls in onDestroy.
        refreshReceiver = new RefreshReceiver();
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.core.carp.zrrefresh");
        registerReceiver(refreshReceiver, intentFilter);
        IntentFilter intentLCFilter = new IntentFilter();
        intentLCFilter.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, intentLCFilter);
    }

    @Override
    protected void initView() {
        findViewById(R.id.day_add_protocol).setOnClickListener(this);
        // The title help icon is hidden, yet its click case in onClick still opens the explanation
        // page.
        findViewById(R.id.title_img).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_center_two)).setText("支付确认");
        ((ImageView) findViewById(R.id.title_img)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_back_two)).setOnClickListener(this);
        bankSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_bank);
        incomeDateView =(TextView) findViewById(R.id.tv_incomeDate);    //支付方式零钱包：计息时间
        bankSelectLayout.setOnClickListener(this);
        hqSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_hq);
        hqSelectLayout.setOnClickListener(this);
        lqSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_lq);
        lqSelectLayout.setOnClickListener(this);
        depositText = (TextView) findViewById(R.id.tv_cun);
        depositImage = (ImageView) findViewById(R.id.iv_cun);
        hqLeftView = (TextView) findViewById(R.id.tv_myHqLeft);
        changeLeftView = (TextView) findViewById(R.id.tv_myChangeLeft);
        bankCardPic = PreferenceUtils.getUserString(this, "pic_bank_card");
        // noticeText is declared near the end of the class; it is made visible here and receives
        // sub_title from Transfer/OrderBuy.
        noticeText = (TextView) findViewById(R.id.tv_xiane);
        noticeText.setVisibility(View.VISIBLE);
        bankLogo = (ImageView) findViewById(R.id.img_banklog);
        bankNameText = (TextView) findViewById(R.id.tv_bankname);
        bankWhText = (TextView) findViewById(R.id.tv_bankwh);
        changeButton = (Button) findViewById(R.id.btn_mybank_change);
        moneyEdit = (EditText) findViewById(R.id.edt_money);
        // Prefills the amount from the Intent; setText fires the TextWatcher below, which runs the
        // amount rules and the button refresh.
        moneyEdit.setText(money);
        moneyEdit.setFocusableInTouchMode(false);
        // Integer input for the default bank-card mode; the 活期宝 and 零钱包 rows switch to decimal
        // input.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        riskLayout = (LinearLayout) findViewById(R.id.ly_gaozhishu);    //风险告知书
        riskLayout.setOnClickListener(this);
        // Caps the amount at 10 characters, so, for example, "1234567.89" fits and "12345678.90"
        // cannot.
        moneyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A lone "0" is cleared; that setText re-enters this callback with empty text,
                // which then skips every rule below.
                if (charSequence.length() == 1 && charSequence.toString().equals("0")) {
                    moneyEdit.setText("");
                }
                // Runs before the rules, so the button reflects the text as received, even if a
                // later rule rewrites it.
                refreshButtonState();
                if (charSequence.toString().contains(".")) {
                    // Keeps at most two decimals: for "12.345", indexOf(".") is 2 and 6 - 1 - 2 =
                    // 3 > 2, so the text becomes subSequence(0, 5) = "12.34" with the cursor at
                    // the end.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        moneyEdit.setText(charSequence);
                        moneyEdit.setSelection(charSequence.length());
                    }
                }
                // Text that is only "." becomes "0." with the cursor after the dot, so the amount
                // never starts with a bare decimal point.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    moneyEdit.setText(charSequence);
                    moneyEdit.setSelection(2);
                }

                // A leading zero must be followed by ".": "05" is cut to "0" and the method
                // returns without scheduling a check, while "0.5" passes through.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        moneyEdit.setText(charSequence.subSequence(0, 1));
                        moneyEdit.setSelection(moneyEdit.getText().length());
                        return;
                    }
                }
                // Marks the time of the last accepted edit and schedules the 800 ms
                // MSG_INPUT_CHECK message.
                lastInputTime = System.currentTimeMillis();
                Message msg = Message.obtain();
                msg.what = MSG_INPUT_CHECK;
                handler.sendMessageDelayed(msg, 800);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        changeButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        // The server load is asynchronous, so incomeDateView shows attornTime first and is
        // overwritten by yield_sub_title when Transfer/OrderBuy answers.
        refreshButtonState();
        loadTradeBuyInfo();//添加订单信息接口
        if(!TextUtils.isEmpty(attornTime)){
            incomeDateView.setText(attornTime);
        }
        requestOrder = new RequestOrder(this);
    }

    /**
     * The submit button is clickable only while the amount text is non-empty; only the background
     * changes between the two states, the text colour stays white.
     */
    private void refreshButtonState() {
        if (!StringUtil.isEmpty(moneyEdit.getText().toString())) {
            changeButton.setClickable(true);
            changeButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            changeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            changeButton.setClickable(false);
            changeButton.setBackgroundResource(R.drawable.btn_clickfalse);
            changeButton.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; both receivers were registered in initData, so they can be
        // removed unconditionally here.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(closeReceiver);
    }

    //调取接口获取转让购买页面信息接口 Transfer/OrderBuy 添加转让订单确认提交支付页面
    public void loadTradeBuyInfo() {
        // Sends the order id as "id" and fills the page from the reply; the first btn_data entry
        // must exist because it supplies the bank option, and a second entry, when present,
        // supplies the 零钱包 option.
        showLoading();
        HttpClient.postPair("Transfer/OrderBuy", new HttpObserver<TradeBuyInfo>() {
            @Override
            public void onSuccess(TradeBuyInfo data) {
                AppLog.logError("确认转让购买页面的信息 ", data.toString());
                reminderUrl = data.getReminder_url();    //风险告知书
                // Only is_reminder "2" makes the risk notice row visible; other values leave it as
                // the layout set it.
                if("2".equals(data.getIs_reminder())){   //风险提示
                    riskLayout.setVisibility(View.VISIBLE);
                }
                otherId = data.getOther_id();
                otherType =data.getOther_type()+"";
                noticeText.setText(data.getSub_title());
                // Triggers the TextWatcher again, so the amount rules and button refresh apply to
                // the server amount; money is then set to the same value for the submit calls.
                moneyEdit.setText(data.getBuy_money());
                money = data.getBuy_money();
                incomeDateView.setText(data.getYield_sub_title());
                // orderType, accountTypeValue and the bank texts all come from the first option;
                // submitBankTransfer and openPaySms send these values.
                orderType =data.getBtn_data().get(0).getOrder_type()+"";
                accountTypeValue = data.getBtn_data().get(0).getAccount_type();//账号类型
                btnTitle = data.getBtn_data().get(0).getBtn_title();//银行名称
                btnLogo = data.getBtn_data().get(0).getBtn_logo();//银行图标
                leftTitle =data.getBtn_data().get(0).getLeft_title();//银行x尾号
                bankNameText.setText(btnTitle);
                bankWhText.setText(leftTitle);
                ImageLoader.load(btnLogo, bankLogo);
                if(data.getBtn_data().size() > 1){
                    secondOrderType =data.getBtn_data().get(1).getOrder_type()+"";
                    // The balance text loses "元" so that, for example, "250.00元" becomes "250.00"
                    // and Double.valueOf in showPayDialog can parse it.
                    rightTitle = data.getBtn_data().get(1).getRight_title().replace("元", "");  //零钱包的可用金额
                }
                depositText.setText(data.getCun_remark());
                ImageLoader.load(data.getCun_img(),depositImage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the loading view always closes.
                dismissLoading();
            }
        },Pair.create("id",orderId));
    }
    /**
     * 连连支付信息提交
     * @param money
     */
    private void submitLianlianPay(final String money) {
        // Builds the same order parameters as the other submit methods, posts them to llPayPath
        // and, on success, starts the SecurePayer flow whose result arrives on the handler.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("type", "4");
        params.put("money", money);

        if (dayAccount) {
            params.put("ord_type", "27");
            params.put("gain_type", "2");
        } else {
            params.put("ord_type", "2");
        }

        // The card id comes from card when set, otherwise from cardId, and is left out when both
        // are missing.
        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }
        // isTuan is always sent, as "1" or "0"; tuan_id is added only when an order id exists.
        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        ApiClient.postMapParams(AppConfig2.llPayPath, params, new AsyncHttpResponseHandler() {
            private String strData;
            private PayOrder payOrder;

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, "网络错误,请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DayDayUpAttornActivity.this.dismissLoading();
                try {
                    // Every response here is unwrapped the same way: trim, ResponseDecoder.decode,
                    // read "des_data", DES-decrypt it with signKeyPrimary, then parse the JSON.
                    strData = new String(responseBody, "UTF-8").trim();
                    strData = ResponseDecoder.decode(strData);
                    String desData = new JSONObject(strData).getString("des_data");
                    String jsonStr = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                    // A leading U+FEFF would make Gson reject the JSON, so it is removed first.
                    if (jsonStr.startsWith("\uFEFF")) {
                        jsonStr = stripBom(jsonStr);
                    }
                    AppLog.logError(tag + ",url=" + AppConfig2.llPayPath, jsonStr);
                    Gson gson = new Gson();
                    BaseModel<LiLianInfo> baseModel = gson.fromJson(jsonStr, new TypeToken<BaseModel<LiLianInfo>>() {
                    }.getType());
                    if (baseModel.isSuccess()) {
                        LiLianInfo item = baseModel.getData();
                        String risk_item = item.getRisk_item();
                        String acct_name = item.getAcct_name();
                        String busi_partner = item.getBusi_partner();
                        String card_no = item.getCard_no();
                        String dt_order = item.getDt_order();
                        String id_no = item.getId_no();
                        String money_order = item.getMoney_order();
                        String name_goods = item.getName_goods();
                        String no_agree = item.getNo_agree();
                        String no_order = item.getNo_order();
                        String money = item.getMoney();
                        // orderNo keeps its previous value when no_order is empty, and the updated
                        // value is what buildPayOrder receives below.
                        if (!TextUtils.isEmpty(no_order)) {
                            orderNo = no_order;
                        }
                        String notify_url = item.getNotify_url();
                        String oid_partner = item.getOid_partner();
                        String sign = item.getSign();
                        String sign_type = item.getSign_type();
                        String user_id = item.getUser_id();
                        String valid_order = item.getValid_order();
                        url = item.getUrl();
                        banner = item.getBanner();
                        title = item.getTitle();
                        startDate = item.getStart_date();
                        incomeDate = item.getIncome_date();
                        // buildPayOrder also sets payMoney from the response's money, which the
                        // handler later shows on the finish page.
                        payOrder = buildPayOrder(busi_partner + "", name_goods, notify_url, sign_type, valid_order, user_id, id_no, acct_name, money_order + "", card_no, no_agree, oid_partner, sign, orderNo, dt_order, risk_item, money);
                        String bizContent = PaySignUtil.toJsonString(payOrder);
                        SecurePayer SecurePayer = new SecurePayer();
                        // The handler is the same one created at construction; it reads the
                        // payment result from messages with what 1.
                        SecurePayer.payWithProduct(bizContent, handler, 1, DayDayUpAttornActivity.this, AppConfig2.enableDemo);

                    } else if (baseModel.isLoginPass()) {
                        LoginGuard.toLogin(DayDayUpAttornActivity.this);
                    } else {
                        if (DayDayUpAttornActivity.this != null) {
                            ToastUtils.show(DayDayUpAttornActivity.this, baseModel.getMsg());
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 富友信息提交
     * @param money
     */
    private void submitFuyouPay(final String money) {
        // Same parameters as submitLianlianPay but posted to fypayPath; on success it writes the
        // SDK settings into AppConfig and starts RequestOrder, whose outcome is later read from
        // "sdk_data" in onStart.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("type", "4");
        params.put("money", money);

        if (dayAccount) {
            params.put("ord_type", "27");
            params.put("gain_type", "2");
        } else {
            params.put("ord_type", "2");
        }


        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }
        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        ApiClient.postMapParams(AppConfig2.fypayPath, params, new AsyncHttpResponseHandler() {

            private String strData;

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, "网络错误,请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DayDayUpAttornActivity.this.dismissLoading();
                try {
                    strData = new String(responseBody, "UTF-8").trim();
                    strData = ResponseDecoder.decode(strData);
                    String desData = new JSONObject(strData).getString("des_data");
                    String jsonStr = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                    if (jsonStr.startsWith("\uFEFF")) {
                        jsonStr = stripBom(jsonStr);
                    }
                    Gson gson = new Gson();
                    BaseModel<FuyouInfo> baseModel = gson.fromJson(jsonStr, new TypeToken<BaseModel<FuyouInfo>>() {
                    }.getType());
                    if (baseModel.isSuccess()) {
                        FuyouInfo item = baseModel.getData();
                        String acct_name = item.getAcct_name();
                        String card_no = item.getCard_no();
                        String id_no = item.getId_no();
                        // moneyOrder is saved because onStart passes it to the finish page as
                        // "show_info".
                        moneyOrder = item.getMoney_order();
                        String no_order = item.getNo_order();
                        String id_type = item.getId_type();
                        if (!TextUtils.isEmpty(no_order)) {
                            orderNo = no_order;
                        }
                        String backurl = item.getBackurl();
                        String sign = item.getSign();
                        String signtp = item.getSigntp();
                        String uid = item.getUid();
                        String mchntcd = item.getMchntcd();
                        String fy_key = item.getFy_key();
                        String amt = item.getAmt();
                        startDate = item.getStart_date();
                        incomeDate = item.getIncome_date();
                        url = item.getUrl();
                        banner = item.getBanner();
                        title = item.getTitle();
                        AppLog.logError(tag + ",url&banner", "card_no = " + card_no + "mchntcd=" + mchntcd + "title = "+title);
                        // The MD5 input is the fields joined with "|" in a fixed order, led by
                        // "02" and "2.0", the same values written below as mchnt_sdk_type and
                        // mchnt_SDK_version.
                        String fysign = MD5UtilString.MD5Encode("02|2.0|" + mchntcd + "|" + orderNo + "|" + uid + "|" + amt + "|" + card_no + "|" + backurl + "|" + acct_name + "|" + id_no + "|" + id_type + "|" + fy_key);
                        //配置 SDK 参数
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_cd", mchntcd);                // 商户号
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_amt", amt);                   // 支付金额
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_url", backurl);               // 后台通知地址
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_bank_number", card_no);        // 银行卡号
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_order_id", orderNo);          // 订单号
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_user_idcard_type", id_type.toString());    // 证件类型
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_user_id", uid);                // 用户号
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_user_idnu", id_no);           // 证件号
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_user_name", acct_name);       // 用户姓名
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_sing_key", fysign);           // MD5签名数据
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_sdk_signtp", "MD5");          // 签名类型

                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_sdk_type", "02");             // 商户操作类型
                        AppConfig.setData(DayDayUpAttornActivity.this, "mchnt_SDK_version", "2.0");         // SDK版本
                        //调起 SDK
                        requestOrder.Request();
                    } else {
                        ToastUtils.show(DayDayUpAttornActivity.this, baseModel.getMsg());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static final String stripBom(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return xml;
        }
        if (xml.startsWith("\uFEFF")) {
            xml = xml.substring(1);
        }
        return xml;
    }

    /**
     * Copies the server-supplied values into a PayOrder and sets payMoney from money as a side
     * effect.
     */
    private PayOrder buildPayOrder(String partner, String name_goods, String notify_url, String sign_type, String valid_order, String user_id, String id_no, String acct_name,
                                   String money_order, String card_no, String no_agree, String oid_partner, String sign,
                                   String extraNo_order, String dt_order, String risk_item, String money) {
        payMoney = money;
        PayOrder order = new PayOrder();
        order.setBusi_partner(partner);
        // 交易单号
        order.setNo_order(extraNo_order);
        // 交易日期
        order.setDt_order(dt_order);
        // 商品名称
        order.setName_goods(name_goods);
        // 服务器异步通知地址
        order.setNotify_url(notify_url);
        // 签名方式
        order.setSign_type(sign_type);
        // 订单有效期
        order.setValid_order(valid_order);
        // 商户用户唯一标识
        order.setUser_id(user_id);
        // 证件号
        order.setId_no(id_no);
        // 姓名
        order.setAcct_name(acct_name);
        // 交易金额
        order.setMoney_order(money_order);
        // 卡号
        order.setCard_no(card_no);                          //卡号
        order.setNo_agree(no_agree);                        // 支付协议号
        order.setRisk_item(risk_item);                      // 支付风控参数
        // 连连钱包支付平台用户号
        order.setOid_partner(oid_partner);
        // beforeSign is only written to the log; the order carries the sign value received from
        // the server, not one computed here.
        String beforeSign = PaySignUtil.toSignContent(order);
        order.setSign(sign);
        AppLog.logError(tag + ",order", "order=" + beforeSign);
        return order;
    }

    /**
     * Payment results arrive as messages with what 1 whose obj is a JSON string; ret_code "0000"
     * with result_pay SUCCESS opens the finish page, "2008" with PROCESSING shows ret_msg, and
     * every other case shows retMsg.
     */
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String strData = (String) msg.obj;
                if (msg.what == 1) {// 支付消息返回
                    JSONObject jsonObject = PaySignUtil.parseJson(strData);
                    String retCode = jsonObject.optString("ret_code");
                    String retMsg = jsonObject.optString("ret_msg");
                    if ("0000".equals(retCode)) {
                        // 验签成功。显示支付结果
                        String paySucc = jsonObject.optString("result_pay");
                        if ("SUCCESS".equalsIgnoreCase(paySucc)) {
                            // With an empty payMoney a successful payment does nothing visible;
                            // otherwise the amount is reported to MobclickAgent as "_ct_" before
                            // the finish page opens.
                            if (payMoney != null && !"".equals(payMoney)) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("_ct_", payMoney);
                                MobclickAgent.onEvent(DayDayUpAttornActivity.this, "lianlian_turn_in", params);
                                Intent i = new Intent(DayDayUpAttornActivity.this, TradeFinishActivity.class);
                                i.putExtra("num_id",numId);
                                i.putExtra("order_no", orderNo);
                                i.putExtra("show_info", payMoney);
                                i.putExtra("isFromHDWeb", fromHdWeb);
                                i.putExtra("is_card", cardFlag);
                                i.putExtra("isDayAccount", dayAccount);
                                i.putExtra("start_date", startDate);
                                i.putExtra("income_date", incomeDate);
                                i.putExtra("banner", banner);
                                i.putExtra("url", url);
                                i.putExtra("title", title);
                                i.putExtra("isTurnIn",true);
                                startActivity(i);
                                // Only the web-launched flow closes this screen; otherwise it
                                // stays under the finish page.
                                if (fromHdWeb) {
                                    finish();
                                }
                            }
                        } else {
                            ToastUtils.show(DayDayUpAttornActivity.this, retMsg);
                        }
                    } else if ("2008".equals(retCode)) {
                        // 订单处理中。显示处理中，和错误信息
                        String paySucc = jsonObject.optString("result_pay");

                        // 当result_pay为PROCESSING，订单状态为处理中，订单可能成功，可能失败
                        if ("PROCESSING".equalsIgnoreCase(paySucc)) {
                            ToastUtils.show(DayDayUpAttornActivity.this, jsonObject.optString("ret_msg"));
                        }
                    } else {
                        ToastUtils.show(DayDayUpAttornActivity.this, retMsg);
                    }
                }
                super.handleMessage(msg);
            }

            ;
        };
    }

    /**
     * Stores the amount in payMoney, posts the order parameters plus productId to sftSmsPath and,
     * on code 1000, opens SFTmessageConfirm with type "2" and the amount; any other code shows the
     * server's msg.
     */
    public void requestSmsCode(final String money) {
        payMoney = money;
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("id", productId);
        params.put("money", money);
        params.put("type", "4");

        if (dayAccount) {
            params.put("ord_type", "27");
            params.put("gain_type", "2");
        } else {
            params.put("ord_type", "2");
        }

        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }

        ApiClient.postMapParams(AppConfig2.sftSmsPath, params, new AsyncHttpResponseHandler() {
            private String strData;

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, "网络错误,请重试");

            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                DayDayUpAttornActivity.this.dismissLoading();

                try {
                    // Unlike the other unwrapping paths the raw text is not trimmed before
                    // decoding.
                    strData = new String(bytes, "UTF-8");
                    strData = ResponseDecoder.decode(strData);
                    JSONObject jsonObject = new JSONObject(strData);
                    String desData = jsonObject.getString("des_data");
                    String jsonStr = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                    AppLog.logError(tag + ",url=" + AppConfig2.sftSmsPath, jsonStr);

                    JSONObject rspJson = new JSONObject(jsonStr);
                    int code = rspJson.getInt("code");
                    if (code == 1000) {
                        //成功
                        Intent intent = new Intent(DayDayUpAttornActivity.this, SFTmessageConfirm.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("sftmoney", money);
                        intent.putExtra("isDayAccount", dayAccount);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(DayDayUpAttornActivity.this, rspJson.getString("msg"));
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
     * 提交代付订单，成功后打开短信验证码页
     */
    protected void submitTransIn(final String money) {
        // Posts the order to replacePayPath; code 1000 opens the SMS page with the returned
        // trans_id and the isRelacePay flag, 1001 shows msg, and other codes do nothing.
        payMoney = money;
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("type", "4");
        params.put("money", money);

        if (dayAccount) {
            params.put("ord_type", "27");
            params.put("gain_type", "2");
        } else {
            params.put("ord_type", "2");
        }

        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        ApiClient.postMapParams(AppConfig2.replacePayPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, getResources().getString(R.string.default_error));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                DayDayUpAttornActivity.this.dismissLoading();

                try {
                    String strData = new String(bytes, "UTF-8");
                    strData = ResponseDecoder.decode(strData);
                    JSONObject jsonObject = new JSONObject(strData);
                    String desData = jsonObject.getString("des_data");
                    String jsonStr = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);

                    AppLog.logError(tag + ",url=" + AppConfig2.replacePayPath, jsonStr);

                    JSONObject rspJson = new JSONObject(jsonStr);
                    int code = rspJson.getInt("code");
                    switch (code) {
                        case 1000:
                            //返回成功，打开短信验证码页
                            JSONObject data = rspJson.getJSONObject("data");
                            String transId = data.getString("trans_id");
                            openSmsCode(false, transId, false, true, false);
                            break;
                        case 1001:
                            String msg = rspJson.getString("msg");
                            ToastUtils.show(DayDayUpAttornActivity.this, msg);
                            break;
                        default:
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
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
     * 提交支付订单，成功后打开短信验证码页
     *
     * @param money
     */
    protected void submitOrderNo(final String money) {
        // Posts with "u_id" instead of "uid"; code 1000 opens the SMS page for the returned
        // order_no, 1001 shows msg, and 1100 opens it in real-name binding mode with no order
        // number.
        payMoney = money;
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("u_id", userId);
        params.put("type", "4");
        params.put("money", money);

        if (dayAccount) {
            params.put("ord_type", "27");
            params.put("gain_type", "2");
        } else {
            params.put("ord_type", "2");
        }

        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        ApiClient.postMapParams(AppConfig2.baofapiPayOrderPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, getResources().getString(R.string.default_error));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                DayDayUpAttornActivity.this.dismissLoading();

                try {
                    String strData = new String(bytes, "UTF-8");
                    strData = ResponseDecoder.decode(strData);
                    JSONObject jsonObject = new JSONObject(strData);
                    String desData = jsonObject.getString("des_data");
                    String jsonStr = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);

                    AppLog.logError(tag + ",url=" + AppConfig2.payOrderPath, jsonStr);

                    JSONObject rspJson = new JSONObject(jsonStr);
                    int code = rspJson.getInt("code");
                    switch (code) {
                        case 1000:
                            //返回成功，打开短信验证码页
                            JSONObject data = rspJson.getJSONObject("data");
                            String orderNo = data.getString("order_no");
                            openSmsCode(false, orderNo, false, false, false);
                            break;
                        case 1001:
                            String msg = rspJson.getString("msg");
                            ToastUtils.show(DayDayUpAttornActivity.this, msg);
                            break;
                        case 1100:
                            // 需要实名绑卡
                            openSmsCode(true, "", false, false, false);
                            break;
                        default:
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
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
     * 富友支付下单
     *
     * @param money
     */
    protected void submitQuickOrder(final String money) {
        // Same request shape as submitOrderNo but posted to fuyouOrderPath; on code 1000 the SMS
        // page opens with isFromFuYou set.
        payMoney = money;
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("u_id", userId);
        params.put("type", "4");
        params.put("money", money);

        if (dayAccount) {
            params.put("ord_type", "27");
            params.put("gain_type", "2");
        } else {
            params.put("ord_type", "2");
        }

        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }

        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }

        ApiClient.postMapParams(AppConfig2.fuyouOrderPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, getResources().getString(R.string.default_error));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                DayDayUpAttornActivity.this.dismissLoading();

                try {
                    String strData = new String(bytes, "UTF-8");
                    strData = ResponseDecoder.decode(strData);
                    JSONObject jsonObject = new JSONObject(strData);
                    String desData = jsonObject.getString("des_data");
                    String jsonStr = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);

                    AppLog.logError(tag + ",url=" + AppConfig2.fuyouOrderPath, jsonStr);

                    JSONObject rspJson = new JSONObject(jsonStr);
                    int code = rspJson.getInt("code");
                    switch (code) {
                        case 1000:
                            //返回成功，打开短信验证码页
                            JSONObject data = rspJson.getJSONObject("data");
                            String orderNo = data.getString("order_no");
                            openSmsCode(false, orderNo, true, false, false);
                            break;
                        case 1001:
                            String msg = rspJson.getString("msg");
                            ToastUtils.show(DayDayUpAttornActivity.this, msg);
                            break;
                        default:
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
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
     * Same request shape, posted to jdPayOrderPath; on code 1000 the SMS page opens with isjdpay
     * set; this method does not touch payMoney.
     */
    protected void submitOrderNoGain(final String money) {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("u_id", userId);
        params.put("type", "4");
        params.put("money", money);

        if (dayAccount) {
            params.put("ord_type", "27");
            params.put("gain_type", "2");
        } else {
            params.put("ord_type", "2");
        }

        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }

        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        ApiClient.postMapParams(AppConfig2.jdPayOrderPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, getResources().getString(R.string.default_error));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                DayDayUpAttornActivity.this.dismissLoading();

                try {
                    String strData = new String(bytes, "UTF-8");
                    strData = ResponseDecoder.decode(strData);
                    JSONObject jsonObject = new JSONObject(strData);
                    String desData = jsonObject.getString("des_data");
                    String jsonStr = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);

                    AppLog.logError(tag + ",url=" + AppConfig2.jdPayOrderPath, jsonStr);

                    JSONObject rspJson = new JSONObject(jsonStr);
                    int code = rspJson.getInt("code");
                    switch (code) {
                        case 1000:
                            //返回成功，打开短信验证码页
                            JSONObject data = rspJson.getJSONObject("data");
                            String orderNo = data.getString("order_no");
                            openSmsCode(false, orderNo, false, false, true);
                            break;
                        case 1001:
                            String msg = rspJson.getString("msg");
                            ToastUtils.show(DayDayUpAttornActivity.this, msg);
                            break;
                        default:
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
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
     * Each boolean becomes an Intent extra for SMSCodeActivity; order_no is added only when
     * non-empty, so the real-name call with "" leaves it out, and money is whatever payMoney
     * holds.
     */
    private void openSmsCode(boolean isRealNameBind, String orderNo, boolean isFromFuYou, boolean isRelacePay, boolean isJdPay) {
        Intent tideIntent = new Intent();
        tideIntent.putExtra("uid", userId);

        if (!TextUtils.isEmpty(orderNo)) {
            tideIntent.putExtra("order_no", orderNo);
        }

        if (isRealNameBind) {
            tideIntent.putExtra("isRealNameBind", true);
        } else {
            tideIntent.putExtra("isRealNameBind", false);
        }

        tideIntent.putExtra("isFromFuYou", isFromFuYou);
        tideIntent.putExtra("isRelacePay",isRelacePay);
        tideIntent.putExtra("isjdpay",isJdPay);

        tideIntent.putExtra("isDayAccount", dayAccount);
        tideIntent.putExtra("money", payMoney);

        tideIntent.setClass(this, SMSCodeActivity.class);
        startActivity(tideIntent);
    }
    /**
     * Inflates a new dialog on every call and rebinds the dialog fields to its views, so the check
     * icons changed in onClick always belong to the last dialog shown.
     */
    private void showPayDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.message_send_again_dialog, null);
        selectLayout = (LinearLayout) dialogView.findViewById(R.id.ll_select);
        closeLayout =(LinearLayout) dialogView.findViewById(R.id.ll_close);
        bankLogoView = (ImageView) dialogView.findViewById(R.id.iv_bankLogo);
        hqCheckIcon = (ImageView) dialogView.findViewById(R.id.iv_selectHq);
        changeCheckIcon = (ImageView) dialogView.findViewById(R.id.iv_selectChange);
        bankCheckIcon = (ImageView) dialogView.findViewById(R.id.iv_selectBank);
        dialogBankName = (TextView) dialogView.findViewById(R.id.tv_bankName);
        bankTail = (TextView) dialogView.findViewById(R.id.tv_bankTail);
        bankLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_bank);
        hqLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_hq);
        payLimitText = (TextView) dialogView.findViewById(R.id.tv_pay_limit);
        changeLeftText = (TextView) dialogView.findViewById(R.id.tv_changeLeft);
        hqLeftText = (TextView) dialogView.findViewById(R.id.tv_hqLeft);
        // Shows the 零钱包 balance saved by loadTradeBuyInfo, with "元" added back for display.
        changeLeftText.setText("零钱可用金额" + rightTitle + "元");    //零钱可用金额
        changeLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_change);
        dialogBankName.setText(btnTitle);
        bankTail.setText(leftTitle);
        payLimitText.setText(payLimit);                     //一笔限额
        ImageLoader.load(btnLogo, bankLogoView);
        selectLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        hqLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y equals the display height and the width fills the screen, which places the dialog at
        // the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Marks the current payMode: 1 ticks 活期宝, 2 ticks 零钱包, and any other value ticks the bank
        // card.
        if (payMode == 1) {
            bankCheckIcon.setVisibility(View.INVISIBLE);
            hqCheckIcon.setVisibility(View.VISIBLE);
            changeCheckIcon.setVisibility(View.INVISIBLE);
        } else if (payMode == 2) {
            bankCheckIcon.setVisibility(View.INVISIBLE);
            hqCheckIcon.setVisibility(View.INVISIBLE);
            changeCheckIcon.setVisibility(View.VISIBLE);

        } else {
            bankCheckIcon.setVisibility(View.VISIBLE);
            hqCheckIcon.setVisibility(View.INVISIBLE);
            changeCheckIcon.setVisibility(View.INVISIBLE);

        }

        // The 活期宝 row appears only when hqBalance is set and at least 100; for example "99.5"
        // hides it and "100" shows it.
        if (!TextUtils.isEmpty(hqBalance) && Double.valueOf(hqBalance) >= 100) {
            hqLayout.setVisibility(View.VISIBLE);
        } else {
            hqLayout.setVisibility(View.GONE);
        }

        // Same rule for the 零钱包 row using the balance from the second payment option: "85.5" hides
        // the row and "120" shows it.
        if (!TextUtils.isEmpty(rightTitle) && Double.valueOf(rightTitle) >= 100) {
            changeLayout.setVisibility(View.VISIBLE);
        } else {
            changeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加渠道订单
     */
    public void submitAddOrder(String amount) {
        // Starts from HttpClient.baseParams and sends account_type "49", the second option's order
        // type and the conf_id, other_id and other_type values from the page load; on success it
        // opens the finish page and closes this screen.
        showLoading();
        Map<String, String> params = HttpClient.baseParams();
        params.put("account_type", "49");//账户类型
        params.put("order_type", secondOrderType);//订单类型
        params.put("money", amount);//金额
        params.put("other_id", otherId);
        params.put("conf_id", confId);
        params.put("other_type", otherType);
        HttpClient.post("Order/AddOrder", new HttpObserver<NoBankZhuanruFinish>() {

            @Override
            public void onSuccess(NoBankZhuanruFinish finish) {
                dismissLoading();
                AppLog.logError("订单转入转出（非银行卡转入）", finish.toString());
                Intent intent = new Intent(self(),TradeFinishActivity.class);
                intent.putExtra("isFromHDWeb", fromHdWeb);
                intent.putExtra("num_id",finish.getNum_id());
                intent.putExtra("order_type", orderType);
                // The finish page receives the first option's orderType with the fixed
                // account_type 49 used in the request.
                intent.putExtra("account_type", 49);
                startActivity(intent);
                self().finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }
        }, params);
    }

    // 活期宝转入
    public void submitDayIncome(final String money) {
        // Posts to currentToTransferPath with gain_type "2" but no ord_type; code 1000 opens the
        // finish page, 1044 sends the user to login, and any other code shows msg.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("type", "4");
        params.put("money", money);
        params.put("gain_type", "2");
        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }

        if (tuan) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }

        if (!TextUtils.isEmpty(orderId)) {
            params.put("tuan_id", orderId);
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        if (card != null) {
            params.put("cid", card.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            params.put("cid", cardId);
        }
        ApiClient.postMapParams(AppConfig2.currentToTransferPath, params, new AsyncHttpResponseHandler() {
            private String strData;

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                DayDayUpAttornActivity.this.dismissLoading();
                ToastUtils.show(DayDayUpAttornActivity.this, "网络错误,请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                DayDayUpAttornActivity.this.dismissLoading();

                try {
                    strData = new String(bytes, "UTF-8");
                    strData = ResponseDecoder.decode(strData);
                    AppLog.logError(tag + ",response=" + AppConfig2.currentToTransferPath, strData);
                    JSONObject jsonObject1 = new JSONObject(strData);
                    String desData = jsonObject1.getString("des_data");
                    String text = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                    AppLog.logError(tag + ",url=" + AppConfig2.currentToTransferPath, text);

                    JSONObject rootObject = new JSONObject(text);
                    int code = rootObject.getInt("code");
                    if (code == 1000) {
                        String data = rootObject.getString("data");
                        Gson parser = new Gson();
                        HqZRYear item = parser.fromJson(data, new TypeToken<HqZRYear>() {
                        }.getType());
                        String num_id = item.getNum_id();
                        if (!TextUtils.isEmpty(num_id)) {
                            // orderNo becomes num_id when it is non-empty, and payMoney becomes
                            // the response money shown as "show_info".
                            orderNo = num_id;
                        }
                        payMoney = item.getMoney();
                        String start_date = item.getStart_date();
                        String income_date = item.getIncome_date();
                        String url = item.getUrl();
                        String title = item.getTitle();

                        Intent i = new Intent(DayDayUpAttornActivity.this, TradeFinishActivity.class);
                        i.putExtra("num_id", num_id);
                        i.putExtra("isFromHDWeb", fromHdWeb);
                        i.putExtra("isDayAccount", true);
                        i.putExtra("order_no", orderNo);
                        i.putExtra("show_info", payMoney);
                        i.putExtra("start_date", start_date);
                        i.putExtra("income_date", income_date);
                        i.putExtra("banner", item.getBanner());
                        i.putExtra("url", url);
                        i.putExtra("title", title);
                        i.putExtra("isArrive",true);
                        i.putExtra("isTurnIn", true);
                        i.putExtra("order_type",orderType);      //日增利支付方式二级
                        i.putExtra("account_type",accountTypeValue);     //账号类型一级
                        // Only the non-web flow waits for a result with REQUEST_TRADE_FINISH; the
                        // web flow starts the finish page plainly.
                        if (fromHdWeb) {
                            startActivity(i);
                        } else {
                            startActivityForResult(i, REQUEST_TRADE_FINISH);
                        }

                    } else if (code == 1044) {
                        LoginGuard.toLogin(DayDayUpAttornActivity.this);
                    } else {
                        ToastUtils.show(DayDayUpAttornActivity.this, rootObject.getString("msg"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    ToastUtils.show(DayDayUpAttornActivity.this, getResources().getString(R.string.default_error));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(DayDayUpAttornActivity.this, getResources().getString(R.string.default_error));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(DayDayUpAttornActivity.this, getResources().getString(R.string.default_error));
                }
            }
        });
    }
    /**
     * Declared here but bound in initView and filled from sub_title by loadTradeBuyInfo.
     */
    private TextView noticeText;

    private void onBindResult(boolean isRealName) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mybank_change:        //转入按钮
                // Submission is skipped only when orderId equals ""; the amount sent is the money
                // field that loadTradeBuyInfo set from buy_money.
                if(!"".equals(orderId) ){
                    if (payMode == 0) {             //银行卡支付
                        submitBankTransfer(money);
                    } else if (payMode == 1) {      //活期宝支付
                        submitDayIncome(money);
                    } else if (payMode == 2) {      //零钱包支付
                        submitAddOrder(money);
                    }
                }
                break;
            case R.id.day_add_protocol:         // 日增息协议
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("title", "日增息协议");
                // Opens the agreement page with protocolPath as it is currently set.
                intent.putExtra("path", protocolPath);
                startActivity(intent);
                break;
            case R.id.layout_back_two:          // 返回
                finish();
                break;

            // Both the select and close areas of the dialog just close it, leaving payMode
            // unchanged.
            case R.id.ll_select:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ll_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ly_gaozhishu:             //风险告知书
                Intent iet = new Intent(this, WebViewActivity.class);
                iet.putExtra("title", "风险告知书");
                // reminderUrl comes from reminder_url in the Transfer/OrderBuy reply.
                iet.putExtra("path", reminderUrl);
                startActivity(iet);
                break;
            // These ids exist only in the dialog, so showPayDialog has already bound the check
            // icons; the page shows only the bank row and goes back to integer input.
            case R.id.rl_bank:
                payMode = 0;
                hqLeftView.setVisibility(View.GONE);
                changeLeftView.setVisibility(View.GONE);
                bankSelectLayout.setVisibility(View.VISIBLE);
                hqSelectLayout.setVisibility(View.GONE);
                lqSelectLayout.setVisibility(View.GONE);
                bankCheckIcon.setVisibility(View.VISIBLE);
                hqCheckIcon.setVisibility(View.INVISIBLE);
                changeCheckIcon.setVisibility(View.INVISIBLE);

                if (dialog != null) {
                    dialog.dismiss();
                }

                moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            // Choosing 活期宝 shows its row and balance text on the page and allows decimal amounts.
            case R.id.rl_hq:    //活期宝
                payMode = 1;
                hqLeftView.setVisibility(View.VISIBLE);
                changeLeftView.setVisibility(View.GONE);
                bankSelectLayout.setVisibility(View.GONE);
                hqSelectLayout.setVisibility(View.VISIBLE);
                lqSelectLayout.setVisibility(View.GONE);
                bankCheckIcon.setVisibility(View.INVISIBLE);
                hqCheckIcon.setVisibility(View.VISIBLE);
                changeCheckIcon.setVisibility(View.INVISIBLE);

                if (dialog != null) {
                    dialog.dismiss();
                }
                moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;

            // Choosing 零钱包 shows its row and balance text; onClick will then send the amount
            // through submitAddOrder.
            case R.id.rl_change:    //零钱包
                payMode = 2;
                hqLeftView.setVisibility(View.GONE);
                changeLeftView.setVisibility(View.VISIBLE);
                bankSelectLayout.setVisibility(View.GONE);
                hqSelectLayout.setVisibility(View.GONE);
                lqSelectLayout.setVisibility(View.VISIBLE);
                bankCheckIcon.setVisibility(View.INVISIBLE);
                hqCheckIcon.setVisibility(View.INVISIBLE);
                changeCheckIcon.setVisibility(View.VISIBLE);

                if (dialog != null) {
                    dialog.dismiss();
                }
                moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;

            // Whichever method row is tapped, the same dialog opens, and it marks the current
            // payMode.
            case R.id.rl_select_bank:   //银行卡支付
                showPayDialog();
                break;

            case R.id.rl_select_hq:     //活期宝支付
                showPayDialog();
                break;

            case R.id.rl_select_lq:     //零钱包支付
                showPayDialog();
                break;

             case R.id.title_img:        // 日增息转入说明
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("title", "日增息转入说明");
                intent1.putExtra("path",
                        PreferenceUtils.getWebUrlWithCunFlag(this, "acc_type_16"));
                startActivity(intent1);
                break;
        }
    }

    // 银行卡支付
    private void submitBankTransfer(final String money) {
        // Posts the first option's account and order types with other_type, other_id and conf_id;
        // pay_id in the reply picks the next step, and an unlisted pay_id only closes the loading
        // view.
        Map<String, String> params = HttpClient.baseParams();
        params.put("account_type", "" + accountTypeValue);
        params.put("conf_id", confId);
        params.put("money", money);
        params.put("order_type", orderType);
        params.put("other_type", otherType);
        params.put("other_id", otherId);
        showLoading();
        HttpClient.post("Order/brankOrder", new HttpObserver<PayInfo>() {
            @Override
            public void onSuccess(PayInfo data) {
                dismissLoading();
                AppLog.logError("订单银行转入【提交】", data.toString());
                // numId is kept for the TradeFinishActivity Intent that the handler builds after
                // the SecurePayer flow.
                numId = data.getNum_id();       //待支付订单ID
                int payId = data.getPay_id();
                switch (payId) {
                    case 4:             //连连
                        payWithLianlian(data);
                        break;
                    case 6:
                        openPaySms(data.getNum_id());
                        break;
                    case 10:        //富友
                        payWithFuyou(data);
                        break;
                    case 11:
                        openPaySms(data.getNum_id());
                        break;
                    case 15:
                        openPaySms(data.getNum_id());
                        break;
                }
            }
            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }
        }, params);
    }

    /** 连连支付 */
    private void payWithLianlian(PayInfo data) {
        // Maps the PayInfo fields onto buildPayOrder (which also sets payMoney), serialises the
        // order and starts SecurePayer with the shared handler.
        String risk_item = data.getRisk_item();             // 支付风控参数
        String acct_name = data.getUser_name();             // 用户姓名
        String busi_partner = data.getBusi_partner();
        String card_no = data.getBank_no();                 // 银行卡号
        String dt_order = data.getDt_order();               // 订单日期
        String id_no = data.getCard_id();                   // 身份证号码
        String money_order = data.getMoney_order();         // 订单金额
        String name_goods = data.getName_goods();
        String no_agree = data.getNo_agree();
        String no_order = data.getNo_order();
        String money = data.getMoney();
        String notify_url = data.getNotify_url();
        String oid_partner = data.getOid_partner();
        String sign = data.getSign();
        String sign_type = data.getSign_type();
        // The uid is turned into text by string concatenation so it fits the String user_id
        // argument.
        String user_id = data.getUid() + "";
        String valid_order = data.getValid_order();

        PayOrder order = buildPayOrder(busi_partner + "", name_goods, notify_url, sign_type, valid_order, user_id, id_no, acct_name, money_order + "", card_no, no_agree, oid_partner, sign, no_order, dt_order, risk_item, money);
        AppLog.logError("连连支付参数", order.toString() + "");
        String bizContent = PaySignUtil.toJsonString(order);
        SecurePayer SecurePayer = new SecurePayer();
        SecurePayer.payWithProduct(bizContent, handler, 1, self(), AppConfig2.enableDemo);
    }

    /**
     * 打开支付短信验证页
     * @param numId
     */
    private void openPaySms(String numId) {
        // Passes the account type, order type and pending order id to PaySendSmstActivity, then
        // finishes this screen so the user does not come back to it.
        Intent intent = new Intent(self(), PaySendSmstActivity.class);
        intent.putExtra("account_type", accountTypeValue);
        intent.putExtra("order_type", orderType);
        intent.putExtra("num_id", numId);
        self().startActivity(intent);
        self().finish();
    }

    /**
     * 富友支付
     * @param data
     */
    private void payWithFuyou(PayInfo data) {
        // Unlike submitFuyouPay, every SDK value here, including the sign, sign type, operation
        // type and version, comes from the server; the result is later read from "sdk_data" in
        // onStart.
        String acct_name = data.getNAME();
        String card_no = data.getBANKCARD();
        String id_no = data.getIDNO();                  // 身份证号码
        // moneyOrder holds pay_money as text for the finish page that onStart opens on success.
        moneyOrder = data.getPay_money() + "";          // 订单金额
        String id_type = data.getIDTYPE();
        String backurl = data.getBACKURL();
        String sign = data.getSIGN();
        String signtp = data.getSIGNTP();
        String uid = data.getUSERID();
        String mchntcd = data.getMCHNTCD();
        String amt = data.getAMT();
        String mchntorderid = data.getMCHNTORDERID();
        String type = data.getTYPE();
        String version = data.getVERSION();

        AppLog.logError(tag + ",url&banner", "card_no = " + card_no + "mchntcd=" + mchntcd + "title = " + title);
        //配置 SDK 参数
        AppConfig.setData(self(), "mchnt_cd", mchntcd);                // 商户号
        AppConfig.setData(self(), "mchnt_amt", amt);                   // 支付金额
        AppConfig.setData(self(), "mchnt_url", backurl);               // 后台通知地址
        AppConfig.setData(self(), "mchnt_bank_number", card_no);        // 银行卡号
        AppConfig.setData(self(), "mchnt_order_id", mchntorderid);          // 订单号
        AppConfig.setData(self(), "mchnt_user_idcard_type", id_type.toString());    // 证件类型
        AppConfig.setData(self(), "mchnt_user_id", uid);                // 用户号
        AppConfig.setData(self(), "mchnt_user_idnu", id_no);           // 证件号
        AppConfig.setData(self(), "mchnt_user_name", acct_name);       // 用户姓名
        AppConfig.setData(self(), "mchnt_sing_key", sign);           // MD5签名数据
        AppConfig.setData(self(), "mchnt_sdk_signtp", signtp);          // 签名类型
        AppConfig.setData(self(), "mchnt_sdk_type", type);             // 商户操作类型
        AppConfig.setData(self(), "mchnt_SDK_version", version);         // SDK版本
        //调起 SDK
        requestOrder.Request();
    }

    @Override
    protected void initListener() {
    }

    /**
     * Reloads the order data on the refresh broadcast without recreating the screen.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTradeBuyInfo();
        }
    }

    /**
     * Closes the screen when the close broadcast arrives; onDestroy then unregisters both
     * receivers.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

}
