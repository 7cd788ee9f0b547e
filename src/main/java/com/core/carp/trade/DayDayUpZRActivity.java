/*
 * Screen for moving money into a daily-interest account. The user types an amount, picks a funding
 * source (bank card, current-account balance or change balance) and optionally a gift or coupon.
 * Then checkReminder may show a confirmation before submitByPayMode sends the order. onCreate
 * reads preferences and intent extras, registers two broadcast receivers and builds the views, and
 * onResume loads order types, hints and balances from "Order/Index". Bank orders are sent on by
 * the server's pay_id to one of three paths: an SDK whose result returns through payHandler, an
 * SMS page, or the RequestOrder SDK, whose result onStart reads back from shared config. Fields
 * such as orderType, otherType, otherId, confId and payMark feed every order request, while numId
 * and orderMoney carry the result to the finish page.
 */
package com.core.carp.trade;

import android.app.Activity;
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
import com.core.carp.session.AppConfig2;
import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.month_account.SFTmessageConfirm;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.DayDayUpGiftChooseActivity;
import com.core.carp.ui.TransferConfirmDialog;
import com.core.carp.utils.SecurePayer;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PaySignUtil;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.DesUtil;
import com.fuiou.pay.activity.RequestOrder;
import com.fuiou.pay.util.AppConfig;
import com.lorrimex.stocks.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.CardItem;
import model.GiftItem;
import model.PayOrder;
import model.Response;

import modelV4.BankInfo;
import modelV4.NoBankZhuanruFinish;
import modelV4.PayInfo;
import modelV4.TurnInInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The inherited hooks initData, initView, afterInit and initListener are called explicitly from
 * onCreate, and all but initData again from onNewIntent, so their order is set here rather than by
 * the base class.
 */
public class DayDayUpZRActivity extends Base2Activity implements View.OnClickListener {
    public static final int REQUEST_CODE = 100;
    private static final int MSG_CHECK_TIMEOUT = 100012;
    /**
     * Posted to payHandler 800 ms after each accepted edit; that handler's switch acts only on
     * code 1, so this message reaches only super.handleMessage.
     */
    private static final int MSG_CHECK_AMOUNT = 100011;
    /**
     * Same value as the payMode branch for the change balance, which submitByPayMode routes to
     * submitNoBankOrder.
     */
    private static final int MODE_TURN_IN = 2;
    private String title;
    private String showInfo;
    private String banner;
    private String url;
    private EditText moneyInput;
    private RefreshReceiver refreshReceiver;
    private CloseActivityReceiver closeReceiver;
    private Button submitButton;
    private ImageView bankLogoView;
    private TextView tipView;
    private TextView bankNameView;
    private TextView bankTailView;
    private LinearLayout closeLayout;
    private TextView hqLeftView;
    private TextView changeLeftView;
    private TextView incomeDateView;
    private TextView saveTipView;
    private ImageView hqSelectIcon;
    private ImageView changeSelectIcon;
    private ImageView bankSelectIcon;
    private RelativeLayout bankRow;
    private RelativeLayout hqRow;
    private RelativeLayout changeRow;
    private Dialog payDialog;
    private RelativeLayout bankSelectRow;
    private RelativeLayout hqSelectRow;
    private RelativeLayout changeSelectRow;
    private LinearLayout selectLayout;
    /**
     * Funding source: 0 is the bank card, 1 the current-account balance, 2 the change balance.
     * onClick writes it, and both showBankDialog (tick icons) and submitByPayMode (request path)
     * read it.
     */
    private int payMode = 0;
    private TextView changeBalanceView;
    private TextView hqBalanceView;
    private TextView payLimitView;

    private ImageView saveImage;
    private String bankName;
    private String bankCardPic;
    private String bankCardTail;
    private String payLimit;
    private LinearLayout riskLayout;
    private String riskNotice;
    private LinearLayout giftLayout;
    private TextView giftValueView;
    private GiftItem giftItem;
    private String changeBalance;
    private String currentBalance;
    /**
     * Picks which branch of onActivityResult applies: true means the chooser returned a gift,
     * false means a coupon; it also goes back to the chooser as "isSelectGift".
     */
    private boolean isGiftSelected = true;
    private CardItem couponItem;
    private String couponId;
    private boolean isGroupBuy = false;
    private String bankIncomeText;
    private String changeIncomeText;
    private String incomeDate;
    private String startDate;

    private String riskUrl;
    private String eventKey;
    private String userId;
    private String isCard;
    private String money;
    private static final String noGiftText = "暂未选择壕礼";
    private RequestOrder orderRequest;
    private TextView bankNameLabel;
    private TextView bankTailLabel;
    private ImageView bankLogoImage;
    private int giftPosition = -1;
    /**
     * Amount of the order in progress, set by buildPayOrder and submitSftTransfer. The payment
     * handler needs it to be non-empty before it opens the finish page, and openSmsCodePage
     * forwards it as "money".
     */
    private String orderMoney = "0";
    private String giftId = "-1";
    private String numId;
    /**
     * Switches the day-account variants: card_type "2" vs "1" in refreshAccount and ord_type "7"
     * plus gain_type "2" vs ord_type "2" in submitSftTransfer; it is also forwarded to every
     * follow-up screen.
     */
    private boolean isDayAccount = true;
    private String orderNo = "";
    private String lastInputMoney;

