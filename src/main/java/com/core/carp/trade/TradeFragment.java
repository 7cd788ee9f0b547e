/*
 * Screen for moving an entered amount into one of two account kinds, with an optional gift or
 * coupon attached. Setup reads each value from the host activity's intent and falls back to
 * fragment arguments, which fixes the account type, conf id and any preset amount, gift or coupon.
 * Each resume queries Order/Index for the balance, order type and risk notice, then sets which
 * rows show. Confirming posts Order/OrderReminder and shows a dialog whose OK, or a failed
 * reminder call, posts Order/AddOrder and opens TradeFinishActivity. Chooser results come back
 * through onActivityResult and reach the submit calls through the giftItem, cardInfo and cardId
 * fields.
 */
package com.core.carp.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragment;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.CardChooseActivity;
import com.core.carp.security.GiftChooseActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.ui.TransferConfirmDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ImageLoader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.CardInfo;
import model.HqZRYear;

import modelV4.NoBankZhuanruFinish;
import modelV4.SelectPrize;
import modelV4.YzhAndYearTurnInInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the submit button, gift image, risk-notice row, gift row and coupon row, and
 * it branches on the view id.
 */
public class TradeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private EditText moneyInput;//输入框
    private Button submitButton;
    /**
     * Order number passed to the finish screen. A transfer response replaces it only when its
     * num_id is non-empty; otherwise the previous value stays.
     */
    private String orderNo = "";//流水号
    private String showMoney;
    private String cardId;
    /**
     * True only when sourceFrom is "year". It selects the account type, conf id, input length
     * limit and which gift and coupon rows onResume shows.
     */
    private boolean isYearAccount;// 标识来自年年盈账户还是来自余账户
    private String eventKey;
    private String uid;//用户id
    private String inputMoney;
    /**
     * cardType and cardMoney label a preset coupon only when no CardInfo object was passed in: "2"
     * gives a cash-coupon label and "1" an interest-coupon label.
     */
    private String cardType;//卡类型
    private String cardMoney;//卡金额
    private boolean isFromHdWeb;
    /**
     * Index returned by the chooser screens; -1 when none was given.
     */
    private int position = -1;
    private LinearLayout cardSection;
    private LinearLayout yearGiftLayout;
    private LinearLayout mingshengLayout;
    private CardInfo cardInfo;
    private String cardExtra;
    /**
     * Shared by getInstance. The fragment caches its rootView, so reusing this instance also
     * reuses its inflated views and field state.
     */
    private static TradeFragment instance;
    private TextView tipText;
    private TextView transferText;
    private String yearInImg;
    private String yearInUrl;
    private String yearInTitle;
    private ImageView giftImage;//理财礼包图片
    private TextView yearGiftText;//年年盈转入理财礼包展示的文本
    private TextView cardableText;

    /**
     * When set, its other_id and other_type are sent in preference to any coupon.
     */
    private SelectPrize.ListBean giftItem;//选中礼品的
    private boolean isFromMyCard;
    private String sMoney;
    private String editMoneyTxt = "";
    private String hqMoney;
    /**
     * Request code for GiftChooseActivity. It is kept apart from 1001 (coupon chooser) and 100
     * (finish screen) so onActivityResult can tell the three apart.
     */
    private final int giftRequestCode = 1111;
    private LinearLayout riskLayout;
    /**
     * Holds the chosen gift's other_id. Empty or "-1" means no gift, and onResume uses that to
     * decide row visibility.
     */
    private String otherIdValue = "-1";
    private final String noGiftTextValue = "暂未选择壕礼";
    private String riskNotice;
    /**
     * When "1", onResume hides the coupon row. For year accounts with no gift chosen it also hides
     * the gift row.
     */
    private String isCard;
    private String payMark;
    /**
     * Coupon-row text from Order/Index. It is restored when the coupon chooser returns without a
     * coupon.
     */
    private String cardTitle;
    /**
     * Set only in initView, to "15" or "13". It is sent to Order/Index and passed to the finish
     * screen; submitNoBankTransfer parses it as an int.
     */
    private String accountType;

    public TradeFragment() {
    }

    /**
     * Lazily creates one shared fragment. The method is synchronized so that concurrent first
     * calls cannot create two instances.
     */
    public static synchronized TradeFragment getInstance() {
        if (instance == null) {
            instance = new TradeFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call, and later calls return the cached rootView. So
        // initView, initData and initListener each run once per instance. Their order matters:
        // initView fills tag, accountType and the views that initData and initListener then use.
        if (rootView == null) {
            // Placeholder only; initView overwrites tag with one of two values depending on
            // sourceFrom.
            tag = "Frg_HqZR";

            // Inflated without a parent, so the container does not supply the layout root's
            // LayoutParams.
            rootView = inflater.inflate(R.layout.huoqi_trade, null);
            initView(rootView);
            initData();
            initListener();
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance, orderType, cardTitle and risk URL are fetched
        // again. The orderType that submit sends comes from this call.
        loadOrderIndex();
        // Applies a held coupon. cardId becomes its other_id, and the row is labelled by
        // gift_type: 2 gives "<price>元现金券" and 1 gives "<price>%加息券". For example, type 2 with
        // price 10 shows "10元现金券". The null checks cover a resume before the views exist.
        if (cardInfo != null && moneyInput != null && cardableText != null) {
            cardId = cardInfo.getOther_id();
            if ("2".equals("" + cardInfo.getGift_type())) {
                cardableText.setText(cardInfo.getGift_price() + "元现金券");
            } else if ("1".equals("" + cardInfo.getGift_type())) {
                cardableText.setText(cardInfo.getGift_price() + "%加息券");
            }
            // An amount the user already typed wins. Otherwise the coupon's minimum amount is
            // filled in, except "0", which leaves the field empty so the server hint shows.
            if (moneyInput.length() > 0) {
                // 保留用户已输入的金额
            } else if (cardInfo.getMin_recharge_money().equals("0")) {
                moneyInput.setText("");
            } else {
                moneyInput.setText(cardInfo.getMin_recharge_money());
            }
            cardableText.setTextColor(getActivity().getResources().getColor(R.color.orange));
            // Puts the cursor after the last character before focusing the field.
            moneyInput.setSelection(moneyInput.getText().length());
            moneyInput.requestFocus();
        }

        // Row rules. For year accounts the coupon row is hidden, and the gift row shows unless no
        // gift is chosen and isCard is "1". For other accounts the gift row is hidden, and the
        // coupon row shows unless isCard is "1". The gift image ends up hidden in every branch.
        if (cardSection != null && yearGiftLayout != null && giftImage != null) {
            if (isYearAccount) {
                // The transfer text shows only when the stored "attorn" preference is "1".
                if ("1".equals(PreferenceUtils.getUserString(getActivity(), "attorn"))) {
                    transferText.setVisibility(View.VISIBLE);
                } else {
                    transferText.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(otherIdValue) || "-1".equals(otherIdValue)) {
                    if ("1".equals(isCard)) {
                        yearGiftLayout.setVisibility(View.GONE);
                        giftImage.setVisibility(View.GONE);
                        cardSection.setVisibility(View.GONE);
                    } else {
                        yearGiftLayout.setVisibility(View.VISIBLE);
                        giftImage.setVisibility(View.GONE);
                        cardSection.setVisibility(View.GONE);
                        yearGiftLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    yearGiftLayout.setVisibility(View.VISIBLE);
                    giftImage.setVisibility(View.GONE);
                    cardSection.setVisibility(View.GONE);
                    yearGiftLayout.setVisibility(View.VISIBLE);
                }

            } else {
                transferText.setVisibility(View.GONE);
                yearGiftLayout.setVisibility(View.GONE);
                giftImage.setVisibility(View.GONE);
                if ("1".equals(isCard)) {
                    cardSection.setVisibility(View.GONE);
                } else {
                    cardSection.setVisibility(View.VISIBLE);
                }
            }
        }
        //礼包
        if (giftItem != null && yearGiftText != null && moneyInput != null) {
            // A chosen gift labels the gift row. Its minimum amount is filled in only when the
            // field is still empty.
            yearGiftText.setText(giftItem.getCharge_desc());
            if (moneyInput.length() == 0) {
                moneyInput.setText(giftItem.getMin_recharge_money());
            }
            moneyInput.setSelection(moneyInput.getText().length());
            moneyInput.requestFocus();
        }
        //红包
        if (isYearAccount && cardInfo != null) {
            cardId = cardInfo.getOther_id();
            if ("2".equals("" + cardInfo.getGift_type())) {
                yearGiftText.setText(cardInfo.getGift_price() + "元现金券");
            } else if ("1".equals("" + cardInfo.getGift_type())) {
                yearGiftText.setText(cardInfo.getGift_price() + "%加息券");
            }
            if (moneyInput.length() == 0) {
                moneyInput.setText(cardInfo.getMin_recharge_money());
            }
            cardableText.setTextColor(getActivity().getResources().getColor(R.color.orange));
        }
    }

    @Override
    protected void initData() {
        // Values are read from the user's stored preferences. uid is sent by submitTransfer and
        // submitHqTransfer.
        cardItemType = PreferenceUtils.getUserString(getActivity(), "cardItem_Type");
        cardItemMoney = PreferenceUtils.getUserString(getActivity(), "cardItem_Money");
        uid = PreferenceUtils.getUserString(getActivity(), "uid");
        initListeners();
    }

    /**
     * Risk-notice page URL from Order/Index. It stays null until that response arrives, so an
     * earlier tap on the notice row passes a null path.
     */
    private String reminderUrl;

    // 获取风险告知书的url和可用余额
    private void loadOrderIndex() {
        // Posts account_type to Order/Index. The response fills the balance text, input hint,
        // orderType, cardTitle and reminderUrl.
        HttpClient.post("Order/Index", new HttpObserver<YzhAndYearTurnInInfo>() {

            @Override
            public void onSuccess(YzhAndYearTurnInInfo info) {
                reminderUrl = info.getTotalInfo().getReminder_url();
                // The risk-notice row is only ever made visible, here when is_reminder is "2"; no
                // code in this class hides it again.
                if ("2".equals(info.getTotalInfo().getIs_reminder())) {
                    riskLayout.setVisibility(View.VISIBLE);
                }
                tipText.setText("零钱可用余额 : " + info.getTotalInfo().getMoney() + "元");
                String money_title = info.getTotalInfo().getMoney_title();
                moneyInput.setHint(money_title);
                // The order type comes from the second list entry (index 1), so the response list
                // must hold at least two items. The value is then sent by submitReminder and
                // submitNoBankTransfer and passed to the finish screen.
                String z_order_type = "" + ((YzhAndYearTurnInInfo.ListBean) info.getList().get(1)).getOrder_type();
                orderType = z_order_type;
                cardTitle = info.getTotalInfo().getCard_data().getCard_title();
                // Without a held coupon on a non-year account, the coupon row shows the server's
                // card title instead of a coupon label.
                if (cardInfo == null && !isYearAccount) {//不显示红包，显示可以使用的红包数量
                    cardableText.setText(info.getTotalInfo().getCard_data().getCard_title());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading indicator whether the call succeeded or failed.
                dismissLoading();
            }
        }, Pair.create("account_type", accountType));
    }

    /**
     * The button is clickable only while the field has text. The background switches between the
     * active and disabled drawables, and the text stays white in both states.
     */
    private void updateSubmitButton() {
        if (!StringUtil.isEmpty(moneyInput.getText().toString())) {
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
    protected void initView(View view) {
        riskNotice = PreferenceUtils.getUserString(getActivity(), "risk_notice");

        // Each value below comes from the host activity's intent first, and from fragment
        // arguments only when the intent gives none.
        Intent intent = getActivity().getIntent();
        yearInImg = intent.getStringExtra("year_in_img");
        yearInUrl = intent.getStringExtra("year_in_url");
        yearInTitle = intent.getStringExtra("year_in_title");

        // The year gift banner image, link and title fall back to stored preferences, with empty
        // strings as the default.
        if (TextUtils.isEmpty(yearInImg)) {
            yearInImg = PreferenceUtils.getUserStringOrDefault(getActivity(), "year_in_img", "");
        }

        if (TextUtils.isEmpty(yearInUrl)) {
            yearInUrl = PreferenceUtils.getUserStringOrDefault(getActivity(), "year_in_url", "");
        }

        if (TextUtils.isEmpty(yearInTitle)) {
            yearInTitle = PreferenceUtils.getUserStringOrDefault(getActivity(), "year_in_title", "");
        }
        Bundle arguments = getArguments();
        if (intent.hasExtra("event_key")) {
            eventKey = intent.getStringExtra("event_key");
        }
        if (TextUtils.isEmpty(eventKey) && arguments != null) {
            eventKey = arguments.getString("event_key");
        }

        if (intent.hasExtra("money")) {
            inputMoney = intent.getStringExtra("money");
        }
        if (TextUtils.isEmpty(inputMoney) && arguments != null) {
            inputMoney = arguments.getString("money");
        }

        if (intent.hasExtra("is_card")) {
            isCard = intent.getStringExtra("is_card");
        }
        if (TextUtils.isEmpty(isCard) && arguments != null) {
            isCard = arguments.getString("is_card");
        }
        // A true intent flag wins. A false or missing one lets the arguments decide.
        if (intent.hasExtra("isTuan")) {
            isTuan = intent.getBooleanExtra("isTuan", false);
        }
        if (!isTuan && arguments != null) {
            isTuan = arguments.getBoolean("isTuan", false);
        }

        // pay_mark is added to every submit request only when it is non-empty.
        payMark = intent.getStringExtra("pay_mark");
        if (TextUtils.isEmpty(payMark) && arguments != null) {
            payMark = arguments.getString("pay_mark");
        }

        giftItem = (SelectPrize.ListBean) intent.getSerializableExtra("giftitem");
        if (giftItem == null && arguments != null) {
            giftItem = (SelectPrize.ListBean) arguments.getSerializable("giftitem");
        }
        // A passed-in gift sets otherIdValue, which onResume reads as "gift chosen".
        if (giftItem != null) {
            otherIdValue = giftItem.getOther_id();
        }

        String sourceFrom = intent.getStringExtra("sourceFrom");
        if (TextUtils.isEmpty(sourceFrom) && arguments != null) {
            sourceFrom = arguments.getString("sourceFrom");
        }
        // Source "year" selects account type "15" and the year conf id. Any other source,
        // including none, selects "13" and the yzh conf id. confId is later sent as conf_id.
        if (!TextUtils.isEmpty(sourceFrom) && "year".equals(sourceFrom)) {
            isYearAccount = true;
            accountType = "15";
            confId = PreferenceUtils.getUserString(getActivity(), "year_conf_id");
            tag = "YearAcountFrg";
        } else {
            isYearAccount = false;
            accountType = "13";
            confId = PreferenceUtils.getUserString(getActivity(), "yzh_conf_id");
            tag = "YZHAcountFrg";
        }
        // A coupon passed in here takes precedence over a bare cardId in submitTransfer, onResume
        // and the other submit calls.
        cardInfo = (CardInfo) intent.getSerializableExtra("Carditem");
        if (cardInfo == null && arguments != null) {
            cardInfo = (CardInfo) arguments.getSerializable("Carditem");
        }
        // Read only from arguments. It changes how the finish screen is opened, and in some paths
        // it closes the host activity.
        isFromHdWeb = arguments != null && arguments.getBoolean("isFromHDWeb", false);

        isFromMyCard = intent.getBooleanExtra("isFromMyCard", false);
        String selectStr = intent.getStringExtra("selectStr");
        // Preset coupon values are read only when coming from the "hq" coupon list or from my
        // cards, and only if a card_id extra is present.
        if ((!TextUtils.isEmpty(selectStr) && "hq".equals(selectStr)) || isFromMyCard) {
            if (intent.hasExtra("card_id")) {
                cardId = intent.getStringExtra("card_id");
                cardType = intent.getStringExtra("type");
                cardMoney = intent.getStringExtra("card_money");
                position = intent.getIntExtra("position", -1);
                editMoneyTxt = intent.getStringExtra("editMoney");
                sMoney = intent.getStringExtra("sMoney");
            }
        }

        hqMoney = getActivity().getIntent().getStringExtra("hq_money");
        if (TextUtils.isEmpty(hqMoney) && arguments != null) {
            hqMoney = arguments.getString("hq_money");
        }

        // Defaults to "0.00" when neither source supplies a value.
        if (TextUtils.isEmpty(hqMoney)) {
            hqMoney = "0.00";
        }

        tipText = (TextView) view.findViewById(R.id.tv_tishi);
        transferText = (TextView) view.findViewById(R.id.tv_transfer);
        submitButton = (Button) view.findViewById(R.id.btn_mybank_change);
        submitButton.setOnClickListener(this);
        cardSection = (LinearLayout) view.findViewById(R.id.register_sec2);
        yearGiftLayout = (LinearLayout) view.findViewById(R.id.ll_year_gift);
        cardableText = (TextView) view.findViewById(R.id.tv_cardable);


        giftImage = (ImageView) view.findViewById(R.id.iv_year_gift);
        yearGiftText = (TextView) view.findViewById(R.id.tv_year_gift);
        yearGiftText.setText("暂未选择壕礼");
        mingshengLayout = (LinearLayout) view.findViewById(R.id.ll_mingsheng);
        mingshengLayout.setVisibility(View.GONE);

        riskLayout = (LinearLayout) view.findViewById(R.id.ly_gaozhishu);
        riskLayout.setOnClickListener(this);
        cardSection.setOnClickListener(this);
        yearGiftLayout.setOnClickListener(this);
        moneyInput = (EditText) view.findViewById(R.id.edt_money);
        // Amount prefill order: inputMoney, then editMoney, then sMoney. Each overrides the
        // previous one when present, and a value of "0" clears the field instead. A passed gift or
        // preset coupon below may overwrite the result again.
        if (!TextUtils.isEmpty(inputMoney)) {
            if (inputMoney.equals("0")) {
                moneyInput.setText("");
            } else {
                moneyInput.setText(inputMoney);

            }
        }

        if (!TextUtils.isEmpty(editMoneyTxt)) {
            if (editMoneyTxt.equals("0")) {
                moneyInput.setText("");
            } else {
                moneyInput.setText(editMoneyTxt);
            }

        }
        if (!TextUtils.isEmpty(sMoney)) {
            if (sMoney.equals("0")) {
                moneyInput.setText("");
            } else {
                moneyInput.setText(sMoney);
            }

        }
        if (isYearAccount) {
            // Year accounts allow up to 100 characters; other accounts allow 10.
            moneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            transferText.setVisibility(View.VISIBLE);
        } else {
            moneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            transferText.setVisibility(View.GONE);
        }

        moneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String inputStr = moneyInput.getText().toString();
                // A lone "0" is cleared. Each setText in this method re-enters the watcher
                // synchronously, so the rewritten text runs through every rule again before the
                // outer call continues.
                if (s.length() == 1) {
                    if (s.toString().equals("0")) {
                        moneyInput.setText("");
                    }
                }
                // The button state is set from the text as it stands on entry. Any rewrite below
                // re-enters the watcher and updates it again.
                updateSubmitButton();
                //投资金额小数点后面最多输入2位
                if (s.toString().contains(".")) {
                    // Digits after the point = length - 1 - index of '.'; more than two are cut
                    // off. For example, "12.345" has '.' at index 2, and 6 - 1 - 2 = 3 > 2, so the
                    // text becomes subSequence(0, 5) = "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        moneyInput.setText(s);
                        moneyInput.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyInput.setText(s);
                    moneyInput.setSelection(2);
                }

                // A leading zero followed by a digit, such as "05", is cut back to "0", which the
                // re-entered watcher then clears as a lone zero. This call then returns without
                // queuing a debounce check.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyInput.setText(s.subSequence(0, 1));
                        moneyInput.setSelection(moneyInput.length());
                        return;
                    }
                }
                // Debounce. Every change stamps lastInputTime and queues MSG_CHECK_INPUT for 800
                // ms later. The handler acts only when more than 800 ms have passed since the
                // latest stamp, so earlier messages in a burst of typing do nothing.
                lastInputTime = System.currentTimeMillis();
                Message msg = Message.obtain();
                msg.what = MSG_CHECK_INPUT;
                handler.sendMessageDelayed(msg, 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A passed gift overrides any earlier amount with its minimum amount. Otherwise, with a
        // preset cardId the gift row shows the coupon, taken from cardInfo if present or else from
        // the cardType and cardMoney extras. The field then gets sMoney, and isSelectGift becomes
        // false, which is later passed to the gift chooser.
        if (giftItem != null) {
            yearGiftText.setText(giftItem.getCharge_desc());
            moneyInput.setText(giftItem.getMin_recharge_money());
            moneyInput.setSelection(moneyInput.getText().length());
        } else {
            String giftType;
            String giftMoney;
            if (cardId != null) {

                if (cardInfo != null) {
                    giftType = cardInfo.getGift_type() + "";
                    giftMoney = cardInfo.getGift_price();
                } else {
                    giftType = cardType;
                    giftMoney = cardMoney;
                }
                if ("2".equals(giftType)) {// 现金券
                    yearGiftText.setText(giftMoney + "元现金券");
                } else if ("1".equals(giftType)) {
                    yearGiftText.setText(giftMoney + "%加息券");
                }
                moneyInput.setText(sMoney);
                isSelectGift = false;
            } else {
                yearGiftText.setText("暂未选择壕礼");
            }
        }
        refreshViews();
    }

    private void refreshViews() {
    }

    /**
     * Handler message codes: MSG_CHECK_INPUT drives the input debounce, and MSG_SHOW_TEXT sets
     * transferText from msg.obj.
     */
    private static final int MSG_CHECK_INPUT = 100011;
    private static final int MSG_SHOW_TEXT = 100012;
    private long lastInputTime;
    private boolean isTuan = false;
    /**
     * Tells the gift chooser, and later the result handling, whether the pick is a gift (true) or
     * a coupon (false).
     */
    private boolean isSelectGift = true;//默认是选择礼物
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to String for every message, so any sender must pass a String or
            // null; only MSG_SHOW_TEXT uses it.
            String content = (String) msg.obj;
            switch (msg.what) {
                case MSG_SHOW_TEXT:
                    if (transferText != null) {
                        transferText.setText(content);
                    }
                    break;
                case MSG_CHECK_INPUT:
                    long delta = System.currentTimeMillis() - lastInputTime;
                    // 输入停止超过800毫秒后再刷新
                    if (delta > 800) {
                        refreshViews();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initListener() {
        // The gift image is loaded and made clickable only when a banner URL is known. A tap opens
        // yearInUrl in a web view.
        if (!TextUtils.isEmpty(yearInImg)) {
            if (giftImage != null) {
                ImageLoader.displayImage(yearInImg, giftImage);
                giftImage.setOnClickListener(this);
            }
        }
        // Sets the initial button state for amounts prefilled before the watcher was attached,
        // since the watcher fires only on later changes.
        updateSubmitButton();
    }

    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mybank_change:// 确认转账
                {
                    // An empty trimmed amount only shows a toast. Any other amount goes through
                    // the reminder step before an order is placed.
                    String orderAmount = moneyInput.getText().toString().trim();
                    if ("".equals(orderAmount)) {
                        ToastUtils.showToast(getActivity(), "请输入金额");
                    } else {
                        submitReminder(orderAmount);
                    }
                }

                break;
            case R.id.iv_year_gift:// 年年盈转入理财礼品
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), WebViewActivity.class);
                intent1.putExtra("title", yearInTitle);
                intent1.putExtra("path", yearInUrl);
                startActivity(intent1);
                break;
            case R.id.ly_gaozhishu:// 风险告知书
                {
                    Intent noticeIntent = new Intent(getActivity(), WebViewActivity.class);
                    noticeIntent.putExtra("title", "风险告知书");
                    // reminderUrl is whatever the last Order/Index response gave, and it is null
                    // before the first one.
                    noticeIntent.putExtra("path", reminderUrl);//网页的url

                    startActivity(noticeIntent);
                }

                break;

            case R.id.ll_year_gift: // 选择壕礼
                // Opens the gift chooser with the current gift, the mode flags, the coupon id and
                // the typed amount. The result returns under giftRequestCode.
                Intent intent4 = new Intent(getActivity(), GiftChooseActivity.class);
                intent4.putExtra("giftItem", giftItem);
                intent4.putExtra("isSelectGift", isSelectGift);
                intent4.putExtra("isTuan", isTuan);
                String inputMoney = moneyInput.getText().toString().trim();
                intent4.putExtra("cardId", cardId);
                intent4.putExtra("editMoney", inputMoney);// 跳到选择礼包界面时带上当前用户输入的金额
                startActivityForResult(intent4, giftRequestCode);
                break;
            case R.id.register_sec2: // 选择红包
                // 跳选择红包界面
                Intent intent3 = new Intent(getActivity(), CardChooseActivity.class);
                String inputMoney1 = moneyInput.getText().toString().trim();
                // The coupon chooser gets the current coupon id, selectStr "hq" and the typed
                // amount. Its result returns under request code 1001.
                intent3.putExtra("cardId", cardId);
                intent3.putExtra("selectStr", "hq");
                intent3.putExtra("editMoney", inputMoney1);
                startActivityForResult(intent3, 1001);
                break;
            default:
                break;
        }
    }

    /**
     * Posts Order/OrderReminder with the same parameters that submitNoBankTransfer sends. On
     * success the server's title and content appear in a confirmation dialog whose OK places the
     * order. On failure the dialog is skipped and the order is placed directly.
     */
    private void submitReminder(final String money) {
        Map<String, String> params = HttpClient.getCommonParams();
        // account_type here is the fixed "49", not the fragment's accountType field.
        params.put("account_type", "49");
        // orderType is still "0" if Order/Index has not answered yet.
        params.put("order_type", orderType);
        params.put("money", money);
        params.put("conf_id", confId);
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }

        // A gift beats a coupon: other_id and other_type come from giftItem, else from cardInfo,
        // else from the defaults "0" and "1".
        if (giftItem != null) {
            params.put("other_id", giftItem.getOther_id());
            params.put("other_type", giftItem.getOther_type());
        } else if (cardInfo != null) {
            params.put("other_id", cardInfo.getOther_id());
            params.put("other_type", cardInfo.getOther_type());
        } else {
            params.put("other_id", defaultOtherId);
            params.put("other_type", defaultOtherType);
        }

        HttpClient.post("Order/OrderReminder", new HttpObserver<JSONObject>("reminder") {
            @Override
            public void onSuccess(JSONObject data) {
                final TransferConfirmDialog dlg = new TransferConfirmDialog(getActivity());
                dlg.contentView.setText(data.optString("content"));
                dlg.titleView.setText(data.optString("title"));
                dlg.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The OK button places the order first and then dismisses the dialog.
                        submitNoBankTransfer(money);
                        dlg.dismiss();
                    }
                });
                dlg.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.show();

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // 直接走后续逻辑
                submitNoBankTransfer(money);
            }
        }, params);
    }

    private String cardItemType, cardItemMoney;

    /**
     * 转入提交请求
     */
    public void submitTransfer(String money) {
        // Posts to pocketMonPath with the fixed type "4" and zuhe_id "2015". The loading indicator
        // shown here is dismissed first thing in both network callbacks.
        showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("type", "4");
        map.put("money", money);
        map.put("zuhe_id", "2015");// 组合id
        if (!TextUtils.isEmpty(eventKey)) {
            map.put("event_key", eventKey);
        }
        // cid is the CardInfo's id when a coupon object is held, and otherwise falls back to
        // cardId.
        if (cardInfo != null) {
            map.put("cid", cardInfo.getId());
        } else if (!TextUtils.isEmpty(cardId)) {
            map.put("cid", cardId);// 礼券或者优惠券id
        }
        if (!TextUtils.isEmpty(payMark)) {
            map.put("pay_mark", payMark);
        }
        ApiClient.postMapParams(AppConfig2.pocketMonPath, map, new AsyncHttpResponseHandler() {

            private String str;

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), "网络错误,请重试");
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                JSONObject result;
                try {
                    // Response pipeline: the bytes are read as UTF-8, passed through
                    // ResponseDecoder.decode and parsed as JSON. Then des_data is decrypted by
                    // DesUtil with signKeyPrimary into the JSON that carries code, msg and data.
                    // Any exception is printed and swallowed, so the screen stays as it was.
                    str = new String(arg2, "UTF-8");
                    str = ResponseDecoder.decode(str);
                    result = new JSONObject(str);
                    String des = result.getString("des_data");
                    String decryptedData = DesUtil.decrypt(des, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.pocketMonPath, decryptedData);

                    JSONObject resp = new JSONObject(decryptedData);
                    int errorCode = resp.getInt("code");
                    // Code 1000 means success, 1044 sends the user to login, and any other code
                    // shows the server's msg as a toast.
                    switch (errorCode) {
                        case 1000:
                            JSONObject data = resp.getJSONObject("data");
                            String numberID = data.getString("num_id");
                            if (!TextUtils.isEmpty(numberID))
                                orderNo = numberID;
                            showMoney = data.getString("money");
                            String startDate = data.getString("start_date");
                            String incomeDate = data.getString("income_date");
                            String bannerUrl = data.getString("banner");
                            String webUrl = data.getString("url");
                            String webTitle = data.getString("title");

                            Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                            intent.putExtra("isFromHDWeb", isFromHdWeb);
                            intent.putExtra("isYearAccount", isYearAccount);
                            intent.putExtra("order_no", orderNo);
                            intent.putExtra("order_type", orderType);
                            intent.putExtra("account_type", accountType);
                            intent.putExtra("show_info", showMoney);
                            intent.putExtra("start_date", startDate);
                            intent.putExtra("income_date", incomeDate);
                            intent.putExtra("banner", bannerUrl);
                            intent.putExtra("url", webUrl);
                            intent.putExtra("title", webTitle);
                            intent.putExtra("isArrive", true);
                            intent.putExtra("isTurnIn", true);
                            // When started from the event web page, the finish screen replaces the
                            // host activity. Otherwise it is started for result 100, and its
                            // return clears the amount field in onActivityResult.
                            if (isFromHdWeb) {
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                startActivityForResult(intent, 100);
                            }
                            break;

                        case 1044:
                            LoginGuard.requireLogin(getActivity());
                            break;

                        default:
                            String msg = resp.getString("msg");
                            ToastUtils.showToast(getActivity(), msg);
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
     * 转入提交请求
     */
    public void submitHqTransfer(String money) {
        // Like submitTransfer, but posts to pocketYearPath and omits zuhe_id.
        showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("type", "4");
        map.put("money", money);
        if (!TextUtils.isEmpty(eventKey)) {
            map.put("event_key", eventKey);
        }

        // isTuan is always sent, as "1" or "0".
        if (isTuan) {
            map.put("isTuan", "1");
        } else {
            map.put("isTuan", "0");
        }
        if (!TextUtils.isEmpty(payMark)) {
            map.put("pay_mark", payMark);
        }

        // cid is sent only when no CardInfo is held and cardId is non-empty.
        if (cardInfo == null && !TextUtils.isEmpty(cardId)) {
            map.put("cid", cardId);// 礼券或者优惠券id
        }
        ApiClient.postMapParams(AppConfig2.pocketYearPath, map, new AsyncHttpResponseHandler() {

            private String str;

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), "网络错误,请重试");
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dismissLoading();
                JSONObject result;
                try {
                    str = new String(arg2, "UTF-8");
                    str = ResponseDecoder.decode(str);
                    AppLog.logVerbose(tag + ",response=" + AppConfig2.currentYearPath, str);
                    result = new JSONObject(str);
                    String des = result.getString("des_data");
                    String decryptedData = DesUtil.decrypt(des, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.pocketYearPath, decryptedData);

                    JSONObject resp = new JSONObject(decryptedData);
                    int errorCode = resp.getInt("code");
                    switch (errorCode) {
                        case 1000:

                            String jsonData = resp.getString("data");
                            Gson mGson = new Gson();
                            // The data object is parsed into HqZRYear with Gson rather than read
                            // field by field.
                            HqZRYear bean = (HqZRYear) mGson.fromJson(jsonData, new TypeToken<HqZRYear>() {
                            }.getType());
                            String numberID = bean.getNum_id();
                            if (!TextUtils.isEmpty(numberID))
                                orderNo = numberID;
                            showMoney = bean.getMoney();
                            String startDate = bean.getStart_date();
                            String incomeDate = bean.getIncome_date();

                            String url = bean.getUrl();
                            String webTitle = bean.getTitle();

                            Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                            intent.putExtra("isFromHDWeb", isFromHdWeb);
                            intent.putExtra("isYearAccount", isYearAccount);
                            intent.putExtra("order_no", orderNo);
                            intent.putExtra("order_type", orderType);
                            intent.putExtra("account_type", accountType);
                            intent.putExtra("show_info", showMoney);
                            intent.putExtra("start_date", startDate);
                            intent.putExtra("income_date", incomeDate);
                            intent.putExtra("banner", bean.getBanner());
                            intent.putExtra("url", url);
                            intent.putExtra("title", webTitle);
                            intent.putExtra("isArrive", true);
                            intent.putExtra("isTurnIn", true);
                            // Unlike submitTransfer, this path starts the finish screen without
                            // finishing the host activity.
                            if (isFromHdWeb) {
                                startActivity(intent);
                            } else {
                                startActivityForResult(intent, 100);
                            }
                            break;

                        case 1044:
                            LoginGuard.requireLogin(getActivity());
                            break;

                        default:
                            String msg = resp.getString("msg");
                            ToastUtils.showToast(getActivity(), msg);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the finish screen (request 100) clears the amount whatever the result
        // code is.
        if (requestCode == 100) {
            moneyInput.setText("");
        }
        // Coupon chooser result; data is read without a null check on RESULT_OK. A returned coupon
        // sets cardId, the label and its minimum amount, replacing any typed amount.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            cardInfo = (CardInfo) data.getSerializableExtra("cardItem");
            position = data.getIntExtra("position", -1);

            if (cardInfo != null) {

                cardId = cardInfo.getOther_id();
                // Reads gift_type and gift_price directly: 1 gives an interest-coupon label and 2
                // a cash-coupon label; other types leave the text unchanged.
                switch (cardInfo.gift_type) {
                    case 1:
                        cardableText.setText(cardInfo.gift_price + "%" + "加息券");
                        break;
                    case 2:
                        cardableText.setText(cardInfo.gift_price + "元现金券");
                        break;
                    default:
                        break;
                }
                cardableText.setTextColor(getActivity().getResources().getColor(R.color.orange));

                moneyInput.setText(cardInfo.getMin_recharge_money());// 自动填入红包最低使用金额

            } else {

                // With no coupon, cardId and the amount are cleared, and the server's card title
                // returns when one is known.
                cardId = "";
                moneyInput.setText("");

                if (!TextUtils.isEmpty(cardTitle)) {
                    cardableText.setText(cardTitle);
                    cardableText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    cardSection.setClickable(true);
                }
            }
        }
        // The gift chooser can return either a gift or a coupon. giftItem and cardInfo are both
        // replaced from the result, becoming null when absent. isSelectGift defaults to true when
        // missing and picks the branch below.
        if (requestCode == giftRequestCode && Activity.RESULT_OK == resultCode) {

            if (data != null) {

                giftItem = (SelectPrize.ListBean) data.getSerializableExtra("giftitem");
                isSelectGift = data.getBooleanExtra("isSelectGift", true);
                isTuan = data.getBooleanExtra("isTuan", false);

                cardInfo = (CardInfo) data.getSerializableExtra("cardItem");
                position = data.getIntExtra("position", -1);
                if (isSelectGift) {
                    if (giftItem != null) {
                        // Gift branch: records the gift's other_id and fills its minimum amount
                        // and description.
                        otherIdValue = giftItem.getOther_id();
                        moneyInput.setText(giftItem.getMin_recharge_money());
                        moneyInput.setSelection(moneyInput.getText().length());
                        yearGiftText.setText(giftItem.getCharge_desc());
                    } else {
                        moneyInput.setText("");
                        yearGiftText.setText("暂未选择壕礼");
                    }
                } else {
                    // Coupon branch: the coupon is labelled in the gift row and its minimum amount
                    // fills the field. With no coupon, cardId, the amount and the label are reset.
                    if (cardInfo != null) {
                        cardId = cardInfo.getOther_id();
                        if ("2".equals("" + cardInfo.getGift_type())) {
                            yearGiftText.setText(cardInfo.getGift_price() + "元现金券");
                        } else if ("1".equals("" + cardInfo.getGift_type())) {
                            yearGiftText.setText(cardInfo.getGift_price() + "%加息券");
                        }
                        moneyInput.setText(cardInfo.getMin_recharge_money());
                        cardableText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    } else {
                        cardId = "";
                        moneyInput.setText("");
                        yearGiftText.setText("暂未选择壕礼");
                    }
                }
            }
            refreshViews();
        }
    }

    /**
     * Defaults used until Order/Index sets orderType and initView sets confId.
     */
    private String orderType = "0";
    private String confId = "0";

    /**
     * Fallback other_id and other_type, used when neither a gift nor a coupon is held.
     */
    private String defaultOtherId = "0";
    private String defaultOtherType = "1";

    /**
     * (非银行卡转入)
     */
    public void submitNoBankTransfer(String money) {
        // Places the order by posting Order/AddOrder with the reminder's parameters. On success it
        // opens TradeFinishActivity and finishes the host activity.
        this.showLoading();

        Map<String, String> params = HttpClient.getCommonParams();
        params.put("account_type", "49");
        params.put("order_type", orderType);
        params.put("money", money);
        params.put("conf_id", confId);
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }

        if (giftItem != null) {
            params.put("other_id", giftItem.getOther_id());
            params.put("other_type", giftItem.getOther_type());
        } else if (cardInfo != null) {
            params.put("other_id", cardInfo.getOther_id());
            params.put("other_type", cardInfo.getOther_type());
        } else {
            params.put("other_id", defaultOtherId);
            params.put("other_type", defaultOtherType);
        }

        HttpClient.post("Order/AddOrder", new HttpObserver<NoBankZhuanruFinish>() {
            @Override
            public void onSuccess(NoBankZhuanruFinish data) {
                TradeFragment.this.dismissLoading();
                AppLog.logVerbose("订单转入转出（非银行卡转入）", data.toString());
                Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                intent.putExtra("isFromHDWeb", isFromHdWeb);
                intent.putExtra("num_id", data.getNum_id());
                intent.putExtra("order_type", orderType);
                // accountType is "13" or "15" once initView has run, so parseInt receives one of
                // those two numbers.
                intent.putExtra("account_type", Integer.parseInt(accountType));
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator on every outcome, including failures.
                TradeFragment.this.dismissLoading();

                super.onFinish();
            }
        }, params);
    }


    @Override
    protected void afterInit() {
    }
}
