/*
 * Lets the user enter an amount to move in from a bank card, in one of two modes picked by the
 * "sourceFrom" extra ("year" or anything else), optionally attaching a gift or coupon picked in
 * chooser screens, and then places the order. onViewCreated runs initData (reads intent, arguments
 * and preferences, fixes the mode and starts loadOrderIndex), then initView (binds views and
 * pre-fills the amount), initListener and loadBankInfo. The submit button calls requestReminder,
 * whose confirm dialog (or failure) leads to submitBankOrder; the returned pay_id then routes to
 * payWithLianlian, payWithUnionPay or openPaySms. The fields selectedGift, cardInfo, cardId and
 * otherId hold the current selection: onActivityResult writes them, and the order parameters and
 * the onResume labels read them. The request*Order methods post form maps to other order paths,
 * decrypt the reply and open SMSCodeActivity through openSmsCode with different flags.
 */
package com.core.carp.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragment;
import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.month_account.SFTmessageConfirm;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.CardChooseActivity;
import com.core.carp.security.GiftChooseActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.ui.TransferConfirmDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.ImageUtils;
import com.core.carp.utils.PaySignUtil;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.SecurePayer;
import com.core.carp.utils.SimpleTextWatcher;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.fuiou.pay.activity.RequestOrder;
import com.fuiou.pay.util.AppConfig;
import com.google.gson.JsonSyntaxException;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.CardInfo;
import model.PayOrder;
import model.Response;

import modelV4.BankInfo;
import modelV4.PayInfo;
import modelV4.SelectPrize;
import modelV4.YzhAndYearTurnInInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * One onClick serves every clickable view here and dispatches on the view id: the submit button,
 * the year gift image, the year gift row, the risk notice row and the card row.
 */