    /**
     * Fills the bank name and tail-number labels from the server, but loads the logo from
     * bankCardPic, which initView reads from preferences; so this must run after initView, as
     * onCreate orders it.
     */
    private void loadBankInfo() {
        HttpClient.request("Userbank/bankInfo", new HttpObserver<BankInfo>() {
            @Override
            public void onSuccess(BankInfo data) {
                bankNameLabel.setText(data.getBank_name());
                bankTailLabel.setText("(尾号" + data.getTailNo() + ")");
                ImageLoader.load(bankCardPic, bankLogoImage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_day_up_zr);

        // Order matters: initData reads the "money" extra that initView puts into the input, and
        // initView must create moneyInput and submitButton before afterInit calls
        // refreshSubmitButton.
        initData();
        initView();
        afterInit();
        initListener();
        loadBankInfo();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so the getIntent calls below read the new extras
        // instead of the ones the activity was first started with.
        setIntent(intent);
        Intent intent2 = getIntent();
        if (intent2.hasExtra("event_key")) {
            this.eventKey = intent2.getStringExtra("event_key");
        }
        if (intent2.hasExtra("money")) {
            this.money = intent2.getStringExtra("money");
        }
        if (intent2.hasExtra("is_card")) {
            this.isCard = intent2.getStringExtra("is_card");
        }
        this.giftIdRaw = getIntent().getStringExtra("giftid");
        this.payMark = getIntent().getStringExtra("pay_mark");
        this.isFromHdWeb = intent2.getBooleanExtra("isFromHDWeb", false);
        // The views are rebuilt for the new extras, but receivers are not registered again,
        // because initData is not called; this keeps one registration per receiver for onDestroy
        // to undo.
        initView();
        afterInit();
        initListener();
        TextUtils.isEmpty(this.giftIdRaw);
    }

    @Override
    public void onStart(){
        // The RequestOrder SDK started by payWithChinaPay leaves its XML result under "sdk_data".
        // This check runs on every start, so returning from the SDK screen shows either the finish
        // page (response code "0000") or the server message as a toast.
        String str = AppConfig.getData(this, "sdk_data");
        if(!TextUtils.isEmpty(str)){
            Response response = parseResponse(str);
            if(response!=null){
                String code = response.getResponsecode();
                if("0000".equals(code)){
                    Intent intent = new Intent(this, TradeFinishActivity.class);
                    intent.putExtra("order_no", orderNo);
                    intent.putExtra("num_id", numId);
                    intent.putExtra("show_info", showInfo);
                    intent.putExtra("start_date", startDate);
                    intent.putExtra("income_date", incomeDate);
                    intent.putExtra("url", url);
                    intent.putExtra("banner", banner);
                    intent.putExtra("title", title);
                    intent.putExtra("isTurnIn", true);
                    startActivity(intent);
                }else{
                    ToastUtils.show(this, response.getResponsemsg());
                }
            }
            // Blanking the stored result makes the next onStart see an empty "sdk_data" and skip
            // this block, so one payment result is shown once; it is cleared even when parsing
            // gave null.
            clearPayData();
        }
        super.onStart();
    }

    /**
     * Reads the SDK's result XML into a Response. It returns null for empty input or when no
     * "<RES" marker exists. Tag names match case-insensitively, unknown tags are ignored, and each
     * known tag's text is read with nextText.
     */
    public Response parseResponse(String xml){
        Response response = null;
        if(TextUtils.isEmpty(xml)){
            return null;
        }
        int start;
        byte[] bytes;
        ByteArrayInputStream input;
        AppLog.logVerbose("xml",xml);
        // Anything before the first "<RES" is cut off so the pull parser starts at the result
        // element; for example "xx<RES>…" is parsed from "<RES>".
        start = xml.indexOf("<RES");
        if(start==-1){
            return null;
        }
        xml = xml.substring(start,xml.length());
        bytes = xml.getBytes();
        input = new ByteArrayInputStream(bytes);
        try{
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(input, "utf-8");
            int eventType = xmlPullParser.getEventType();

            // Walks parser events until END_DOCUMENT, which returns the Response built so far.
            for(;;){
                if(eventType==XmlPullParser.END_DOCUMENT) {
                    return response;
                }

                switch(eventType){

                    case XmlPullParser.START_TAG:{
                        if("version".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setVersion(xmlPullParser.nextText());
                        }else if("type".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setType(xmlPullParser.nextText());
                        }else if("responsecode".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setResponsecode(xmlPullParser.nextText());
                        }else if("responsemsg".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setResponsemsg(xmlPullParser.nextText());
                        }else if("mchntcd".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setMchntcd(xmlPullParser.nextText());
                        }else if("mchntorderid".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setMchntorderid(xmlPullParser.nextText());
                        }else if("orderid".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setOrderid(xmlPullParser.nextText());
                        }else if("amt".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setAmt(xmlPullParser.nextText());
                        }else if("bankcard".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setBankcard(xmlPullParser.nextText());
                        }else if("sign".equalsIgnoreCase(xmlPullParser.getName())){
                            response.setSign(xmlPullParser.nextText());
                        }
                        break;
                    }

                    // START_DOCUMENT is the parser's first event, so the Response exists before
                    // any START_TAG branch calls a setter on it.
                    case XmlPullParser.START_DOCUMENT:{
                        response = new Response();
                        break;
                    }


                }
                eventType = xmlPullParser.next();
            }
        }catch(Exception e){
            e.printStackTrace();
        }catch(Throwable e){
        }
        return response;
    }
    /**
     * Blanks the three SDK result keys in the SDK's own config store.
     */
    private void clearPayData(){
        AppConfig.setData(this, "rsp_code", "");
        AppConfig.setData(this, "rsp_desc", "");
        AppConfig.setData(this, "sdk_data", "");
    }

    @Override
    protected void initData() {
        // confId, the risk notice and the user id come from per-user preferences; confId and
        // userId are sent with the order requests later.
        confId = PreferenceUtils.getUserString(self(), "daydayup_conf_id");
        riskNotice = PreferenceUtils.getUserString(this, "risk_notice");
        this.userId = PreferenceUtils.getUserString(this, "uid");

        Intent intent = getIntent();
        if (intent.hasExtra("event_key")) {
            this.eventKey = intent.getStringExtra("event_key");
        }
        if (intent.hasExtra("money")) {
            this.money = intent.getStringExtra("money");
        }
        if (intent.hasExtra("is_card")) {
            this.isCard = intent.getStringExtra("is_card");
        }
        this.giftIdRaw = getIntent().getStringExtra("giftid");
        this.payMark = getIntent().getStringExtra("pay_mark");
        this.isFromHdWeb = intent.getBooleanExtra("isFromHDWeb", false);
        TextUtils.isEmpty(this.giftIdRaw);

        // Both receivers are registered here once per activity instance and unregistered in
        // onDestroy; onNewIntent does not re-run this method, so the pair stays balanced.
        refreshReceiver = new RefreshReceiver();
        closeReceiver = new CloseActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.core.carp.zrrefresh");
        registerReceiver(refreshReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, filter2);
    }
    private LinearLayout protocolLayout;

    private long lastInputTime = 0L;
    private TextWatcher moneyWatcher;
    @Override
    protected void initView() {
        // Binds views and listeners, then reads the bank name, tail number and card picture from
        // preferences for the dialog and loadBankInfo. It runs again on onNewIntent, so every step
        // must tolerate repetition.
        protocolLayout = (LinearLayout) findViewById(R.id.lin_XY);
        findViewById(R.id.day_add_protocol).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_two)).setText("转入日增息");

        ((ImageView) findViewById(R.id.title_img)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_back_two)).setOnClickListener(this);

        // 关联显示银行
        bankSelectRow = (RelativeLayout) findViewById(R.id.rl_select_bank);
        incomeDateView = (TextView) findViewById(R.id.tv_incomeDate);
        bankSelectRow.setOnClickListener(this);
        // 关联选择活期
        hqSelectRow = (RelativeLayout) findViewById(R.id.rl_select_hq);
        hqSelectRow.setOnClickListener(this);
        // 关联选择零钱
        changeSelectRow = (RelativeLayout) findViewById(R.id.rl_select_lq);
        changeSelectRow.setOnClickListener(this);
        hqLeftView = (TextView) findViewById(R.id.tv_myHqLeft);
        changeLeftView = (TextView) findViewById(R.id.tv_myChangeLeft);
        bankCardPic = PreferenceUtils.getUserString(this, "pic_bank_card");
        bankName = PreferenceUtils.getUserString(this, "bank_name");
        bankCardTail = PreferenceUtils.getUserString(this, "bank_card_tail_num");
        tipView = (TextView) findViewById(R.id.tv_xiane);
        tipView.setVisibility(View.VISIBLE);
        bankLogoImage = (ImageView) findViewById(R.id.img_banklog);
        bankNameLabel = (TextView) findViewById(R.id.tv_bankname);
        bankTailLabel = (TextView) findViewById(R.id.tv_bankwh);
        submitButton = (Button) findViewById(R.id.btn_mybank_change);
        giftLayout = (LinearLayout) findViewById(R.id.ll_day_add_gift);
        giftLayout.setOnClickListener(this);
        riskLayout = (LinearLayout) findViewById(R.id.ly_gaozhishu);
        riskLayout.setOnClickListener(this);
        moneyInput = (EditText) findViewById(R.id.edt_money);
        giftTextView = (TextView) findViewById(R.id.tv_day_add_gift);
        saveTipView = (TextView) findViewById(R.id.tv_cun);

        // Pre-fills the amount from the intent's "money" extra; this triggers the text watcher
        // only if the watcher is already attached, as on a repeated call from onNewIntent.
        if (!TextUtils.isEmpty(this.money)) {
            moneyInput.setText(this.money);
        }

        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        saveImage = (ImageView) findViewById(R.id.iv_cun);

        // Caps the amount at 10 characters, decimal point included.
        moneyInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        // Without removing the watcher from an earlier initView call, each onNewIntent would stack
        // another watcher and every edit would be handled several times.
        if (moneyWatcher != null) {
            moneyInput.removeTextChangedListener(moneyWatcher);
        }
        moneyWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is cleared, so the amount can never begin as zero; the setText call
                // re-enters this watcher with the empty text.
                if (s.length() == 1 && s.toString().equals("0")) {
                    moneyInput.setText("");
                }
                refreshSubmitButton();
                // Keeps at most two decimals: "12.345" has its dot at index 2 and 6-1-2 = 3 > 2,
                // so it is cut to subSequence(0, 5) = "12.34" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        moneyInput.setText(s);
                        moneyInput.setSelection(s.length());
                    }
                }
                // A bare "." becomes "0." with the cursor after the dot, at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyInput.setText(s);
                    moneyInput.setSelection(2);
                }

                // A leading zero not followed by a dot is dropped back to "0" ("05" becomes "0"),
                // and the method returns early, so no timestamp or delayed message is posted;
                // "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyInput.setText(s.subSequence(0, 1));
                        moneyInput.setSelection(moneyInput.length());
                        return;
                    }
                }

                // Records the time of the last accepted edit and posts MSG_CHECK_AMOUNT with an
                // 800 ms delay, one message per edit.
                lastInputTime = System.currentTimeMillis();

                Message msg = Message.obtain();
                msg.what = MSG_CHECK_AMOUNT;
                payHandler.sendMessageDelayed(msg, 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        moneyInput.addTextChangedListener(moneyWatcher);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        // refreshData shows the loading indicator, and the Order/Index request started in onResume
        // dismisses it in onFinish. A new RequestOrder is created on each call, tied to this
        // activity.
        refreshSubmitButton();
        refreshData();
        orderRequest = new RequestOrder(this);
    }

    /**
     * The submit button is clickable only while the amount text is non-empty; both states use
     * white text and differ only in background.
     */
    private void refreshSubmitButton() {
        String money = moneyInput.getText().toString();
        if (!StringUtil.isEmpty(money)) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two registerReceiver calls in initData.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads account data on every resume without its own loading indicator; the one shown by
        // afterInit is dismissed when this request finishes.
        refreshAccount(false);
    }

    /**
     * Only shows the loading indicator; the broadcast receiver calls it too, and it relies on a
     * pending request's onFinish to dismiss it.
     */
    public void refreshData() {
        showLoading();
    }

    private void refreshAccount(boolean showLoading) {
        // Loads turn-in settings for accountType. The reply's risk URL and flag, input hint, save
        // remark and image, and change balance are stored for later clicks and for showBankDialog.
        HttpClient.request("Order/Index", new HttpObserver<TurnInInfo>() {
            @Override
            public void onSuccess(TurnInInfo data) {
                riskUrl = data.getTotalInfo().getReminder_url();
                if("2".equals(data.getTotalInfo().getIs_reminder())){
                    riskLayout.setVisibility(View.VISIBLE);
                }
                // The reply's list must hold at least two entries: entry 0 gives the tip and the
                // orderType used for bank orders, and entry 1 gives orderTypeSecond used by
                // submitNoBankOrder.
                tipView.setText(data.getList().get(0).getRemark());
                moneyInput.setHint(data.getTotalInfo().getMoney_title());
                orderType = "" + data.getList().get(0).getOrder_type();
                changeBalance = data.getTotalInfo().getMoney();
                orderTypeSecond = "" + data.getList().get(1).getOrder_type();
                saveTipView.setText(data.getTotalInfo().getCun_remark());
                if (!TextUtils.isEmpty(data.getTotalInfo().getCun_img())) {
                    ImageLoader.load(data.getTotalInfo().getCun_img(), saveImage);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, Pair.create("account_type", "" + accountType));

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("uid", userId);
        if(isDayAccount){
            params2.put("card_type","2");
        }else{
            params2.put("card_type","1");
        }
        // When requested, the indicator is shown after the request has been issued; its onFinish
        // dismisses it.
        if (showLoading) {
            showLoading();
        }

    }

    public static final String stripBom(String text) {
        String str = text;
        if (!TextUtils.isEmpty(text)) {
            if (!text.startsWith("\uFEFF")) {
                str = text;
            } else {
                str = text.substring(1);
            }
        }
        return str;
    }

    /**
     * Copies the server's payment fields into a PayOrder and records money as orderMoney for the
     * payment handler. The sign is the server-supplied value, set as given rather than computed
     * here.
     */
    private PayOrder buildPayOrder(String busi_partner, String name_goods, String notify_url, String sign_type, String valid_order,
                                   String user_id, String id_no, String acct_name, String money_order, String card_no,
                                   String no_agree, String oid_partner, String sign, String no_order, String dt_order,
                                   String risk_item, String money){
        orderMoney=money;
        PayOrder payOrder = new PayOrder();
        payOrder.setBusi_partner(busi_partner);
        payOrder.setNo_order(no_order);
        payOrder.setDt_order(dt_order);
        payOrder.setName_goods(name_goods);
        payOrder.setNotify_url(notify_url);
        payOrder.setSign_type(sign_type);
        payOrder.setValid_order(valid_order);
        payOrder.setUser_id(user_id);
        payOrder.setId_no(id_no);
        payOrder.setAcct_name(acct_name);
        payOrder.setMoney_order(money_order);
        payOrder.setCard_no(card_no);
        payOrder.setNo_agree(no_agree);
        payOrder.setRisk_item(risk_item);
        payOrder.setOid_partner(oid_partner);
        // The order string is built before the sign is set and is only logged.
        String str = PaySignUtil.toOrderString(payOrder);
        payOrder.setSign(sign);
        AppLog.logVerbose(tag + ",order", "order=" + str);
        return payOrder;
    }

    /**
     * Builds the handler that receives the payment SDK's result as a JSON string in msg.obj under
     * code 1, and routes it to the finish page or a toast.
     */
    private Handler createPayHandler(){
        return new Handler() {
            @Override
            public void handleMessage(Message msg){
                String strRet = (String)msg.obj;
                switch ( msg.what ) {
                    case 1:
                    {
                        // Outcomes: ret_code "0000" with result_pay SUCCESS opens the finish page,
                        // "0000" with any other result_pay shows ret_msg, "2008" with PROCESSING
                        // shows ret_msg, "2008" with anything else does nothing, and every other
                        // code shows ret_msg.
                        JSONObject objContent = PaySignUtil.parseJson(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");

                        // 成功
                        if ( "0000".equals( retCode )) {
                            String resulPay = objContent.optString("result_pay");
                            if ("SUCCESS".equalsIgnoreCase(resulPay)) {
                                // An empty orderMoney stops the success path with no message;
                                // otherwise an analytics event with the amount is sent before the
                                // finish page opens.
                                if(orderMoney!=null && !"".equals(orderMoney)){
                                    HashMap<String, String> TurnInMap = new HashMap<String, String>();
                                    TurnInMap.put("_ct_", orderMoney);
                                    MobclickAgent.onEvent(DayDayUpZRActivity.this, "lianlian_turn_in",
                                            TurnInMap);
                                    Intent intent = new Intent(DayDayUpZRActivity.this, TradeFinishActivity.class);
                                    intent.putExtra("num_id", numId);
                                    intent.putExtra("order_no", orderNo);
                                    intent.putExtra("show_info", orderMoney);
                                    intent.putExtra("isFromHDWeb", isFromHdWeb);
                                    intent.putExtra("is_card", isCard);
                                    intent.putExtra("isDayAccount", isDayAccount);
                                    intent.putExtra("start_date", startDate);
                                    intent.putExtra("income_date", incomeDate);
                                    intent.putExtra("banner", banner);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", title);
                                    intent.putExtra("isTurnIn", true);
                                    startActivity(intent);
                                    // The screen stays open after success unless it was opened
                                    // from the web page flag.
                                    if (isFromHdWeb) {
                                        finish();
                                    }
                                }
                            }
                            // 失败
                            else {
                                ToastUtils.show(DayDayUpZRActivity.this, retMsg);
                            }
                        }
                        // 处理中
                        else if ( "2008".equals( retCode) ) {
                            String result_pay = objContent.optString("result_pay");
                            if ( "PROCESSING".equalsIgnoreCase(result_pay) ) {

                                ToastUtils.show(DayDayUpZRActivity.this, objContent.optString("ret_msg"));

                            }
                        }
                        // 处理失败
                        else {
                            ToastUtils.show(DayDayUpZRActivity.this, retMsg);
                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper; the watcher and payWithLianlian both use this one instance.
     */
    private Handler payHandler = createPayHandler();

    /**
     * Posts a payment order with the chosen coupon, gift, pay mark and event key. A reply code of
     * 1000 opens the SMS confirmation screen with type "2"; any other code shows the server's
     * "msg" as a toast.
     */
    public void submitSftTransfer(final String money){
        orderMoney=money;
        showLoading();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("id", productId);
        params.put("money", money);
        params.put("type", "4");
        // The day account sends ord_type "7" with gain_type "2"; otherwise ord_type is "2" and no
        // gain_type is sent.
        if(isDayAccount){
            params.put("ord_type", "7");
            params.put("gain_type", "2");
        }else{
            params.put("ord_type", "2");
        }

        // A chosen couponItem takes precedence over a stored couponId; with neither, no "cid" is
        // sent.
        if (couponItem!=null) {
            params.put("cid", couponItem.getId());
        }else if(!TextUtils.isEmpty(couponId)){
            params.put("cid", couponId);
        }
        if (giftItem!=null) {
            params.put("tuan_id", giftItem.getId());
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        if(!TextUtils.isEmpty(eventKey)){
            params.put("event_key", eventKey);
        }
        if (isGroupBuy) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }

        ApiClient.postMapParams(
                AppConfig2.createPaymentOrderPath,
                params, new AsyncHttpResponseHandler() {
                    private String responseText;
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                        dismissLoading();
                        ToastUtils.show(DayDayUpZRActivity.this, "网络错误,请重试");
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] response) {
                        dismissLoading();
                        try {
                            // The reply is decoded from UTF-8, passed through ResponseDecoder, and
                            // its "des_data" field is decrypted with the primary sign key before
                            // the inner JSON is read. Any failure is only printed, after the
                            // loading indicator was already dismissed.
                            responseText = new String(response, "UTF-8");
                            responseText = ResponseDecoder
                                    .decode(responseText);
                            JSONObject jsonObject = new JSONObject(responseText);
                            String strData	 = jsonObject.getString("des_data");
                            String body = DesUtil.decrypt(strData,AppConfig2.signKeyPrimary);
                            AppLog.logVerbose(tag+",url="+AppConfig2.createPaymentOrderPath, body);
                            jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            if(code == 1000){
                                Intent intent = new Intent(DayDayUpZRActivity.this, SFTmessageConfirm.class);
                                intent.putExtra("type", "2");
                                intent.putExtra("sftmoney", money);
                                intent.putExtra("isDayAccount", isDayAccount);
                                startActivity(intent);
                            }else {
                                ToastUtils.show(DayDayUpZRActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Opens the SMS code screen with the user id, the order number when non-empty, the flow flags,
     * isDayAccount and the current orderMoney.
     */
    private void openSmsCodePage(boolean isRealNameBind, String orderNo, boolean isFromFuYou, boolean isRelacePay,boolean isJdPay){
        Intent smsIntent = new Intent();
        smsIntent.putExtra("uid", this.userId);
        if(!TextUtils.isEmpty(orderNo)){
            smsIntent.putExtra("order_no", orderNo);
        }
        if(isRealNameBind){
            smsIntent.putExtra("isRealNameBind", true);
        }else{
            smsIntent.putExtra("isRealNameBind", false);
        }
        smsIntent.putExtra("isFromFuYou",isFromFuYou);
        smsIntent.putExtra("isRelacePay",isRelacePay);
        smsIntent.putExtra("isjdpay",isJdPay);
        smsIntent.putExtra("isDayAccount",isDayAccount);
        smsIntent.putExtra("money", orderMoney);
        smsIntent.setClass(this, SMSCodeActivity.class);
        startActivity(smsIntent);
    }
    /**
     * Builds the funding-source sheet each time it is called. Its rows and icons are assigned to
     * fields, so onClick acts on the latest sheet; it shows the bank card plus the two balances.
     */
    private void showBankDialog() {
        View bankDialogView = getLayoutInflater().inflate(
                R.layout.message_send_again_dialog, null);
        selectLayout = (LinearLayout) bankDialogView.findViewById(R.id.ll_select);
        closeLayout = (LinearLayout) bankDialogView.findViewById(R.id.ll_close);

        bankLogoView = (ImageView) bankDialogView.findViewById(R.id.iv_bankLogo);
        hqSelectIcon = (ImageView) bankDialogView.findViewById(R.id.iv_selectHq);
        changeSelectIcon = (ImageView) bankDialogView.findViewById(R.id.iv_selectChange);
        bankSelectIcon = (ImageView) bankDialogView.findViewById(R.id.iv_selectBank);
        bankNameView = (TextView) bankDialogView.findViewById(R.id.tv_bankName);
        bankTailView = (TextView) bankDialogView.findViewById(R.id.tv_bankTail);


        bankRow = (RelativeLayout) bankDialogView.findViewById(R.id.rl_bank);
        hqRow = (RelativeLayout) bankDialogView.findViewById(R.id.rl_hq);
        payLimitView = (TextView) bankDialogView.findViewById(R.id.tv_pay_limit);
        changeBalanceView = (TextView) bankDialogView.findViewById(R.id.tv_changeLeft);
        hqBalanceView = (TextView) bankDialogView.findViewById(R.id.tv_hqLeft);
        hqBalanceView.setText("活期可用金额" + currentBalance + "元");
        changeBalanceView.setText("零钱可用金额" + changeBalance + "元");

        changeRow = (RelativeLayout) bankDialogView.findViewById(R.id.rl_change);
        bankNameView.setText(bankName);
        bankTailView.setText("(尾号" + bankCardTail + ")");
        payLimitView.setText(payLimit);
        ImageLoader.load(bankCardPic, bankLogoView);

        selectLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        bankRow.setOnClickListener(this);
        hqRow.setOnClickListener(this);
        changeRow.setOnClickListener(this);

        payDialog = new Dialog(this, R.style.MyDialog);
        payDialog.setContentView(bankDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //获得dialog的window窗口
        Window window = payDialog.getWindow();

        //设置window的动画
        window.setWindowAnimations(R.style.main_menu_animstyle);

        //获得window窗口的属性
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Setting y to the full display height pushes the dialog to the bottom edge, where the
        // window animation slides it in.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        payDialog.onWindowAttributesChanged(wl);

        //设置点击外围可取消
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();

        // Ticks the row matching payMode; any value other than 1 or 2 ticks the bank card.
        if (payMode == 1) {
            bankSelectIcon.setVisibility(View.INVISIBLE);
            hqSelectIcon.setVisibility(View.VISIBLE);
            changeSelectIcon.setVisibility(View.INVISIBLE);
        } else if (payMode == 2) {
            bankSelectIcon.setVisibility(View.INVISIBLE);
            hqSelectIcon.setVisibility(View.INVISIBLE);
            changeSelectIcon.setVisibility(View.VISIBLE);
        } else {
            bankSelectIcon.setVisibility(View.VISIBLE);
            hqSelectIcon.setVisibility(View.INVISIBLE);
            changeSelectIcon.setVisibility(View.INVISIBLE);
        }

        // A balance row is offered only when its amount is non-empty and at least 100: "99.5"
        // hides it, "100" shows it.
        if (!TextUtils.isEmpty(currentBalance) && Double.valueOf(currentBalance) >= 100.0) {
            hqRow.setVisibility(View.VISIBLE);
        } else {
            hqRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(changeBalance) && Double.valueOf(changeBalance) >= 100.0) {
            changeRow.setVisibility(View.VISIBLE);
        } else {
            changeRow.setVisibility(View.GONE);
        }
    }

    /**
     * Change-balance order: fixed account_type "49" and orderTypeSecond from the second entry of
     * Order/Index. On success it opens the finish page with the returned num_id and closes this
     * screen.
     */
    public void submitNoBankOrder(final String money) {
        showLoading();
        Map<String, String> params = HttpClient.createParams();
        params.put("account_type", "49");
        params.put("order_type", this.orderTypeSecond);
        params.put("money", money);
        params.put("other_id", this.otherId);
        params.put("conf_id", this.confId);
        params.put("other_type", this.otherType);
        if (!TextUtils.isEmpty(this.payMark)) {
            params.put("pay_mark", this.payMark);
        }

        HttpClient.request("Order/AddOrder", new HttpObserver<NoBankZhuanruFinish>() {

            @Override
            public void onFinish() {
                dismissLoading();

                super.onFinish();
            }

            @Override
            public void onSuccess(NoBankZhuanruFinish data) {
                dismissLoading();
                AppLog.logVerbose("订单转入转出（非银行卡转入）", data.toString());
                Intent intent = new Intent(self(), TradeFinishActivity.class);
                intent.putExtra("isFromHDWeb", isFromHdWeb);
                intent.putExtra("num_id", data.getNum_id());
                intent.putExtra("account_type", accountType);
                startActivity(intent);
                self().finish();
            }

        }, params);
    }

    @Override
    public void onClick(View v) {
        // Rows rl_bank, rl_hq and rl_change live in the sheet from showBankDialog, so their icon
        // fields are set whenever those clicks arrive.
        switch (v.getId()) {
            case R.id.btn_mybank_change:
                // The trimmed amount is kept in lastInputMoney and passed to checkReminder, which
                // decides whether a confirmation comes before submission.
                String moneyTurnIn = moneyInput.getText().toString().trim();
                lastInputMoney = moneyInput.getText().toString().trim();

                checkReminder(moneyTurnIn);
                break;
            case R.id.rl_bank:

                // Each source row sets payMode, the income-date text and which summary row and
                // balance line show on the main screen, then closes the sheet and resets the input
                // type.
                incomeDateView.setText(bankIncomeText);
                payMode = 0;
                hqLeftView.setVisibility(View.GONE);
                changeLeftView.setVisibility(View.GONE);
                bankSelectRow.setVisibility(View.VISIBLE);
                hqSelectRow.setVisibility(View.GONE);
                changeSelectRow.setVisibility(View.GONE);
                bankSelectIcon.setVisibility(View.VISIBLE);
                hqSelectIcon.setVisibility(View.INVISIBLE);
                changeSelectIcon.setVisibility(View.INVISIBLE);
                // Null check because ll_select, ll_close and the source rows may act before or
                // after a dialog exists.
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.rl_hq:
                payMode = 1;
                incomeDateView.setText(changeIncomeText);
                hqLeftView.setVisibility(View.VISIBLE);
                changeLeftView.setVisibility(View.GONE);
                bankSelectRow.setVisibility(View.GONE);
                hqSelectRow.setVisibility(View.VISIBLE);
                changeSelectRow.setVisibility(View.GONE);
                bankSelectIcon.setVisibility(View.INVISIBLE);
                hqSelectIcon.setVisibility(View.VISIBLE);
                changeSelectIcon.setVisibility(View.INVISIBLE);
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                moneyInput.setInputType(8194);
                break;
            case R.id.rl_change:
                payMode = MODE_TURN_IN;
                incomeDateView.setText(changeIncomeText);
                hqLeftView.setVisibility(View.GONE);
                changeLeftView.setVisibility(View.VISIBLE);
                bankSelectRow.setVisibility(View.GONE);
                hqSelectRow.setVisibility(View.GONE);
                changeSelectRow.setVisibility(View.VISIBLE);
                bankSelectIcon.setVisibility(View.INVISIBLE);
                hqSelectIcon.setVisibility(View.INVISIBLE);
                changeSelectIcon.setVisibility(View.VISIBLE);
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                moneyInput.setInputType(8194);
                break;
            case R.id.ll_day_add_gift:
                AppLog.logVerbose("isSelectGift", isGiftSelected + "");
                AppLog.logVerbose("cardId", couponId + "");

                // Passes the current gift, group-buy flag, selection mode, coupon id and typed
                // amount to the chooser; its answer arrives in onActivityResult under
                // REQUEST_GIFT.
                Intent intent = new Intent(this, DayDayUpGiftChooseActivity.class);
                intent.putExtra("giftItem", giftItem);
                intent.putExtra("isTuan", isGroupBuy);
                intent.putExtra("isSelectGift", isGiftSelected);
                String editMoney = moneyInput.getText().toString().trim();
                intent.putExtra("cardId", couponId);
                intent.putExtra("editMoney", editMoney);
                startActivityForResult(intent, REQUEST_GIFT);
                break;
            case R.id.ll_select:
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                break;
            case R.id.ll_close:
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                break;
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.title_img:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("title", "日增息转入说明");
                intent2.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "acc_type_16"));
                startActivity(intent2);
                break;
            case R.id.ly_gaozhishu:
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("title", "风险告知书");
                intent3.putExtra("path", riskUrl);
                startActivity(intent3);
                break;
            case R.id.day_add_protocol:
                Intent i=new Intent();
                i.setClass(this, WebViewActivity.class);
                i.putExtra("title", "日增息协议");
                i.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "credit_contract"));
                startActivity(i);
                break;
            // All three summary rows open the same sheet, which then shows the current choice.
            case R.id.rl_select_bank:
                showBankDialog();
                break;
            case R.id.rl_select_hq:
                showBankDialog();
                break;
            case R.id.rl_select_lq:
                showBankDialog();
                break;
        }
    }

    /**
     * Asks the server whether this order needs a notice. On success the notice's title and content
     * are shown, and only its OK button submits; on failure the order is submitted without a
     * dialog.
     */
    private void checkReminder(final String money){
        Map<String, String> params = HttpClient.createParams();
        params.put("account_type", "" + accountType);
        params.put("conf_id", this.confId);
        params.put("money", money);
        params.put("order_type", this.orderType);
        params.put("other_type", this.otherType);
        params.put("other_id", this.otherId);
        if (!TextUtils.isEmpty(this.payMark)) {
            params.put("pay_mark", this.payMark);
        }
        HttpClient.request("Order/OrderReminder", new HttpObserver<JSONObject>("reminder") {
            @Override
            public void onSuccess(JSONObject obj) {
                final TransferConfirmDialog dialog = new TransferConfirmDialog(self());
                dialog.contentView.setText(obj.optString("content"));
                dialog.titleView.setText(obj.optString("title"));
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitByPayMode(money);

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

            // A failed notice request still submits, so a network problem here does not block the
            // order.
            @Override
            public void onFailure(int statusCode, String msg) {
                submitByPayMode(money);
            }

        }, params);
    }

    /**
     * Routes by payMode: 0 to submitBankOrder, 1 to submitHqTransfer, 2 to submitNoBankOrder; any
     * other value sends nothing.
     */
    private void submitByPayMode(String money) {
        if (payMode == 0) {
            submitBankOrder(money);
        } else if (payMode == 1) {
            submitHqTransfer(money);
        } else if (payMode == 2) {
            submitNoBankOrder(money);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply from the gift chooser with data is handled; a cancel leaves
        // gift, coupon and amount as they were.
        if (requestCode == REQUEST_GIFT && Activity.RESULT_OK == resultCode && data != null) {
            giftItem = (GiftItem) data.getSerializableExtra("giftitem");
            isGiftSelected = data.getBooleanExtra("isSelectGift", true);
            giftPosition = data.getIntExtra("position", -1);
            // A selected gift becomes the order's "other" item: otherId is the gift id, otherType
            // "3", and the amount is set to the group-buy price or the regular price with the
            // cursor at the end. No gift resets otherType to "1" and clears the amount.
            if (isGiftSelected) {
                if(giftItem!=null){
                    giftId = giftItem.getId();
                    otherId = giftId;
                    otherType = "3";
                    if (isGroupBuy) {
                        moneyInput.setText(giftItem.getGroup_buy_money().toString());
                        moneyInput.setSelection(moneyInput.getText().length());

                        giftTextView.setText(giftItem.getGroup_buy_desc());
                    } else {
                        moneyInput.setText(giftItem.getMoney().toString());
                        moneyInput.setSelection(moneyInput.getText().length());
                        giftTextView.setText(giftItem.getMoneydesc());
                    }
                }else{
                    otherType = "1";
                    moneyInput.setText("");
                    giftTextView.setText(noGiftText);
                }
            } else {
                // Coupon branch: type "2" is labelled as a cash coupon and "3" as a rate coupon;
                // the amount is set to the coupon's s_money. With no coupon, couponId becomes
                // empty and the amount is cleared.
                if (couponItem != null) {
                    couponId = couponItem.getId();
                    if ("2".equals(couponItem.getType())) {
                        giftTextView.setText(couponItem.getMoney() + "元现金券");
                    } else if ("3".equals(couponItem.getType())) {
                        giftTextView.setText(couponItem.getMoney() + "%加息券");
                    }

                    moneyInput.setText(couponItem.getS_money());
                    giftValueView.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    couponId = "";
                    moneyInput.setText("");
                    giftTextView.setText(noGiftText);
                }
            }
        }
    }

    /**
     * Bank-card order: sends the shared order fields, stores the returned num_id, and chooses the
     * payment path from pay_id.
     */
    private void submitBankOrder(final String money) {
        Map<String, String> params = HttpClient.createParams();
        params.put("account_type", "" + accountType);
        params.put("conf_id", this.confId);
        params.put("money", money);
        params.put("order_type", this.orderType);
        params.put("other_type", this.otherType);
        params.put("other_id", this.otherId);
        if (!TextUtils.isEmpty(this.payMark)) {
            params.put("pay_mark", this.payMark);
        }
        showLoading();
        HttpClient.request("Order/brankOrder", new HttpObserver<PayInfo>() {

            @Override
            public void onSuccess(PayInfo data) {
                dismissLoading();
                AppLog.logVerbose("订单银行转入【提交】", data.toString());
                // numId is stored before dispatch so payHandler and onStart can forward it to the
                // finish page.
                numId = data.getNum_id();

                // pay_id 4 goes to the payment SDK, 10 to payWithChinaPay, and 6, 11 and 15 to the
                // SMS page; any other value does nothing.
                switch (data.getPay_id()) {
                    case 4:
                        payWithLianlian(data);
                        break;

                    case 6:
                        openPaySmsPage(data.getNum_id());
                        break;

                    case 15:
                        openPaySmsPage(data.getNum_id());
                        break;
                    case 10:
                        payWithChinaPay(data);
                        break;
                    case 11:
                        openPaySmsPage(data.getNum_id());
                        break;
                    default:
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

    /**
     * Copies every field of the server's PayInfo into a PayOrder, serialises it to JSON and starts
     * the SDK payment.
     */
    private void payWithLianlian(PayInfo data) {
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
        String money = data.getMoney();
        String notify_url = data.getNotify_url();
        String oid_partner = data.getOid_partner();
        String sign = data.getSign();
        String sign_type = data.getSign_type();
        String user_id = data.getUid() + "";
        String valid_order = data.getValid_order();
        // Arguments are positional: card_id fills id_no, user_name fills acct_name and bank_no
        // fills card_no, matching buildPayOrder's parameter order.
        PayOrder payOrder = buildPayOrder(busi_partner + "", name_goods, notify_url, sign_type, valid_order, user_id, card_id, user_name, money_order + "", bank_no, no_agree, oid_partner, sign, no_order, dt_order, risk_item, money);
        AppLog.logVerbose("连连支付参数","" + payOrder.toString());
        String params = PaySignUtil.toJsonString(payOrder);
        SecurePayer msp = new SecurePayer();
        // payHandler and the code 1 are handed to the SDK; 1 is the only code that handler's
        // switch acts on.
        msp.payWithProduct(params, payHandler, 1, self(), AppConfig2.enableDemo);
    }

    /**
     * Opens the SMS payment screen for this order and closes this one, so the result is handled
     * there.
     */
    private void openPaySmsPage(String numId) {
        Intent intent = new Intent(self(), PaySendSmstActivity.class);
        intent.putExtra("account_type", accountType);
        intent.putExtra("num_id", numId);
        self().startActivity(intent);
        self().finish();
    }

    /**
     * Writes the server's merchant, card, identity and signing fields into the SDK's config store
     * and starts RequestOrder. The result is picked up later in onStart from "sdk_data".
     */
    private void payWithChinaPay(PayInfo data) {
        String name = data.getNAME();
        String bankcard = data.getBANKCARD();
        String idno = data.getIDNO();
        // Kept so onStart can pass the paid amount to the finish page as "show_info".
        showInfo = "" + data.getPay_money();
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
        orderRequest.Request();
    }

    private void resetState() {
    }

    /**
     * Order types from Order/Index: orderType (list entry 0) for bank orders and the reminder,
     * orderTypeSecond (entry 1) for change-balance orders; both stay "0" until the reply arrives.
     */
    private String orderType = "0";
    private String orderTypeSecond = "0";
    /**
     * Describe the attached item: otherType "1" means none and "3" a gift, with otherId holding
     * the gift id.
     */
    private String otherId = "0";
    private String otherType = "1";
    /**
     * Sent as account_type in Order/Index, the reminder and bank orders, and forwarded to the next
     * screens.
     */
    private int accountType = 16;
    private String payMark;
    private boolean isFromHdWeb;
    private String productId;
    private String confId = "0";
    private TextView giftTextView;
    /**
     * Request code for the gift chooser; onActivityResult matches on it.
     */
    private static final int REQUEST_GIFT = 1000;

    private String giftIdRaw;

    @Override
    protected void initListener() {

    }

    public void submitHqTransfer(String money) {
    }


    /**
     * On the "com.core.carp.zrrefresh" broadcast it calls refreshData, which only shows the
     * loading indicator.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    }

    /**
     * On the "com.core.carp.zrclose" broadcast it closes the screen.
     */
    private class CloseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
}
