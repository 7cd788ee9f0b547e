/*
 * Runs the bank-card turn-in screen: it shows the linked bank, takes an amount, sends it to the
 * server as an order, and hands the returned payment instruction to one of several payment paths.
 * Setup in onViewCreated runs in a fixed order: initData reads Intent extras, fragment arguments
 * and stored preferences; initView binds widgets and seeds the amount; initListener takes the host
 * TurnInCustomActivity's yzhInfo into turnInInfo and fills the page; requestOrder is created last.
 * Submitting goes through an optional reminder dialog to submitBankTurnIn, whose PayInfo pay id
 * picks an in-app SDK payment, an SMS verification screen or a web page. Choices from the gift and
 * card choosers return through onActivityResult, which updates giftItem or cardInfo and refetches
 * order info, while SDK payment results arrive through payHandler or through the "sdk_data" value
 * read in onStart.
 */
package com.core.carp.trade.turn_in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.CardChooseActivity;
import com.core.carp.security.GiftChooseActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.ui.TransferConfirmDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.ImageUtils;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.SecurePayer;
import com.core.carp.utils.SimpleTextWatcher;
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

import model.CardInfo;
import model.PayOrder;
import model.Response;

import modelV4.BankInfo;
import modelV4.PayInfo;
import modelV4.SelectPrize;
import modelV4.YzhAndYearTurnInInfo;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class BankTurnInFragment extends BaseFragment implements View.OnClickListener {
    public static final int MAX_TRANSFER_CODE = 100;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private TextView transferView;
    private ImageView bankLogoView;
    private Button submitButton;
    private EditText moneyInput;
    private LinearLayout mingshengLayout;
    private FrameLayout calcLayout;
    private TextView bankNameView;
    private String bankCardPicUrl;
    private String bankName;
    private String bankCardTail;
    private TextView remarkView;
    private TextView cunRemarkView;
    private ImageView cunImageView;
    private TextView cardTitleView;
    private TextView yieldTimeView;
    private TextView yieldTimeTitleView;
    private TextView reminderTitleView;
    private TextView reminderSubTitleView;
    private String initialMoney;
    private String userId;
    private String bankCardId;
    private LinearLayout riskNoticeLayout;
    private String riskNotice;
    private int accountType;
    private String reminderUrl;
    private String maxMoney;
    private String bannerTitle;
    private String orderType;
    private String numId;
    /**
     * Created at the end of onViewCreated; startUnionPay calls Request on it, so no payment may
     * start before the view has been created.
     */
    private RequestOrder requestOrder;
    private boolean isFromHdWeb;
    private String payMark;
    private String payMoneyText;
    /**
     * buildPayOrder overwrites this with the order's money value; payHandler opens the finish
     * screen only while it is neither null nor empty.
     */
    private String resultMark = "0";
    private String cardFlag;
    private String unusedCardType;
    private String emptyText = "";
    private String cardId;
    private CardInfo cardInfo;
    private String cardMoney;
    private String cardTitle;
    /**
     * Filled from the "position" Intent extra or from chooser results, with -1 when the extra is
     * absent.
     */
    private int cardPosition = -1;
    private String editMoney = "";
    private String suggestedMoney;
    /**
     * Order data shared by the binding, submit and chooser code. initListener first takes it from
     * the host activity, and a successful reloadOrderInfo response replaces it; both submit
     * methods return quietly while it or its list is null.
     */
    private YzhAndYearTurnInInfo turnInInfo;
    private TextView giftTitleView;
    /**
     * Comes from the "giftitem" argument or the gift chooser result; when set, its other_id and
     * other_type take precedence over cardInfo in both submit requests.
     */
    private SelectPrize.ListBean giftItem;
    private final int GIFT_REQUEST_CODE = 1001;
    private LinearLayout yearGiftLayout;
    /**
     * Stays "-1" until a gift item supplies its other_id in initData or onActivityResult.
     */
    private String otherId = "-1";
    private long lastClickTime = 0;
    private String pendingLabel;
    private String pendingText;
    private String pendingCode;
    private String pendingTitle;
    private String pendingMessage;
    private String tempLabel;
    private String cardType;
    /**
     * Sent to GiftChooseActivity and replaced by its result; in onActivityResult it decides
     * whether the returned gift or the returned card is applied. refreshCardSection clears it for
     * the year product when a card is already set.
     */
    private boolean isSelectGift = true;
    /**
     * Set only in resolveConfId, for account type 15; it gates the transfer link and the gift-mode
     * switch in refreshCardSection.
     */
    private boolean isYearProduct;
    /**
     * Stays "0" when accountType matches no case in resolveConfId, and is sent as conf_id with
     * every order request.
     */
    private String confId = "0";
    /**
     * This id and the type below are sent as other_id and other_type when neither a gift nor a
     * card has been chosen.
     */
    private String defaultOtherId = "0";
    private String defaultOtherType = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tag is inherited from BaseFragment and prefixes the log entries written in buildPayOrder
        // and startUnionPay.
        tag = "FrgBankTurnIn";
        View view = inflater.inflate(R.layout.bank_trade, container, false);
        return view;
    }

    private void loadBankInfo() {
        // On success the bank row reads as name plus tail number, so a tail of 1234 shows
        // "(尾号1234)" after the name. The server logo goes into the same ImageView that
        // initListener filled from the stored "pic_bank_card" URL.
        HttpClient.request("Userbank/bankInfo", new HttpObserver<BankInfo>() {

            @Override
            public void onSuccess(BankInfo info) {
                bankNameView.setText(info.getBank_name() + "(尾号" + info.getTailNo() + ")");
                imageLoader.displayImage(info.getBank_logo(), bankLogoView, displayOptions);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData must run before initView, which reads the money extras it stores; initView must
        // run before initListener and loadBankInfo, which write into the bound views.
        initData();
        initView(view);
        initListener();
        loadBankInfo();
        requestOrder = new RequestOrder(getActivity());
    }

    /**
     * Shows or hides the gift/card row from turnInInfo and seeds the amount from the selected gift
     * or card. It returns without changes while turnInInfo is null, and hides the row when the
     * server reports no card or the card data has no title.
     */
    private void refreshCardSection() {
        if (turnInInfo == null) {
            return;
        }
        if (!turnInInfo.getTotalInfo().showCard()) {
            yearGiftLayout.setVisibility(View.GONE);
            return;
        }
        YzhAndYearTurnInInfo.TotalInfoBean.CardDataBean cardData = turnInInfo.getTotalInfo().getCard_data();
        if (cardData == null || TextUtils.isEmpty(cardData.getTitle())) {
            yearGiftLayout.setVisibility(View.GONE);
            return;
        }
        yearGiftLayout.setVisibility(View.VISIBLE);
        giftTitleView.setText(cardData.getTitle());
        cardTitleView.setText(cardData.getCard_title());
        // Moves the cursor to the end of any seeded amount and focuses the field so the user can
        // edit it immediately.
        moneyInput.setSelection(moneyInput.getText().length());
        moneyInput.requestFocus();
        // For the year product, the transfer link appears only when the stored "attorn" user value
        // is exactly "1".
        if (isYearProduct) {
            if ("1".equals(PreferenceUtils.getUserString(getActivity(), "attorn"))) {
                transferView.setVisibility(View.VISIBLE);
            } else {
                transferView.setVisibility(View.GONE);
            }
        }
        // The gift's minimum is written first and the card's minimum after it, so when both are
        // set the field ends up holding the card's minimum amount.
        if (giftItem != null) {
            moneyInput.setText(giftItem.getMin_recharge_money());
        }
        if (cardInfo != null) {
            cardId = cardInfo.getOther_id();
            moneyInput.setText(cardInfo.getMin_recharge_money());
            // For the year product an already chosen card switches the gift chooser into card
            // mode; this flag is passed along when the row is tapped.
            if (isYearProduct) {
                isSelectGift = false;
            }
        }
    }

    /**
     * Collects all input state before any view exists: Intent extras from the host activity,
     * serialized gift and card objects from the fragment arguments, and stored user ids, then the
     * image loader and the conf id.
     */
    @Override
    protected void initData() {
        riskNotice = PreferenceUtils.getUserString(getActivity(), "risk_notice");
        Intent intent = getActivity().getIntent();
        accountType = intent.getIntExtra("account_type", 0);
        initialMoney = intent.getStringExtra("money");
        isFromHdWeb = intent.getBooleanExtra("isFromHDWeb", false);
        payMark = intent.getStringExtra("pay_mark");
        cardFlag = intent.getStringExtra("is_card");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Both casts yield null when the keys are missing; every later use of giftItem and
            // cardInfo checks them for null first.
            giftItem = (SelectPrize.ListBean) arguments.getSerializable("giftitem");
            cardInfo = (CardInfo) arguments.getSerializable("Carditem");
        }
        if (giftItem != null) {
            otherId = giftItem.getOther_id();
        }
        // The card extras are read only when "card_id" is present, so editMoney keeps its ""
        // default and suggestedMoney stays null otherwise.
        if (intent.hasExtra("card_id")) {
            cardId = intent.getStringExtra("card_id");
            cardType = intent.getStringExtra("type");
            cardMoney = intent.getStringExtra("card_money");
            cardPosition = intent.getIntExtra("position", -1);
            editMoney = intent.getStringExtra("editMoney");
            suggestedMoney = intent.getStringExtra("sMoney");
            AppLog.logVerbose("sMoney", suggestedMoney);
        }
        if (getActivity() != null) {
            userId = PreferenceUtils.getUserString(getActivity(), "uid");
            bankCardId = PreferenceUtils.getUserString(getActivity(), "bank_card_id");
        }
        LorriMexApp.getInstance();
        imageLoader = LorriMexApp.imageLoader;
        // Clears the target view before each load and keeps downloaded images in the disk cache,
        // so a reused logo view never shows a stale image.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true).build();
        // Must run after accountType has been read above, since it switches on that value.
        resolveConfId();
    }

    /**
     * Maps the account type to the preference key that holds its conf id; for example, type 13
     * reads "yzh_conf_id". Any other type leaves confId at "0", and only type 15 also marks the
     * year product.
     */
    private void resolveConfId() {
        switch (accountType) {
            case 11:
                confId = PreferenceUtils.getUserString(getActivity(), "hq_conf_id");
                break;
            case 12:
                confId = PreferenceUtils.getUserString(getActivity(), "dq_conf_id");
                break;
            case 13:
                confId = PreferenceUtils.getUserString(getActivity(), "yzh_conf_id");
                break;
            case 15:
                isYearProduct = true;
                confId = PreferenceUtils.getUserString(getActivity(), "year_conf_id");
                break;
            case 17:
                confId = PreferenceUtils.getUserString(getActivity(), "threeday_conf_id");
                break;
            default:
                break;
        }
    }

    /**
     * Makes the submit button clickable with the orange style whenever the amount field has text,
     * and unclickable with the disabled style when it is empty; the text stays white in both
     * cases.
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
        calcLayout = (FrameLayout) view.findViewById(R.id.layout_jisuansy);
        transferView = (TextView) view.findViewById(R.id.tv_transfer);
        // The yield-calculation block is hidden unconditionally on this screen.
        calcLayout.setVisibility(View.GONE);
        bankCardPicUrl = PreferenceUtils.getUserString(getActivity(), "pic_bank_card");
        bankName = PreferenceUtils.getUserString(getActivity(), "bank_name");
        bankCardTail = PreferenceUtils.getUserString(getActivity(), "bank_card_tail_num");
        remarkView = (TextView) view.findViewById(R.id.tv_xiane);
        remarkView.setVisibility(View.VISIBLE);
        bankLogoView = (ImageView) view.findViewById(R.id.img_banklog);
        cardTitleView = (TextView) view.findViewById(R.id.tv_year_gift);
        bankNameView = (TextView) view.findViewById(R.id.tv_bankname);
        yieldTimeView = (TextView) view.findViewById(R.id.tv_yield_time);
        yieldTimeTitleView = (TextView) view.findViewById(R.id.tv_yield_time_title);
        reminderTitleView = (TextView) view.findViewById(R.id.tv_reminder_title);
        reminderSubTitleView = (TextView) view.findViewById(R.id.tv_reminder_sub_title);
        moneyInput = (EditText) view.findViewById(R.id.edt_money);
        // The three seeds run in order and each non-empty one overrides the previous: "money"
        // first, then "editMoney", then "sMoney". A value of "0" clears the field, so money "500"
        // followed by sMoney "0" leaves it empty.
        if (!TextUtils.isEmpty(initialMoney)) {
            if (initialMoney.equals("0")) {
                moneyInput.setText("");
            } else {
                moneyInput.setText(initialMoney);
            }
        }
        if (!TextUtils.isEmpty(editMoney)) {
            if (editMoney.equals("0")) {
                moneyInput.setText("");
            } else {
                moneyInput.setText(editMoney);
            }
        }
        if (!TextUtils.isEmpty(suggestedMoney)) {
            if (suggestedMoney.equals("0")) {
                moneyInput.setText("");
            } else {
                moneyInput.setText(suggestedMoney);
            }
        }
        // The text watcher is added only further down, so the seeded text does not update the
        // button here; initListener calls updateSubmitButton once the page is filled.
        submitButton = (Button) view.findViewById(R.id.btn_mybank_change);
        submitButton.setOnClickListener(this);
        // Numeric input without decimal or signed flags.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mingshengLayout = (LinearLayout) view.findViewById(R.id.ll_mingsheng);
        cunRemarkView = (TextView) view.findViewById(R.id.tv_cun);
        cunImageView = (ImageView) view.findViewById(R.id.iv_cun);
        riskNoticeLayout = (LinearLayout) view.findViewById(R.id.ly_gaozhishu);
        riskNoticeLayout.setOnClickListener(this);
        giftTitleView = (TextView) view.findViewById(R.id.tv_title_gift);
        yearGiftLayout = (LinearLayout) view.findViewById(R.id.ll_year_gift);
        yearGiftLayout.setOnClickListener(this);
        moneyInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is wiped as soon as it is typed, so an amount cannot start with zero;
                // the inner setText re-enters this watcher with empty text, and the button is then
                // disabled.
                if (s.length() == 1 && s.toString().equals("0")) {
                    moneyInput.setText("");
                }
                updateSubmitButton();
            }
        });
    }

    @Override
    public void onStart() {
        // Reads the result string kept in the Fuiou AppConfig store under "sdk_data"; with nothing
        // stored, the screen starts normally.
        String sdkData = AppConfig.getData(getActivity(), "sdk_data");
        if (!TextUtils.isEmpty(sdkData)) {
            Response body = parseResponse(sdkData);
            if (body != null) {
                // Response code "0000" opens the finish screen for the numId of the last submitted
                // order, and any other code shows the returned message.
                if ("0000".equals(body.getResponsecode())) {
                    Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                    intent.putExtra("num_id", numId);
                    intent.putExtra("isTurnIn", true);
                    intent.putExtra("account_type", accountType);
                    intent.putExtra("order_type", orderType);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), body.getResponsemsg());
                }
            }
            // Runs whether or not parsing succeeded, so the same stored result is not handled
            // again on the next onStart.
            clearSdkData();
        }
        super.onStart();
    }

    /**
     * Turns the SDK's XML result into a Response object. Text before the first "<RES" is dropped,
     * so "abc<RESPONSE>…" is parsed from "<RESPONSE>". It returns null for empty input or a
     * missing marker, and on a parse error it logs the trace and returns whatever fields were
     * filled so far.
     */
    public Response parseResponse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        AppLog.logVerbose("xml", xml);
        int i_pos = xml.indexOf("<RES");
        Response xml_save = null;
        if (-1 == i_pos) return null;
        xml = xml.substring(i_pos, xml.length());
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(stream, "utf-8"); //设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        xml_save = new Response();
                        break;
                    case XmlPullParser.START_TAG:
                        // Tag names are matched case-insensitively; nextText reads the element's
                        // text and moves the parser to that element's end tag.
                        if ("version".equalsIgnoreCase(parser.getName())) {
                            xml_save.setVersion(parser.nextText());
                        } else if ("type".equalsIgnoreCase(parser.getName())) {
                            xml_save.setType(parser.nextText());
                        } else if ("responsecode".equalsIgnoreCase(parser.getName())) {
                            xml_save.setResponsecode(parser.nextText());
                        } else if ("responsemsg".equalsIgnoreCase(parser.getName())) {
                            xml_save.setResponsemsg(parser.nextText());
                        } else if ("mchntcd".equalsIgnoreCase(parser.getName())) {
                            xml_save.setMchntcd(parser.nextText());
                        } else if ("mchntorderid".equalsIgnoreCase(parser.getName())) {
                            xml_save.setMchntorderid(parser.nextText());
                        } else if ("orderid".equalsIgnoreCase(parser.getName())) {
                            xml_save.setOrderid(parser.nextText());
                        } else if ("amt".equalsIgnoreCase(parser.getName())) {
                            xml_save.setAmt(parser.nextText());
                        } else if ("bankcard".equalsIgnoreCase(parser.getName())) {
                            xml_save.setBankcard(parser.nextText());
                        } else if ("sign".equalsIgnoreCase(parser.getName())) {
                            xml_save.setSign(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml_save;
    }

    /**
     * Blanks the three result keys in the AppConfig store.
     */
    private void clearSdkData() {
        AppConfig.setData(getActivity(), "rsp_code", "");
        AppConfig.setData(getActivity(), "rsp_desc", "");
        AppConfig.setData(getActivity(), "sdk_data", "");
    }

    @Override
    protected void initListener() {
        imageLoader.displayImage(bankCardPicUrl, bankLogoView, displayOptions);
        updateSubmitButton();
        // The cast requires the host to be a TurnInCustomActivity and would throw a
        // ClassCastException in any other activity. refreshCardSection then runs before
        // bindTurnInInfo, and both return early when yzhInfo is null.
        turnInInfo = ((TurnInCustomActivity) getActivity()).yzhInfo;
        refreshCardSection();
        bindTurnInInfo(turnInInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mybank_change:
                String money = moneyInput.getText().toString().trim();
                if (!"".equals(money)) {
                    // The limit applies only when maxMoney converts to a nonzero number; with
                    // maxMoney "50000", an input of "60000" shows the limit toast and nothing is
                    // submitted.
                    if (ResponseDecoder.toDouble(maxMoney) != 0 && Double.parseDouble(money) > Double.parseDouble(maxMoney)) {
                        ToastUtils.show(getActivity(), "最高金额不得超过" + maxMoney);
                    } else {
                        // Account type 12 goes straight to the order request, while every other
                        // type first asks the server for a reminder.
                        if (accountType == 12) {
                            submitBankTurnIn(money);
                        } else {
                            submitWithReminder(money);
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), "请输入金额");
                }
                break;
            case R.id.ly_gaozhishu:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "风险告知书");
                intent.putExtra("path", reminderUrl);
                startActivity(intent);
                break;

            case R.id.ll_year_gift:
                // This reads card_data without null checks; the row it serves is made visible only
                // by refreshCardSection when card data with a title exists.
                String routeUrl = turnInInfo.getTotalInfo().getCard_data().getRoute_url();
                // Type 15 opens the gift chooser under GIFT_REQUEST_CODE, and type 13 opens the
                // card chooser under code 3 only when the route is "504". Every other case does
                // nothing.
                if (accountType == 15) {
                    AppLog.logVerbose("isSelectGift", isSelectGift + "");
                    AppLog.logVerbose("cardId", cardId + "");
                    Intent intent1 = new Intent(getActivity(), GiftChooseActivity.class);
                    intent1.putExtra("giftItem", giftItem);
                    intent1.putExtra("isSelectGift", isSelectGift);
                    String edtMoney = moneyInput.getText().toString().trim();
                    intent1.putExtra("cardId", cardId);
                    intent1.putExtra("editMoney", edtMoney);
                    startActivityForResult(intent1, GIFT_REQUEST_CODE);
                } else if (accountType == 13 && "504".equals(routeUrl)) {
                    Intent intent1 = new Intent(getActivity(), CardChooseActivity.class);
                    String edtMoney = moneyInput.getText().toString().trim();
                    intent1.putExtra("cardId", cardId);
                    intent1.putExtra("editMoney", edtMoney);
                    startActivityForResult(intent1, 3);
                }
                break;
        }
    }

    /**
     * Builds the same parameters as submitBankTurnIn and first requests "Order/OrderReminder". A
     * successful reply shows its title and content in a confirm dialog whose OK button submits the
     * order. A failed reminder call submits at once, so errors from the reminder service do not
     * block payment.
     */
    private void submitWithReminder(final String money) {
        if (turnInInfo == null || turnInInfo.getList() == null) {
            return;
        }
        Map<String, String> params = HttpClient.newParams();
        // account_type is taken from the first entry of the server list rather than from the
        // accountType extra, so the list must hold at least one entry.
        params.put("account_type", String.valueOf(turnInInfo.getList().get(0).getAccount_type()));
        params.put("conf_id", confId);
        params.put("money", money);
        params.put("order_type", orderType);
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        // The precedence for other_id and other_type is gift, then card, then the defaults.
        if (giftItem != null) {
            params.put("other_id", giftItem.getOther_id());
            params.put("other_type", giftItem.getOther_type());
        } else {
            if (cardInfo != null) {
                params.put("other_id", cardInfo.getOther_id());
                params.put("other_type", cardInfo.getOther_type());
            } else {
                params.put("other_id", defaultOtherId);
                params.put("other_type", defaultOtherType);
            }
        }
        HttpClient.requestWithParams("Order/OrderReminder", new HttpObserver<JSONObject>("reminder") {

            @Override
            public void onSuccess(JSONObject object) {
                final TransferConfirmDialog dialog = new TransferConfirmDialog(getActivity());
                dialog.contentView.setText(object.optString("content"));
                dialog.titleView.setText(object.optString("title"));

                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitBankTurnIn(money);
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
                submitBankTurnIn(money);
            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the card chooser and must stay distinct from GIFT_REQUEST_CODE.
        if (requestCode == 3 && (resultCode == Activity.RESULT_OK) && data != null) {
            // Card chooser result: cardId comes from the card's id field here, while the gift
            // chooser path below uses getOther_id.
            cardInfo = (CardInfo) data.getSerializableExtra("cardItem");
            cardPosition = data.getIntExtra("position",-1);
            if (cardInfo != null) {
                cardId = cardInfo.id;
                moneyInput.setText(cardInfo.min_recharge_money);
                moneyInput.setSelection(moneyInput.getText().length());
                // Refetches the order info so the title texts match the new selection.
                reloadOrderInfo();
            }
        }
        if (requestCode == GIFT_REQUEST_CODE && Activity.RESULT_OK == resultCode && data != null) {
            giftItem = (SelectPrize.ListBean) data.getSerializableExtra("giftitem");
            isSelectGift = data.getBooleanExtra("isSelectGift", true);
            // cardInfo is replaced with whatever the gift chooser returned, even null, so a
            // gift-mode result can clear an earlier card.
            cardInfo = (CardInfo) data.getSerializableExtra("cardItem");
            cardPosition = data.getIntExtra("position", -1);
            // Gift mode applies the returned gift and card mode applies the returned card; a null
            // item in the chosen mode leaves the amount and the order info untouched.
            if (isSelectGift) {
                if (giftItem != null) {
                    otherId = giftItem.getOther_id();
                    moneyInput.setText(giftItem.getMin_recharge_money());
                    moneyInput.setSelection(moneyInput.getText().length());
                    reloadOrderInfo();
                }
            } else {
                if (cardInfo != null) {
                    cardId = cardInfo.getOther_id();
                    moneyInput.setText(cardInfo.min_recharge_money);
                    moneyInput.setSelection(moneyInput.getText().length());
                    reloadOrderInfo();
                }
            }
        }
    }

    /**
     * Copies the server's order data into the screen and into the fields used later by the submit
     * methods. It needs a non-empty list and non-null card data, and it returns early only when
     * data itself is null.
     */
    public void bindTurnInInfo(YzhAndYearTurnInInfo data) {
        if (data == null) {
            return;
        }
        reminderUrl = data.getTotalInfo().getReminder_url();
        // The risk-notice row is only ever made visible here, when is_reminder is "2"; otherwise
        // it keeps its layout visibility.
        if ("2".equals(data.getTotalInfo().getIs_reminder())) {
            riskNoticeLayout.setVisibility(View.VISIBLE);
        }
        // maxMoney drives the limit check in onClick.
        maxMoney = data.getTotalInfo().getMax_money();
        remarkView.setText(data.getList().get(0).getRemark());
        moneyInput.setHint(data.getTotalInfo().getMoney_title());
        // orderType is sent with each order request and passed on to the finish and SMS screens.
        orderType = data.getList().get(0).getOrder_type() + "";
        cardTitle = data.getTotalInfo().getCard_data().getCard_title();
        cunRemarkView.setText(data.getTotalInfo().getCun_remark());
        yieldTimeTitleView.setText(data.getTotalInfo().getYield_time_title());
        yieldTimeView.setText(data.getTotalInfo().getYield_time());
        reminderTitleView.setText(data.getTotalInfo().getReminder_title());
        reminderSubTitleView.setText(data.getTotalInfo().getReminder_sub_title());
        String cunImage = data.getTotalInfo().getCun_img();
        if (!TextUtils.isEmpty(cunImage)) {
            ImageUtils.display(cunImage, cunImageView);
        }
    }

    /**
     * Copies the server's payment fields into a PayOrder and records mark in resultMark for
     * payHandler.
     */
    private PayOrder buildPayOrder(String busi_partner, String name_goods,
                           String notify_url, String sign_type,
                           String valid_order, String user_id, String id_no,
                           String acct_name, String money_order, String card_no,
                           String no_agree, String oid_partner, String sign,
                           String no_order, String dt_order, String risk_item, String mark) {//构造支付订单
        resultMark = mark;
        PayOrder order = new PayOrder();
        order.setBusi_partner(busi_partner);// 业务代码
        order.setNo_order(no_order);// 商户唯一订单号
        order.setDt_order(dt_order);// 商户订单时间
        order.setName_goods(name_goods);// 商品名称
        order.setNotify_url(notify_url);// 商户后台的通知 url
        order.setSign_type(sign_type);// 签名方式
        order.setValid_order(valid_order);// 支付系统订单失效时间
        order.setUser_id(user_id);// 用户 ID
        order.setId_no(id_no);
        order.setAcct_name(acct_name);
        order.setMoney_order(money_order);// 支付金额
        order.setCard_no(card_no);
        order.setNo_agree(no_agree);
        order.setRisk_item(risk_item);// 风险控制
        order.setOid_partner(oid_partner);
        // The locally built sign content is only logged, and the order carries the signature
        // returned by the server.
        String mySign = PaySignUtil.buildSignContent(order);
        order.setSign(sign);// 使用服务端返回的签名
        AppLog.logVerbose(tag + ",order", "order=" + mySign);
        return order;
    }

    /**
     * Built when the fragment is constructed, so the no-argument Handler binds to the looper of
     * the constructing thread.
     */
    private Handler payHandler = createPayHandler();

    private Handler createPayHandler() {

        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String respJson = (String) msg.obj;

                String ret_code, ret_msg, result_pay;
                // Only message code 1 is handled, which matches the code startPay passes to
                // payWithProduct.
                switch (msg.what) {//解析支付结果
                    case 1:
                        JSONObject jresp = PaySignUtil.parseJson(respJson);
                        ret_code = jresp.optString("ret_code");
                        ret_msg = jresp.optString("ret_msg");
                        // "0000" with result_pay "SUCCESS" opens the finish screen, and the host
                        // activity is also closed when the screen came from the HD web page.
                        // "0000" with any other result_pay shows ret_msg instead.
                        if ("0000".equals(ret_code)) {// 支付成功
                            result_pay = jresp.optString("result_pay");
                            if ("SUCCESS".equalsIgnoreCase(result_pay)) {
                                if (resultMark != null
                                        && !"".equals(resultMark)) {
                                    Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                                    intent.putExtra("num_id", numId);
                                    intent.putExtra("isFromHDWeb", isFromHdWeb);
                                    intent.putExtra("account_type", accountType);
                                    intent.putExtra("order_type", orderType);
                                    intent.putExtra("isTurnIn", true);
                                    startActivity(intent);
                                    if (isFromHdWeb) {
                                        getActivity().finish();
                                    }
                                }
                            } else {
                                ToastUtils.show(getActivity(), ret_msg);
                            }
                        } else if ("2008".equals(ret_code)) {
                            result_pay = jresp.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(result_pay)) {
                                ToastUtils.show(getActivity(), jresp.optString("ret_msg"));
                            }
                        } else {
                            ToastUtils.show(getActivity(), ret_msg);
                        }

                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * Posts the order to "Order/brankOrder" with the same parameter rules as submitWithReminder,
     * and routes the reply by pay id. The loading indicator is dismissed both in onSuccess and in
     * onFinish.
     */
    private void submitBankTurnIn(String money) {
        if (turnInInfo == null || turnInInfo.getList() == null) {
            return;
        }
        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", String.valueOf(turnInInfo.getList().get(0).getAccount_type()));
        params.put("conf_id", confId);
        params.put("money", money);
        params.put("order_type", orderType);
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
        showLoading();
        HttpClient.requestWithParams("Order/brankOrder", new HttpObserver<PayInfo>() {

            @Override
            public void onSuccess(PayInfo data) {
                dismissLoading();
                AppLog.logVerbose("订单银行转入【提交】", data.toString());
                // numId is kept for the finish screen opened from payHandler and from onStart.
                numId = data.getNum_id();
                switch (data.getPay_id()) {
                    case 4:
                        startPay(data);// 连连支付
                        break;
                    case 6:
                        openSmsVerify(data.getNum_id());
                        break;
                    case 16:
                        String payUrl = data.getPay_url();
                        // An empty payment URL ends the handling with no feedback, and no page
                        // opens.
                        if (TextUtils.isEmpty(payUrl)) {
                            return;
                        }
                        Bundle bd = new Bundle();
                        bd.putString("url", payUrl);
                        WebViewActivity.launch(getActivity(), bd);
                        break;
                    case 15:
                    case 11:
                        openSmsVerify(data.getNum_id());
                        break;
                    case 10:
                        startUnionPay(data);// 富友支付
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
     * Maps the PayInfo fields into a PayOrder, serializes it and starts the SecurePayer product
     * payment. The result comes back to payHandler as message code 1.
     */
    private void startPay(PayInfo data) {
        String risk_item = data.getRisk_item();
        String user_name = data.getUser_name();
        String busi_partner = data.getBusi_partner();// "业务代码"
        String bank_no = data.getBank_no();// "快捷银行卡号"
        String dt_order = data.getDt_order();// "商户订单时间"
        String card_id = data.getCard_id();// "证件号码"
        String money_order = data.getMoney_order();// "支付金额"
        String name_goods = data.getName_goods();// "商品名称"
        String no_agree = data.getNo_agree();// "签约协议号"
        String no_order = data.getNo_order();// "商户唯一订单号"
        String money = data.getMoney();// "支付金额"
        String notify_url = data.getNotify_url();// "后台通知地址"
        String oid_partner = data.getOid_partner();// "商户号"
        String sign = data.getSign();// "签名"
        String sign_type = data.getSign_type();// "签名类型"
        String user_id = data.getUid() + "";// "连连用户号"
        String valid_order = data.getValid_order();// "订单有效期"

        // The last argument is the PayInfo money value, which becomes resultMark, so a null or
        // empty money value keeps payHandler from opening the finish screen.
        PayOrder order = buildPayOrder(busi_partner + "", name_goods,
                notify_url, sign_type, valid_order, user_id, card_id,
                user_name, money_order + "", bank_no, no_agree, oid_partner,
                sign, no_order, dt_order, risk_item, money);
        AppLog.logVerbose("连连支付参数", order.toString() + "");

        String orderInfo = PaySignUtil.toJsonString(order);
        SecurePayer securePayer = new SecurePayer();
        // AppConfig2.enableDemo is passed straight to payWithProduct.
        securePayer.payWithProduct(orderInfo, payHandler, 1, getActivity(), AppConfig2.enableDemo);
    }

    /**
     * Opens the SMS verification screen for the order and finishes the host activity, so back
     * navigation cannot return to this form.
     */
    private void openSmsVerify(String numId) {
        Intent intent = new Intent(getActivity(), PaySendSmstActivity.class);
        intent.putExtra("account_type", accountType);
        intent.putExtra("order_type", orderType);
        intent.putExtra("num_id", numId);
        getActivity().startActivity(intent);
        getActivity().finish();

    }

    /**
     * Stores the PayInfo values in the Fuiou AppConfig store under "mchnt_" keys and then starts
     * the SDK with requestOrder.Request. onStart is where this class reads the "sdk_data" result
     * from that same store.
     */
    private void startUnionPay(PayInfo data) {
        String user_name = data.getNAME();// "用户名字"
        String bank_no = data.getBANKCARD();// "银行卡号"
        String identify = data.getIDNO();// "证件号码"
        // payMoneyText is stored for the fragment, but this method does not pass it to the SDK.
        payMoneyText = data.getPay_money() + "";// "支付金额"
        String identifyType = data.getIDTYPE();// "证件类型"
        String notify_url = data.getBACKURL();// "后台通知地址"
        String sign = data.getSIGN();// "签名"
        String sign_type = data.getSIGNTP();// "签名类型"
        String userId = data.getUSERID();// "用户号"
        String orderNum = data.getMCHNTCD();// "商户号"
        String money = data.getAMT();// "支付金额"
        String sdkVersion = data.getVERSION();// "sdk版本号"
        String sdkType = data.getTYPE();// "类型"
        String orderId = data.getMCHNTORDERID();// "商户唯一订单号"
        AppLog.logVerbose(tag + ",url&banner", "card_no = " + bank_no + "mchntcd=" + orderNum
                + "title = " + bannerTitle);
        AppConfig.setData(getActivity(), "mchnt_cd", orderNum);// "商户号"
        AppConfig.setData(getActivity(), "mchnt_amt", money);// "支付金额"
        AppConfig.setData(getActivity(), "mchnt_url", notify_url);// "后台通知地址"
        AppConfig.setData(getActivity(), "mchnt_bank_number", bank_no);// "卡号"
        AppConfig.setData(getActivity(), "mchnt_order_id", orderId);// "商户订单号"
        AppConfig.setData(getActivity(), "mchnt_user_idcard_type", identifyType.toString());// "证件类型"
        AppConfig.setData(getActivity(), "mchnt_user_id", userId);// "用户号"
        AppConfig.setData(getActivity(), "mchnt_user_idnu", identify);// "证件号码"
        AppConfig.setData(getActivity(), "mchnt_user_name", user_name);// "姓名"
        AppConfig.setData(getActivity(), "mchnt_sing_key", sign);// "签名"
        AppConfig.setData(getActivity(), "mchnt_sdk_signtp", sign_type);// "签名类型"
        AppConfig.setData(getActivity(), "mchnt_sdk_type", sdkType);// "类型"
        AppConfig.setData(getActivity(), "mchnt_SDK_version", sdkVersion);// "sdk版本号"

        requestOrder.Request();
    }

    /**
     * Refetches "Order/Index" for the current selection and updates the gift and card titles. The
     * card's other_id and other_type are put after the gift's, so when both are set the card's
     * values are the ones sent.
     */
    private void reloadOrderInfo() {
        showLoading();
        Map<String, String> params = HttpClient.newParams();
        // Unlike the submit methods, this sends the accountType extra rather than the list's
        // account type.
        params.put("account_type", String.valueOf(accountType));
        if (giftItem != null) {
            params.put("other_id", giftItem.getOther_id());
            params.put("other_type", giftItem.getOther_type());
        }
        if (cardInfo != null) {
            params.put("other_id", cardInfo.getOther_id());
            params.put("other_type", cardInfo.getOther_type());
        }
        HttpClient.requestWithParams("Order/Index", new HttpObserver<YzhAndYearTurnInInfo>() {

            @Override
            public void onSuccess(YzhAndYearTurnInInfo data) {
                // A response with no data, no total info or an empty list leaves turnInInfo
                // unchanged.
                if (data == null) {
                    return;
                }
                if (data.getTotalInfo() == null) {
                    return;
                }
                if (data.getList() == null || data.getList().size() == 0) {
                    return;
                }
                // Only turnInInfo and the two titles change; maxMoney, orderType and the other
                // values bound by bindTurnInInfo keep their earlier values.
                turnInInfo = data;
                YzhAndYearTurnInInfo.TotalInfoBean.CardDataBean cardData = turnInInfo.getTotalInfo().getCard_data();
                giftTitleView.setText(cardData.getTitle());
                cardTitleView.setText(cardData.getCard_title());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, params);
    }
}