public class BankTradeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView bankLogoView;
    private EditText moneyEdit;
    private TextView xianeView;
    private TextView giftDescView;
    private TextView bankNameView;
    private Button changeButton;
    private TextView bankTailView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private FrameLayout jisuanLayout;
    private TextView transferView;
    private LinearLayout mingshengLayout;
    private TextView cardableView;
    private LinearLayout gaozhishuLayout;
    private LinearLayout sec2Layout;
    private LinearLayout yearGiftLayout;
    private TextView cunView;
    private ImageView cunImage;
    private TextView extraTextView;

    /**
     * Id of the chosen coupon or card. It is set from the "card_id" extra, from cardInfo.id or
     * getOther_id after a chooser returns, and reset to "" when the selection is removed. The
     * request*Order methods send it as "cid" only when cardInfo is null and this is non-empty.
     */
    private String cardId;
    private String cardType;
    private String cardTitle;
    private String unusedString;
    private String cardMoney;
    private String unusedText;
    private String extraText;
    /**
     * Index returned by a chooser screen; -1 means none was returned.
     */
    private int position = -1;
    /**
     * Amount handed over in the "editMoney" extra. initView applies it after money and before
     * sMoney.
     */
    private String editMoney = "";

    private String picBankCard;
    private String bankName;
    private String bankCardTail;
    private String orderType;
    private String accountType;
    /**
     * Amount of the order now being paid. buildPayOrder, requestSftPay and the request*Order
     * methods set it before anything else happens. The handler's success branch needs it
     * non-empty, and openSmsCode forwards it as "money".
     */
    private String orderMoney = "0";
    private String payWay;
    private String yearImg;
    private String yearUrl;
    private String yearTitle;
    private String numId;
    private String url;
    private String banner;
    private String title;
    private String isCard;
    /**
     * Sent to TradeFinishActivity from onStart and from the handler's success branch.
     */
    private String orderNo = "";
    private String incomeDate;
    private String startDate;
    /**
     * Id of the selected gift. "-1" or empty means no gift, and onResume uses that to decide
     * whether the year gift row is shown.
     */
    private String otherId = "-1";
    /**
     * Replaced in initData by the "year_conf_id" or "yzh_conf_id" preference, depending on the
     * mode, and sent as "conf_id".
     */
    private String confId = "0";
    /**
     * Fallback "other_id"/"other_type" pair that requestReminder and submitBankOrder send when
     * neither selectedGift nor cardInfo is set.
     */
    private String defaultOtherId = "0";
    private String otherType = "1";
    private String payMark;
    private String showInfo;
    private String riskNotice;
    private String riskNoticeUrl;
    private String money;
    private String sMoney;
    private String uid;
    private String cardItemType;
    private String cardItemMoney;
    private String bankCardId;
    private String eventKey;

    private ImageView yearGiftImage;
    /**
     * True only when sourceFrom is "year". It switches visibility, the amount length limit,
     * accountType, confId and the ord_type sent by the order requests ("7" instead of "2").
     */
    private boolean yearAccount;
    private boolean fromHdWeb;
    /**
     * Time of the latest keystroke in the amount field, read by the MSG_INPUT_DELAY branch of the
     * handler.
     */
    private long lastInputTime;

    /**
     * Lazily created shared instance. The method is synchronized so concurrent callers get the
     * same object.
     */
    private static BankTradeFragment instance;
    public static synchronized BankTradeFragment getInstance(){
        if (instance == null) {
            instance = new BankTradeFragment();
        }
        return instance;
    }
    public static final int DEFAULT_CODE = 100;

    /**
     * Private message codes for handler. Code 1 is reserved for the payment result that
     * payWithLianlian asks SecurePayer to deliver.
     */
    private static final int MSG_INPUT_DELAY = 100011;
    private static final int MSG_SET_TIP = 100012;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tag is used as the prefix of this fragment's verbose log lines.
        tag = "Frg_bankZR";

        return inflater.inflate(R.layout.bank_trade, container, false);
    }

    /**
     * Fetches the user's bank card and overwrites the name, tail and logo that initView and
     * initListener first showed from preferences. With a tail of "1234" the label becomes
     * "(尾号1234)".
     */
    private void loadBankInfo() {
        HttpClient.request("Userbank/bankInfo", new HttpObserver<BankInfo>() {

            @Override
            public void onSuccess(BankInfo response) {
                bankNameView.setText(response.getBank_name());
                bankTailView.setText("(尾号" + response.getTailNo() + ")");
                imageLoader.displayImage(response.getBank_logo(), bankLogoView, displayOptions);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters. initView reads money, editMoney, sMoney, yearAccount, selectedGift and
        // cardId set by initData. initListener needs imageLoader from initData and the views from
        // initView.
        initData();
        initView(view);
        initListener();
        loadBankInfo();
        // Created here once the activity exists, and used later by payWithUnionPay.
        requestOrder = new RequestOrder(getActivity());

    }



    /**
     * Runs on every return to the fragment, including after a chooser screen closes. It re-applies
     * section visibility for the current mode, then refreshes the gift or coupon label and may
     * pre-fill the amount.
     */
    @Override
    public void onResume() {
        super.onResume();
        // These views are bound only in initView, so this block is skipped if onResume runs before
        // that.
        if(sec2Layout!=null&&yearGiftLayout!=null&&yearGiftImage!=null){
            // Year mode: the transfer label appears only when the "attorn" preference is "1". The
            // card row is hidden. The gift row shows when a gift id is held or isCard is not "1";
            // otherwise all three sections are hidden.
            if(yearAccount){
                if("1".equals(PreferenceUtils.getUserString(getActivity(),"attorn"))){
                    transferView.setVisibility(View.VISIBLE);
                }else{
                    transferView.setVisibility(View.GONE);
                }
                sec2Layout.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(otherId)&&!"-1".equals(otherId)){
                    yearGiftLayout.setVisibility(View.VISIBLE);
                    yearGiftImage .setVisibility(View.GONE);

                }else{
                    if("1".equals(isCard)){
                        yearGiftLayout.setVisibility(View.GONE);
                        yearGiftImage.setVisibility(View.GONE);
                        sec2Layout.setVisibility(View.GONE);
                    }else{
                        yearGiftLayout.setVisibility(View.VISIBLE);
                        yearGiftImage .setVisibility(View.GONE);
                    }
                }
            }else{
                // Other mode: the year gift row and image are hidden, and the card row shows
                // unless isCard is "1".
                yearGiftLayout.setVisibility(View.GONE);
                yearGiftImage.setVisibility(View.GONE);
                if("1".equals(isCard)){
                    sec2Layout.setVisibility(View.GONE);
                }else{
                    sec2Layout.setVisibility(View.VISIBLE);
                }
            }
        }

        if(yearAccount){
            // In year mode a chosen gift wins and its charge description is shown. Otherwise a
            // coupon's label is built from its type and price.
            if(selectedGift != null && giftDescView != null &&moneyEdit != null){
                giftDescView.setText(selectedGift.getCharge_desc() );

            }else{
                if(cardInfo!=null){
                    cardId = cardInfo.getOther_id();
                    // gift_type 2 gives a cash coupon label and 1 a rate coupon label; any other
                    // type leaves the text unchanged. For example, type 2 with price "5" shows
                    // "5元现金券".
                    if("2".equals(""+cardInfo.getGift_type())){
                        giftDescView.setText(cardInfo.getGift_price()+"元现金券");
                    }else if("1".equals(""+cardInfo.getGift_type())){
                        giftDescView.setText(cardInfo.getGift_price() + "%加息券");
                    }
                    // The amount is pre-filled with the coupon minimum only while the field is
                    // empty, so a value the user typed survives onResume.
                    if(moneyEdit.getText().length() == 0){
                        moneyEdit.setText(cardInfo.getMin_recharge_money());
                    }
                    cardableView.setTextColor(getActivity().getResources().getColor(R.color.orange));
                }
            }
        }else{
            if(cardInfo!=null){
                cardId = cardInfo.id;
                switch (cardInfo.gift_type) {
                    case 1:    // 期限加息
                        cardableView.setText(cardInfo.gift_price + "%加息券");
                        break;
                    case 2:    // 现金抵用
                        cardableView.setText(cardInfo.gift_price + "元现金券");
                        break;
                }

                if(moneyEdit.getText().length() == 0){
                    // A minimum of "0" is treated as no minimum, so the field stays empty and its
                    // hint stays visible.
                    if(cardInfo.min_recharge_money.equals("0")){
                        moneyEdit.setText("");
                    }else{
                        moneyEdit.setText(cardInfo.min_recharge_money);
                    }
                }

                cardableView.setTextColor(getActivity().getResources().getColor(R.color.orange));
                // Puts the cursor after the pre-filled amount and focuses the field so the user
                // can edit it at once.
                moneyEdit.setSelection(moneyEdit.getText().length());
                moneyEdit.requestFocus();
            }
        }
    }

    @Override
    protected void initData() {
        riskNotice = PreferenceUtils.getUserString(getActivity(), "risk_notice");
        cardItemType = PreferenceUtils.getUserString(getActivity(), "cardItem_Type");
        cardItemMoney = PreferenceUtils.getUserString(getActivity(), "cardItem_Money");
        Intent intent = getActivity().getIntent();
        Bundle bundle = getArguments();

        payWay = intent.getStringExtra("pay_way");
        yearImg = intent.getStringExtra("year_in_img");
        yearUrl = intent.getStringExtra("year_in_url");
        yearTitle = intent.getStringExtra("year_in_title");

        if (TextUtils.isEmpty(yearImg)) {
            yearImg = PreferenceUtils.getUserStringOrDefault(getActivity(),"year_in_img", "");
        }
        if (TextUtils.isEmpty(yearUrl)) {
            yearUrl = PreferenceUtils.getUserStringOrDefault(getActivity(),"year_in_url", "");
        }
        if (TextUtils.isEmpty(yearTitle)) {
            yearTitle = PreferenceUtils.getUserStringOrDefault(getActivity(),"year_in_title", "");
        }

        // The intent wins; the arguments bundle is consulted only when the intent has no value.
        if(TextUtils.isEmpty(payWay) && bundle != null) {
            payWay = bundle.getString("pay_way");
        }
        fromHdWeb = intent.getBooleanExtra("isFromHDWeb",false) ;

        if (intent.hasExtra("event_key")) {
            eventKey = intent.getStringExtra("event_key");
        }
        if (TextUtils.isEmpty(eventKey) && bundle != null) {
            eventKey = bundle.getString("event_key");
        }
        if (intent.hasExtra("money")) {
            money = intent.getStringExtra("money");
        }
        if (TextUtils.isEmpty(money) && bundle != null) {
            money = bundle.getString("money");
        }
        if(intent.hasExtra("is_card")) {
            isCard = intent.getStringExtra("is_card");
        }
        if(TextUtils.isEmpty(isCard) && bundle != null) {
            isCard = bundle.getString("is_card");
        }

        // A gift or coupon chosen on an earlier screen arrives as a serializable extra, taken from
        // the intent first and from the arguments only if the intent lacks it.
        selectedGift =( SelectPrize.ListBean) intent.getSerializableExtra("giftitem");
        cardInfo = (CardInfo) intent.getSerializableExtra("Carditem");
        if (selectedGift == null && bundle != null) {
            selectedGift =( SelectPrize.ListBean) bundle.getSerializable("giftitem");
        }
        if (cardInfo == null && bundle != null) {
            cardInfo = (CardInfo) bundle.getSerializable("Carditem");
        }

        payMark = intent.getStringExtra("pay_mark");
        if (TextUtils.isEmpty(payMark) && bundle != null) {
            payMark = bundle.getString("pay_mark");
        }

        // A gift from the caller sets otherId, which tells onResume that a gift is held.
        if(selectedGift!=null){
            otherId = selectedGift.getOther_id();
        }

        String selectStr = intent.getStringExtra("selectStr");
        // The card extras are applied unless selectStr equals "hq". sMoney, read here, is later
        // dereferenced in initView's card branch.
        if (TextUtils.isEmpty(selectStr) || !"hq".equals(selectStr)) {
            if (intent.hasExtra("card_id")) {
                cardId = intent.getStringExtra("card_id");
                cardType = intent.getStringExtra("type");
                cardMoney = intent.getStringExtra("card_money");
                position = intent.getIntExtra("position", -1);
                editMoney = intent.getStringExtra("editMoney");
                sMoney = intent.getStringExtra("sMoney");
                AppLog.logVerbose("sMoney",sMoney);
            }
        }

        String sourceFrom = intent.getStringExtra("sourceFrom");
        if (TextUtils.isEmpty(sourceFrom) && bundle != null) {
            sourceFrom = bundle.getString("sourceFrom");
        }
        // Sets the mode. "year" gives accountType "15" with the year conf id; any other value, or
        // none, gives "13" with the other conf id. Both values go into the Order/Index, reminder
        // and order requests.
        if (!TextUtils.isEmpty(sourceFrom) && "year".equals(sourceFrom)) {
            yearAccount = true;
            accountType = "15";
            confId = PreferenceUtils.getUserString(getActivity(),"year_conf_id");
        } else {
            yearAccount = false;
            accountType = "13";
            confId = PreferenceUtils.getUserString(getActivity(),"yzh_conf_id");
        }
        if (getActivity() != null) {
            uid = PreferenceUtils.getUserString(getActivity(), "uid");
            bankCardId = PreferenceUtils.getUserString(getActivity(), "bank_card_id");
        }

        // Shared loader from the application object. The options clear the view before each load
        // and cache images on disk.
        imageLoader = LorriMexApp.getInstance().imageLoader;
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheOnDisk(true).build();
        // Must come after accountType is set above, since the Order/Index request sends it.
        loadOrderIndex();
    }

    /**
     * Keeps the submit button unclickable with the disabled background while the trimmed-free
     * field text is empty, and clickable with the orange selector otherwise. The text colour is
     * white in both states.
     */
    private void updateButtonState() {
        if (StringUtil.isEmpty(moneyEdit.getText().toString())) {
            changeButton.setClickable(false);
            changeButton.setBackgroundResource(R.drawable.btn_clickfalse);
            changeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            changeButton.setClickable(true);
            changeButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            changeButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Binds views and pre-fills the amount from the extras and the current selection, then
     * installs the amount watcher.
     */
    @Override
    protected void initView(View rootView) {
        jisuanLayout = (FrameLayout) rootView.findViewById(R.id.layout_jisuansy);
        transferView = (TextView) rootView.findViewById(R.id.tv_transfer);
        // The layout_jisuansy block is hidden unconditionally on this screen.
        jisuanLayout.setVisibility(View.GONE);
        // Cached card picture, name and tail from preferences. initListener shows the picture
        // until loadBankInfo replaces it with server data.
        picBankCard = PreferenceUtils.getUserString(getActivity(), "pic_bank_card");
        bankName = PreferenceUtils.getUserString(getActivity(), "bank_name");
        bankCardTail = PreferenceUtils.getUserString(getActivity(), "bank_card_tail_num");
        xianeView = (TextView) rootView.findViewById(R.id.tv_xiane);
        xianeView.setVisibility(View.VISIBLE);
        bankLogoView = (ImageView) rootView.findViewById(R.id.img_banklog);
        yearGiftImage = (ImageView) rootView.findViewById(R.id.iv_year_gift);
        giftDescView = (TextView) rootView.findViewById(R.id.tv_year_gift);
        bankNameView = (TextView) rootView.findViewById(R.id.tv_bankname);
        bankTailView = (TextView) rootView.findViewById(R.id.tv_bankwh);
        moneyEdit = (EditText) rootView.findViewById(R.id.edt_money);

        // The three sources are applied in order (money, editMoney, sMoney), so the last non-empty
        // one wins, and "0" clears the field. For example, money "500" with sMoney "0" leaves the
        // field empty.
        if (!TextUtils.isEmpty(money)) {
            if (money.equals("0")) {
                moneyEdit.setText("");
            } else {
                moneyEdit.setText(money);
            }
        }

        if(!TextUtils.isEmpty(editMoney) ) {
            if (editMoney.equals("0")) {
                moneyEdit.setText("");
            } else {
                moneyEdit.setText(editMoney);
            }
        }
        if(!TextUtils.isEmpty(sMoney) ) {
            if (sMoney.equals("0")) {
                moneyEdit.setText("");
            } else {
                moneyEdit.setText(sMoney);
            }
        }


        if(yearAccount){
            transferView.setVisibility(View.VISIBLE);
            InputFilter[] filters = {new InputFilter.LengthFilter(100)};
            moneyEdit.setFilters(filters);
        }else{
            transferView.setVisibility(View.GONE);
            InputFilter[] filters = {new InputFilter.LengthFilter(10)};
            moneyEdit.setFilters(filters);
        }
        changeButton = (Button) rootView.findViewById(R.id.btn_mybank_change);
        changeButton.setOnClickListener(this);
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mingshengLayout=(LinearLayout)rootView.findViewById(R.id.ll_mingsheng);
        cunView=(TextView)rootView.findViewById(R.id.tv_cun);
        cunImage=(ImageView)rootView.findViewById(R.id.iv_cun);
        gaozhishuLayout=(LinearLayout)rootView.findViewById(R.id.ly_gaozhishu);
        gaozhishuLayout.setOnClickListener(this);
        cardableView = (TextView)rootView.findViewById(R.id.tv_cardable);
        sec2Layout=(LinearLayout)rootView.findViewById(R.id.register_sec2);
        yearGiftLayout=(LinearLayout)rootView.findViewById(R.id.ll_year_gift);
        sec2Layout.setOnClickListener(this);
        yearGiftLayout.setOnClickListener(this);

        // A gift takes precedence over a coupon. The amount is set to the gift's minimum and the
        // cursor moves to the end.
        if(selectedGift!=null){
            otherId = selectedGift.getOther_id();
            moneyEdit.setText(selectedGift.getMin_recharge_money() );
            moneyEdit.setSelection(moneyEdit.getText().length());
            giftDescView.setText(sMoney);
        }else if(cardId!=null){

            String giftType = "";
            String giftPrice = "";
            if(cardInfo!=null){
                giftType = ""+cardInfo.getGift_type();
                giftPrice = cardInfo.gift_price;
            }else{
                giftType = cardType;
                giftPrice = cardMoney;
            }
            if("2".equals(giftType)){
                giftDescView.setText(giftPrice+"元现金券");
            }else if("1".equals(giftType)){
                giftDescView.setText(giftPrice + "%加息券");
            }
            if (sMoney.equals("0")) {
                moneyEdit.setText("");
            } else {
                moneyEdit.setText(sMoney);
            }
            isSelectGift = false;
        }else{
            // With no gift and no coupon, the gift row shows the "no gift chosen yet" text.
            giftDescView.setText("暂未选择壕礼");
        }

        // A lone "0" is cleared at once, so the amount cannot start with zero. Clearing it fires
        // this watcher again with empty text, which disables the button.
        moneyEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 1) {
                    if (s.toString().equals("0")) {
                        moneyEdit.setText("");
                    }
                }
                updateButtonState();
                // Every keystroke records its time and posts MSG_INPUT_DELAY for 800 ms later. The
                // handler acts only if no newer keystroke came within 800 ms, so a burst of typing
                // triggers resetState once, not per key.
                lastInputTime = System.currentTimeMillis();
                Message msg = Message.obtain();
                msg.what = MSG_INPUT_DELAY;
                handler.sendMessageDelayed(msg, 800);
            }

        });

        // Run once after the initial pre-fill, matching the call made after the debounce and after
        // chooser results.
        resetState();
    }

    /**
     * Picks up the result that payWithUnionPay's payment flow stored under "sdk_data". A "0000"
     * response code opens TradeFinishActivity with the stored order fields; any other code toasts
     * the response message. The stored data is then cleared so the same result is not handled
     * again on the next start.
     */
    @Override
    public void onStart() {
        String rcode = AppConfig.getData(getActivity(), "sdk_data");
        if(!TextUtils.isEmpty(rcode)) {
            Response resP;
            resP = parseResponse(rcode) ;
            if (resP != null) {
                if ("0000".equals(resP.getResponsecode())) {
                    Intent intent = new Intent(getActivity(),
                            TradeFinishActivity.class);
                    intent.putExtra("order_no", orderNo);
                    intent.putExtra("num_id", numId);
                    intent.putExtra("show_info",showInfo);
                    intent.putExtra("start_date", startDate);
                    intent.putExtra("income_date", incomeDate);
                    intent.putExtra("url", url);
                    intent.putExtra("order_type", orderType);
                    intent.putExtra("account_type", accountType);
                    intent.putExtra("banner", banner);
                    intent.putExtra("title", title);
                    intent.putExtra("isTurnIn", true);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), resP.getResponsemsg());
                }
            }
            clearSdkData();
        }
        super.onStart();
    }


    /**
     * 对response数据做必要处理
     */
    public Response parseResponse(String response) {
        Response result = null;
        if (TextUtils.isEmpty(response))
            return null;

        AppLog.logVerbose("xml", response);
        int start = response.indexOf("<RES");
        if (start == -1) {
            return null;
        }

        response = response.substring(start, response.length());

        InputStream inputStream = new ByteArrayInputStream(response.getBytes());
        try {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inputStream, "utf-8"); // 设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The Response is created at START_DOCUMENT, so the START_TAG setters
                        // below always have an object to write into.
                        result = new Response();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("version".equalsIgnoreCase(parser.getName())) {
                            // nextText reads the element's text and moves the parser to its end
                            // tag, so the following next() continues after this element.
                            result.setVersion(parser.nextText());
                        } else if ("type".equalsIgnoreCase(parser.getName())) {
                            result.setType(parser.nextText());
                        } else if ("responsecode".equalsIgnoreCase(parser.getName())) {
                            result.setResponsecode(parser.nextText());
                        } else if ("responsemsg".equalsIgnoreCase(parser.getName())) {
                            result.setResponsemsg(parser.nextText());
                        } else if ("mchntcd".equalsIgnoreCase(parser.getName())) {
                            result.setMchntcd(parser.nextText());
                        } else if ("mchntorderid".equalsIgnoreCase(parser.getName())) {
                            result.setMchntorderid(parser.nextText());
                        } else if ("orderid".equalsIgnoreCase(parser.getName())) {
                            result.setOrderid(parser.nextText());
                        } else if ("amt".equalsIgnoreCase(parser.getName())) {
                            result.setAmt(parser.nextText());
                        } else if ("bankcard".equalsIgnoreCase(parser.getName())) {
                            result.setBankcard(parser.nextText());
                        } else if ("sign".equalsIgnoreCase(parser.getName())) {
                            result.setSign(parser.nextText());
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
        }

        return result;
    }

    /**
     * Blanks the three SDK result keys, so the next onStart finds "sdk_data" empty and skips
     * result handling.
     */
    private void clearSdkData() {
        AppConfig.setData(getActivity(), "rsp_code", "");
        AppConfig.setData(getActivity(), "rsp_desc", "");
        AppConfig.setData(getActivity(), "sdk_data", "");
    }

    /**
     * Shows the cached card logo and, only when a year image URL exists, loads that image and
     * makes it clickable. It finishes by setting the initial button state.
     */
    @Override
    protected void initListener() {

        imageLoader.displayImage(picBankCard, bankLogoView, displayOptions);
        if(!TextUtils.isEmpty(yearImg)&&yearGiftImage!=null){
            ImageUtils.load(yearImg, yearGiftImage);
            yearGiftImage.setOnClickListener(this);
        }
        updateButtonState();
    }


    /**
     * Gift chosen through GiftChooseActivity or passed in by the caller. When building order
     * parameters it takes precedence over cardInfo.
     */
    private SelectPrize.ListBean selectedGift;
    /**
     * Tells GiftChooseActivity which mode to open in and is read back from its result, choosing
     * the gift branch or the coupon branch in onActivityResult.
     */
    private boolean isSelectGift = true;
    private final String noGiftText = "暂未选择壕礼";
    /**
     * Request code for the gift chooser; the card chooser uses 3.
     */
    private final int giftRequestCode = 1001;
    private CardInfo cardInfo;
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_mybank_change:
                // The amount is trimmed. An empty value shows a "please enter an amount" toast
                // instead of contacting the server.
                String money = moneyEdit.getText().toString().trim();
                if (!"".equals(money)){
                    requestReminder(money);
                } else {
                    ToastUtils.show(getActivity(), "请输入金额");
                }
                break;
            case R.id.iv_year_gift:
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("title", yearTitle);
                intent.putExtra("path", yearUrl);
                startActivity(intent);

                break;

            // Passes the current gift, mode, coupon id and amount so the chooser can start from
            // the present selection.
            case R.id.ll_year_gift:

                AppLog.logVerbose("isSelectGift","" + isSelectGift);
                AppLog.logVerbose("cardId","" + cardId);

                Intent giftIntent = new Intent(getActivity(), GiftChooseActivity.class);
                giftIntent.putExtra("giftItem",selectedGift);
                giftIntent.putExtra("isSelectGift",isSelectGift);
                String mon = moneyEdit.getText().toString().trim();
                giftIntent.putExtra("cardId",cardId);
                giftIntent.putExtra("editMoney",mon);

                startActivityForResult(giftIntent,giftRequestCode);

                break;

            case R.id.ly_gaozhishu:

                Intent wintentE = new Intent(getActivity(), WebViewActivity.class);
                wintentE.putExtra("title", "风险告知书");
                wintentE.putExtra("path", riskNoticeUrl);
                startActivity(wintentE);
                break;
            case R.id.register_sec2:

                // The card chooser returns with request code 3, handled in onActivityResult.
                Intent intentCard = new Intent(getActivity(),
                        CardChooseActivity.class);
                String money1 = moneyEdit.getText().toString().trim();
                intentCard.putExtra("cardId",cardId);
                intentCard.putExtra("editMoney",money1);

                startActivityForResult(intentCard, 3);
                break;
        }
    }

    /**
     * Sends the same parameters as submitBankOrder. The gift's ids win over cardInfo's, with the
     * defaults "0"/"1" when neither is set. On success a confirm dialog shows the server's title
     * and content, and OK submits the order. On failure the order is submitted directly, so a
     * failed reminder never blocks payment.
     */
    private void requestReminder(final String money) {

        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", accountType);
        params.put("conf_id", confId);
        params.put("money", money);
        params.put("order_type", orderType);
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        if(selectedGift != null){
            params.put("other_id", selectedGift.getOther_id());
            params.put("other_type", selectedGift.getOther_type());
        } else {
            if (cardInfo != null) {
                params.put("other_id", cardInfo.getOther_id());
                params.put("other_type", cardInfo.getOther_type());
            } else {
                params.put("other_id", defaultOtherId);
                params.put("other_type", otherType);
            }
        }

        HttpClient.request("Order/OrderReminder", new HttpObserver<JSONObject>("reminder") {

            @Override
            public void onSuccess(JSONObject response) {
                TransferConfirmDialog dialog = new TransferConfirmDialog(getActivity());
                dialog.contentView.setText(response.optString("content"));
                dialog.titleView.setText(response.optString("title"));
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitBankOrder(money);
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
            public void onFailure(int statusCode, String result) {
                submitBankOrder(money);
            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 7 switches payWay to "2" whatever the request code was.
        if(resultCode == 7){
            payWay = "2";
        }
        // Coupon chooser result: a returned coupon sets cardId, the coupon label and the amount
        // ("0" minimum leaves it empty).
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            cardInfo = (CardInfo) data
                    .getSerializableExtra("cardItem");
            position = data.getIntExtra("position", -1);

            if (cardInfo != null) {
                cardId = cardInfo.id;
                switch (cardInfo.gift_type) {
                    case 1:    // 期限加息
                        cardableView.setText(cardInfo.gift_price + "%加息券");
                        break;
                    case 2:    // 现金抵用
                        cardableView.setText(cardInfo.gift_price + "元现金券");
                        break;
                }

                if(cardInfo.min_recharge_money.equals("0")){
                    moneyEdit.setText("");
                }else{
                    moneyEdit.setText(cardInfo.min_recharge_money);
                }
                cardableView.setTextColor(getActivity().getResources().getColor(R.color.orange));
            }else{
                cardId = "";
                moneyEdit.setText("");
                if (!TextUtils.isEmpty(cardTitle)) {
                    cardableView.setText(cardTitle);
                    cardableView.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    sec2Layout.setClickable(true);
                }
            }
        }

        // Gift chooser result. The chooser returns a gift, a coupon, or neither; isSelectGift
        // decides which branch is applied, and the amount and gift label follow the choice.
        if(requestCode == giftRequestCode && Activity.RESULT_OK == resultCode) {
            if(data != null) {

                selectedGift = (SelectPrize.ListBean) data.getSerializableExtra("giftitem");
                isSelectGift = data.getBooleanExtra("isSelectGift",true);
                cardInfo = (CardInfo) data.getSerializableExtra("cardItem");
                position = data.getIntExtra("position", -1);

                // Gift branch: a returned gift sets otherId, its minimum amount and its charge
                // description; no gift clears the amount and shows the placeholder text.
                if(isSelectGift){

                    if(selectedGift != null){
                        otherId = selectedGift.getOther_id();
                        moneyEdit.setText(selectedGift.getMin_recharge_money());
                        moneyEdit.setSelection(moneyEdit.getText().length());
                        giftDescView.setText(selectedGift.getCharge_desc());
                    }else{
                        moneyEdit.setText("");
                        giftDescView.setText(noGiftText);
                    }
                }else{
                    // Coupon branch: cardId takes the coupon's other id, and the gift label shows
                    // the cash or rate coupon text.
                    if(cardInfo!=null){
                        cardId = cardInfo.getOther_id();
                        switch (cardInfo.gift_type) {
                            case 1:    // 期限加息
                                giftDescView.setText(cardInfo.gift_price + "%加息券");
                                break;
                            case 2:    // 现金抵用
                                giftDescView.setText(cardInfo.gift_price + "元现金券");
                                break;
                        }

                        moneyEdit.setText(cardInfo.min_recharge_money);
                        cardableView.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    }else {
                        cardId = "";
                        moneyEdit.setText("");
                        giftDescView.setText(noGiftText);
                    }

                }
            }


            resetState();
        }

    }

    /**
     * Loads the Order/Index settings for the current accountType and fills the notice URL, limit
     * remark, amount hint, card title and cun text and image. It also stores orderType, which the
     * reminder and order requests send. The loading indicator stays until onFinish.
     */
    public void loadOrderIndex() {

        showLoading();
        HttpClient.request("Order/Index", new HttpObserver<YzhAndYearTurnInInfo>() {

            @Override
            public void onSuccess(YzhAndYearTurnInInfo response) {
                riskNoticeUrl = response.getTotalInfo().getReminder_url();
                // The risk notice row is made visible only when is_reminder is "2".
                if("2".equals(response.getTotalInfo().getIs_reminder())){
                    gaozhishuLayout.setVisibility(View.VISIBLE);
                }
                // The remark and order type come from the first list entry.
                xianeView.setText(response.getList().get(0).getRemark());

                moneyEdit.setHint(response.getTotalInfo().getMoney_title());
                orderType = "" + response.getList().get(0).getOrder_type();
                cardTitle=response.getTotalInfo().getCard_data().getCard_title();
                cunView.setText(response.getTotalInfo().getCun_remark());
                String cunImg=response.getTotalInfo().getCun_img();
                if(!TextUtils.isEmpty(cunImg)) {
                    ImageUtils.load(cunImg, cunImage);
                }

                // The generic card title is written only when no coupon is chosen and not in year
                // mode, so a chosen coupon's label is not overwritten.
                if(cardInfo == null && !yearAccount) {
                    cardableView.setText(response.getTotalInfo().getCard_data().getCard_title());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        },Pair.create("account_type", accountType));
    }

    /**
     * Copies the server-supplied fields into a PayOrder and records orderMoney for the success
     * branch of handler. The order carries the server's sign; the string from
     * PaySignUtil.buildSignString goes only to the log.
     */
    private PayOrder buildPayOrder(String busiPartner, String nameGoods,
                                   String notifyUrl, String signType, String validOrder,
                                   String userId, String idNO, String accName,
                                   String moneyOrder, String cardNo, String noAgree,
                                   String oidPartner, String sign, String noOrder,
                                   String dtOrder, String riskItem,String orderMoney) {
        this.orderMoney = orderMoney;
        PayOrder order = new PayOrder();
        order.setBusi_partner(busiPartner);
        order.setNo_order(noOrder);
        order.setDt_order(dtOrder);
        order.setName_goods(nameGoods);
        order.setNotify_url(notifyUrl);
        order.setSign_type(signType);
        order.setValid_order(validOrder);
        order.setUser_id(userId);
        order.setId_no(idNO);
        order.setAcct_name(accName);
        order.setMoney_order(moneyOrder);
        order.setCard_no(cardNo);
        order.setNo_agree(noAgree);
        order.setRisk_item(riskItem);
        order.setOid_partner(oidPartner);

        String orderInfo = PaySignUtil.buildSignString(order);
        order.setSign(sign);

        AppLog.logVerbose(tag + ",order", "order=" + orderInfo);

        return order;
    }

    private void resetState() {

    }


    /**
     * new Handler() binds to the looper of the thread that constructs the fragment. Message 1
     * carries the payment result string, MSG_INPUT_DELAY ends the typing debounce, and MSG_SET_TIP
     * sets the transfer label from msg.obj.
     */
    private Handler createHandler() {

        return new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                String strMessage = (String) msg.obj;
                switch (msg.what) {

                    // Payment result from SecurePayer, which payWithLianlian passes message code
                    // 1. ret_code "0000" with result_pay "SUCCESS" reports an analytics event and
                    // opens TradeFinishActivity. "0000" with another result_pay toasts ret_msg,
                    // "2008" toasts only when result_pay is "PROCESSING", and any other code
                    // toasts ret_msg.
                    case 1:
                        JSONObject jo = PaySignUtil.parseResult(strMessage);
                        String ret_code = jo.optString("ret_code");
                        String ret_msg = jo.optString("ret_msg");
                        if ("0000".equals(ret_code)) {
                            // 如果支付成功
                            if ("SUCCESS".equalsIgnoreCase(jo.optString("result_pay"))) {
                                // The success screen opens only when orderMoney is non-empty. When
                                // the flow started from the HD web page, the host activity is also
                                // finished.
                                if(orderMoney !=null && !"".equals(orderMoney)) {
                                    HashMap<String, String> eventParams = new HashMap<>();
                                    eventParams.put("_ct_", orderMoney);
                                    MobclickAgent.onEvent(getActivity(), "lianlian_turn_in", eventParams);
                                    Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                                    intent.putExtra("num_id", numId);
                                    intent.putExtra("order_no", orderNo);
                                    intent.putExtra("show_info", orderMoney);
                                    intent.putExtra("isFromHDWeb",fromHdWeb) ;
                                    intent.putExtra("is_card", isCard);
                                    intent.putExtra("isYearAccount", yearAccount);
                                    intent.putExtra("start_date", startDate);
                                    intent.putExtra("income_date", incomeDate);
                                    intent.putExtra("banner", banner);
                                    intent.putExtra("order_type", orderType);
                                    intent.putExtra("account_type", accountType);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", title);
                                    intent.putExtra("isTurnIn", true);
                                    startActivity(intent);
                                    if (fromHdWeb){
                                        getActivity().finish();
                                    }
                                }
                            }
                            else {
                                ToastUtils.show(getActivity(), ret_msg);
                            }
                        }

                        //如果是处理中
                        else if ("2008".equals(ret_code)) {
                            if ("PROCESSING".equalsIgnoreCase(jo.optString("result_pay"))) {
                                ToastUtils.show(getActivity(), jo.optString("ret_msg"));
                            }
                        } else {
                            // 如果支付失败则给出提示
                            ToastUtils.show(getActivity(), ret_msg);
                        }
                        break;

                    case MSG_INPUT_DELAY:

                        // Example: keystrokes at 0 ms and 500 ms. The message from the first
                        // arrives at about 800 ms and sees about 300 ms since the last key, so it
                        // is ignored; only the second message can pass the check.
                        long time = System.currentTimeMillis();
                        if ((time-lastInputTime) > 800) {
                            resetState();
                        }
                        break;

                    case MSG_SET_TIP:
                        if(transferView!=null){
                            transferView.setText(strMessage);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private RequestOrder requestOrder;

    /**
     * Posts a payment-order request with the stored uid and bank card id, type "4" and the mode's
     * ord_type. The reply body is run through ResponseDecoder.decode, its "des_data" field is
     * decrypted with DesUtil and AppConfig2.signKeyPrimary, and the result is parsed as JSON. Code
     * 1000 opens SFTmessageConfirm with the amount; any other code toasts "msg".
     */
    public void requestSftPay(final String moneys) {
        orderMoney = moneys;
        showLoading();

        Map map = new HashMap();
        map.put("uid", uid);
        map.put("id",bankCardId);
        map.put("money", moneys);
        map.put("type", "4");

        if (yearAccount){
            map.put("ord_type", "7");
        }else {
            map.put("ord_type", "2");
        }

        // cardInfo.id wins over cardId, and "cid" is left out when neither is set. The same rule
        // is repeated in each request*Order method below.
        if (cardInfo != null) {
            map.put("cid", cardInfo.id);
        } else {
            if (!TextUtils.isEmpty(cardId)) {
                map.put("cid", cardId);
            }
        }
        if(!TextUtils.isEmpty(payMark)){
            map.put("pay_mark",payMark);
        }
        if (!TextUtils.isEmpty(eventKey)) {
            map.put("event_key", eventKey);
        }

        ApiClient.postMapParams(AppConfig2.createPaymentOrderPath, map, new AsyncHttpResponseHandler() {

            private String res;

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), "网络错误,请重试");
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                try {
                    res = new String(arg2, "UTF-8");
                    res = ResponseDecoder.decode(res);
                    String data = new JSONObject(res).getString("des_data");
                    data = DesUtil.decrypt(data, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.createPaymentOrderPath, data);
                    JSONObject jo =  new JSONObject(data);

                    int code = jo.getInt("code");
                    switch (code) {
                        case 1000:
                            Intent intent = new Intent(getActivity(), SFTmessageConfirm.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("sftmoney",moneys);
                            intent.putExtra("isYearAccount", yearAccount);
                            startActivity(intent);
                            break;
                        default:
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), jo.getString("msg"));
                            }
                            break;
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
     * Same request shape as requestSftPay, without the bank card id, posted to
     * AppConfig2.checkOrderPath. Code 1000 reads data.trans_id and opens the SMS screen with
     * isRelacePay set; 1001 toasts "msg"; any other code does nothing.
     */
    protected void requestTransOrder(final String money) {
        orderMoney = money;
        showLoading();
        Map map = new HashMap();
        map.put("uid", uid);
        map.put("type", "4");
        map.put("money", money);

        if (yearAccount){
            map.put("ord_type", "7");
        }else {
            map.put("ord_type", "2");
        }

        if (cardInfo != null) {
            map.put("cid", cardInfo.id);
        } else {
            if (!TextUtils.isEmpty(cardId)) {
                map.put("cid", cardId);
            }
        }

        if (!TextUtils.isEmpty(eventKey)) {
            map.put("event_key", eventKey);
        }

        if(!TextUtils.isEmpty(payMark)){
            map.put("pay_mark",payMark);
        }

        ApiClient.postMapParams(AppConfig2.checkOrderPath, map, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), getResources().getString(
                            R.string.default_error));
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                try {
                    String res = new String(arg2, "UTF-8");
                    res = ResponseDecoder.decode(res);

                    String data = new JSONObject(res).getString("des_data");
                    data = DesUtil.decrypt(data, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.checkOrderPath, data);
                    JSONObject jo = new JSONObject(data);

                    int code = jo.getInt("code");
                    switch (code) {
                        case 1000:
                            JSONObject dataObj = jo.getJSONObject("data");
                            String trans_id = dataObj.getString("trans_id");
                            if (getActivity() != null) {
                                openSmsCode(false, trans_id, false, true, false);
                            }
                            break;

                        case 1001:
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), jo.getString("msg"));
                            }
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
     * Sends the user id under "u_id" rather than "uid" and posts to
     * AppConfig2.baofapiPayOrderPath. Code 1100 opens the SMS screen in real-name-binding mode
     * with no order number; 1000 opens it with data.order_no; 1001 toasts "msg".
     */
    protected void requestBankOrder(final String money) {
        orderMoney = money;
        showLoading();
        Map map = new HashMap();
        map.put("u_id", uid);
        map.put("type", "4");
        map.put("money", money);

        if (yearAccount){
            map.put("ord_type", "7");
        }else {
            map.put("ord_type", "2");
        }

        if (cardInfo != null) {
            map.put("cid", cardInfo.id);
        } else {
            if (!TextUtils.isEmpty(cardId)) {
                map.put("cid", cardId);
            }
        }

        if (!TextUtils.isEmpty(eventKey)) {
            map.put("event_key", eventKey);
        }
        if(!TextUtils.isEmpty(payMark)){
            map.put("pay_mark",payMark);
        }

        ApiClient.postMapParams(AppConfig2.baofapiPayOrderPath, map, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), getResources().getString(
                            R.string.default_error));
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                try {
                    String res = new String(arg2, "UTF-8");
                    res = ResponseDecoder.decode(res);

                    String data = new JSONObject(res).getString("des_data");
                    data = DesUtil.decrypt(data, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.baofooPayPath, data);
                    JSONObject jo =  new JSONObject(data);

                    int code = jo.getInt("code");
                    switch (code) {
                        case 1100:
                            if (getActivity() != null) {
                                openSmsCode(true, "", false, false, false);
                            }
                            break;

                        case 1000:
                            JSONObject dataObj = jo.getJSONObject("data");
                            String orderNo = dataObj.getString("order_no");
                            if (getActivity() != null) {
                                openSmsCode(false, orderNo, false, false, false);
                            }
                            break;

                        case 1001:
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), jo.getString("msg"));
                            }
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
     * Same request shape posted to AppConfig2.fuiouPayOrderPath. Code 1000 opens the SMS screen
     * with data.order_no and isFromFuYou set; 1001 toasts "msg".
     */
    protected void requestCardOrder(final String money) {
        orderMoney = money;
        showLoading();
        Map map = new HashMap();
        map.put("u_id", uid);
        map.put("type", "4");
        map.put("money", money);

        if (yearAccount){
            map.put("ord_type", "7");
        }else {
            map.put("ord_type", "2");
        }

        if (cardInfo != null) {
            map.put("cid", cardInfo.id);
        } else {
            if (!TextUtils.isEmpty(cardId)) {
                map.put("cid", cardId);
            }
        }

        if (!TextUtils.isEmpty(eventKey)) {
            map.put("event_key", eventKey);
        }
        if(!TextUtils.isEmpty(payMark)){
            map.put("pay_mark",payMark);
        }

        ApiClient.postMapParams(AppConfig2.fuiouPayOrderPath, map, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), getResources().getString(
                            R.string.default_error));
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                try {
                    String res = new String(arg2, "UTF-8");
                    res = ResponseDecoder.decode(res);
                    String data = new JSONObject(res).getString("des_data");
                    data = DesUtil.decrypt(data, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.fuiouPayOrderPath, data);
                    JSONObject jo =  new JSONObject(data);

                    int code = jo.getInt("code");
                    switch (code) {
                        case 1000:
                            JSONObject dataObj = jo.getJSONObject("data");
                            String orderNo = dataObj.getString("order_no");

                            if (getActivity() != null) {
                                openSmsCode(false, orderNo, true, false, false);
                            }
                            break;

                        case 1001:
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), jo.getString("msg"));
                            }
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
     * Same request shape posted to AppConfig2.jdpayPayOrderPath. Code 1000 opens the SMS screen
     * with data.order_no and isjdpay set; 1001 toasts "msg".
     */
    protected void requestSdkOrder(final String money) {
        orderMoney = money;
        showLoading();
        Map map = new HashMap();
        map.put("u_id", uid);
        map.put("type", "4");
        map.put("money", money);

        if (yearAccount){
            map.put("ord_type", "7");
        }else {
            map.put("ord_type", "2");
        }

        if (cardInfo != null) {
            map.put("cid", cardInfo.id);
        } else {
            if (!TextUtils.isEmpty(cardId)) {
                map.put("cid", cardId);
            }
        }

        if (!TextUtils.isEmpty(eventKey)) {
            map.put("event_key", eventKey);
        }
        if(!TextUtils.isEmpty(payMark)){
            map.put("pay_mark",payMark);
        }

        ApiClient.postMapParams(AppConfig2.jdpayPayOrderPath, map, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), getResources().getString(
                            R.string.default_error));
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                try {
                    String res = new String(arg2, "UTF-8");
                    res = ResponseDecoder.decode(res);
                    String data = new JSONObject(res).getString("des_data");
                    data = DesUtil.decrypt(data, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.jdpayPayOrderPath, data);
                    JSONObject jo =  new JSONObject(data);

                    int code = jo.getInt("code");
                    switch (code) {
                        case 1000:
                            JSONObject dataObj = jo.getJSONObject("data");
                            String orderNo = dataObj.getString("order_no");

                            if (getActivity() != null) {
                                openSmsCode(false, orderNo, false, false, true);
                            }
                            break;

                        case 1001:
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), jo.getString("msg"));
                            }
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
     * Starts SMSCodeActivity with the mode, the flags and orderMoney, so callers must set
     * orderMoney first, as each request method does. order_no is added only when non-empty, so the
     * 1100 real-name case sends none.
     */
    private void openSmsCode(boolean isRealNameBind, String orderNo, boolean isFromFuYou, boolean isRelacePay, boolean isjdpay) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        if (!TextUtils.isEmpty(orderNo)) {
            intent.putExtra("order_no", orderNo);
        }
        if (isRealNameBind) {
            intent.putExtra("isRealNameBind", true);
        } else {
            intent.putExtra("isRealNameBind", false);
        }
        intent.putExtra("isFromFuYou", isFromFuYou);
        intent.putExtra("isRelacePay", isRelacePay);
        intent.putExtra("isjdpay", isjdpay);
        intent.putExtra("isYearAccount", yearAccount);
        intent.putExtra("money", orderMoney);
        intent.setClass(getActivity(), SMSCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Places the order with the same parameter rules as requestReminder and stores num_id for the
     * finish screen. pay_id routes the payment: 4 to payWithLianlian, 10 to payWithUnionPay, and
     * 6, 11 or 15 to openPaySms; any other id does nothing after loading is dismissed.
     */
    private void submitBankOrder(final String money) {

        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", accountType);
        params.put("conf_id", confId);
        params.put("money", money);
        params.put("order_type", orderType);
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        if(selectedGift != null){
            params.put("other_id", selectedGift.getOther_id());
            params.put("other_type", selectedGift.getOther_type());
        } else {
            if (cardInfo != null) {
                params.put("other_id", cardInfo.getOther_id());
                params.put("other_type", cardInfo.getOther_type());
            } else {
                params.put("other_id", defaultOtherId);
                params.put("other_type", otherType);
            }
        }

        showLoading();
        HttpClient.request("Order/brankOrder", new HttpObserver<PayInfo>() {
            @Override
            public void onSuccess(PayInfo data) {
            // Loading is dismissed here and again in onFinish, so the indicator closes whether the
            // success callback runs or not.
            dismissLoading();
                AppLog.logVerbose("订单银行转入【提交】", data.toString());
                numId = data.getNum_id();

                switch (data.getPay_id()) {
                    case 4:

                        payWithLianlian(data);
                        break;
                    case 10:
                        payWithUnionPay(data);
                        break;

                    case 6:
                    case 11:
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

        },params);
    }

    /**
     * Maps the PayInfo reply onto a PayOrder. The plain "money" value, not money_order, becomes
     * orderMoney for the success screen. The order is signed by PaySignUtil.sign and handed to
     * SecurePayer together with handler and message code 1, so the result comes back through the
     * handler's case 1.
     */
    private void payWithLianlian(PayInfo data) {
        String risk_item = data.getRisk_item();
        String name = data.getUser_name();
        String busi_partner = data.getBusi_partner();
        String  card_no= data.getBank_no();
        String dt_order = data.getDt_order();
        String id_no = data.getCard_id();
        String money_order = data.getMoney_order();
        String name_goods = data.getName_goods();
        String no_agree = data.getNo_agree();
        String no_order = data.getNo_order();
        String money = data.getMoney();
        String notify_url = data.getNotify_url();
        String oid_partner = data.getOid_partner();
        String sign = data.getSign();
        String sign_type = data.getSign_type();
        String uid = ""+data.getUid();
        String valid_order = data.getValid_order();

        PayOrder order = buildPayOrder(""+ busi_partner, name_goods,
                notify_url, sign_type, valid_order,
                uid, id_no, name, ""+ money_order,
                card_no, no_agree, oid_partner,
                sign, no_order, dt_order, risk_item,money);
        AppLog.logVerbose("连连支付参数",""+order.toString());

        String paramOrder = PaySignUtil.sign(order);
        SecurePayer securePayer = new SecurePayer();
        securePayer.payWithProduct(paramOrder, handler,
                1, getActivity(), AppConfig2.enableDemo);
    }

    /**
     * 默认支付通知短信
     * @param numId 订单号
     */
    private void openPaySms(String numId) {
        Intent intent = new Intent(getActivity(), PaySendSmstActivity.class);
        // accountType ("13" or "15") is sent as an int here.
        intent.putExtra("account_type",Integer.parseInt(accountType));
        intent.putExtra("num_id", numId);
        getActivity().startActivity(intent);
        // Finishing the host activity ends this screen, so no result handling happens here
        // afterwards.
        getActivity().finish();
    }

    /**
     * Stores the reply's merchant, card, user and signature fields under the mchnt_* keys of
     * AppConfig, then calls requestOrder.Request(). showInfo keeps the paid amount for the finish
     * screen that onStart opens when "sdk_data" reports code "0000".
     */
    private void payWithUnionPay(PayInfo data) {
        String name =  data.getNAME();
        String card_no =  data.getBANKCARD();
        String idnu = data.getIDNO();
        showInfo =  ""+data.getPay_money();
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


        AppLog.logVerbose(tag + ",url&banner", "card_no = " + card_no + "mchntcd="
                + mchntcd + "title = " + title);

        AppConfig.setData(getActivity(), "mchnt_cd", mchntcd);
        AppConfig.setData(getActivity(), "mchnt_amt", amt);
        AppConfig.setData(getActivity(), "mchnt_url", backurl);
        AppConfig.setData(getActivity(), "mchnt_bank_number", card_no);
        AppConfig.setData(getActivity(), "mchnt_order_id", mchntorderid);
        AppConfig.setData(getActivity(), "mchnt_user_idcard_type",
                idtype.toString());
        AppConfig.setData(getActivity(), "mchnt_user_id", userid);
        AppConfig.setData(getActivity(), "mchnt_user_idnu", idnu);
        AppConfig.setData(getActivity(), "mchnt_user_name", name);
        AppConfig.setData(getActivity(), "mchnt_sing_key", sign);
        AppConfig.setData(getActivity(), "mchnt_sdk_signtp", signtp);
        AppConfig.setData(getActivity(), "mchnt_sdk_type", type);
        AppConfig.setData(getActivity(), "mchnt_SDK_version", version);

        requestOrder.Request();
    }
    /**
     * Created when the fragment is constructed, so it exists before the text watcher or
     * SecurePayer can post to it.
     */
    private Handler handler = createHandler();

}
