/*
 * Builds the screen where a user moves an amount out of the cached change balance, with an
 * optional gift or card coupon, and submits it to one of two server paths. The path depends on
 * whether the launch source is "day". onCreateView runs initView, initData and initListener once,
 * in that order. initView reads the intent and arguments, and initData's card-count request needs
 * the isDayAccount flag that initView sets. Typing schedules a debounced hint query through the
 * Handler. The chooser results, submission and finish-screen return all share the selectedCard,
 * cardId, gift, balance and resultMoney fields, so each step sees what the earlier ones stored.
 */
package com.core.carp.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.core.carp.security.CardChooseActivity;
import com.core.carp.security.GiftChooseActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;
import model.CardItem;
import model.GiftItem;
import model.HqZRYear;
import model.Index;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the submit button, the gift image, the gift row and the card row. The Handler
 * field at the bottom carries both the debounced query trigger and the hint text coming back from
 * the network callback.
 */
public class HuoqiIncreaseFragment extends BaseFragment implements View.OnClickListener {
    private Button changeButton;
    private TextView balanceTipText;
    private EditText moneyEdit;
    private TextView cardCountText;
    private TextView giftText;
    /**
     * Holds the card returned by the card or gift chooser. When set, it wins over the cardId,
     * cardType and cardMoney values copied from the launching intent, both in the coupon text and
     * in the id sent with a deposit.
     */
    private CardItem selectedCard;
    private ImageView giftImage;
    private LinearLayout giftLayout;
    /**
     * Position reported by a chooser. It stays -1 when the chooser returns none.
     */
    private int cardPosition = -1;
    /**
     * Kept as text because it is shown directly and is later parsed with BigDecimal when a
     * finished deposit is subtracted from it.
     */
    private String balance;
    private LinearLayout ll_mingsheng;
    private String userId;
    private String cardType;
    private GiftItem gift;
    private String cardId;
    private String isCard;
    private String cardTypeName;
    private String cardMoneyText;
    private String cardMoney;
    /**
     * First candidate for the prefilled amount. editMoney, savedMoney and a gift amount can each
     * overwrite it later in initView.
     */
    private String initialMoney;
    /**
     * Changed only when a deposit response carries a non-empty num_id, so an empty id in the
     * response keeps the previous value.
     */
    private String orderNo = "";
    /**
     * Set by a successful deposit and subtracted from balance when TradeFinishActivity returns
     * with request code 100. It must be numeric by then.
     */
    private String resultMoney;
    /**
     * True only when sourceFrom is "day". It picks the deposit path, the input length limit, the
     * card_type sent in loadCardCount and which views onResume shows.
     */
    private boolean isDayAccount;
    private TextView transferText;
    private LinearLayout cardSection;
    private String savedMoney;
    private boolean isFromHdWeb;
    private String editMoney = "";
    private boolean isFromMyCard;
    /**
     * Request code for GiftChooseActivity. It must stay distinct from 1001, used for the card
     * chooser, and 100, used for the finish screen, because onActivityResult branches on the code
     * alone.
     */
    private final int giftRequestCode = 1111;
    /**
     * Starts as "-1" and is replaced by a gift's id. onResume treats "-1" or empty as no gift.
     */
    private String giftId = "-1";
    private final String emptyString = "";
    private boolean groupBuy = false;
    /**
     * Sent to GiftChooseActivity and read back from it. True means the result carries a gift,
     * false means it carries a card. It turns false when initView starts from a card.
     */
    private boolean selectGift = true;
    /**
     * Server-reported coupon count as text. It is compared with "0" as a string to decide between
     * showing the count and the no-coupon label.
     */
    private String cardCount;
    private String eventKey;
    private String yearImg, yearUrl, yearTitle;
    private String payMark;

    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static HuoqiIncreaseFragment instance;

    /**
     * 最后一次输入的时间，用于防抖
     */
    private long lastInputTime;
    /**
     * what code for the delayed message that may trigger queryTransferInfo once typing pauses.
     */
    private static final int MSG_QUERY_TRANSFER = 100011;
    /**
     * what code for the message whose obj is the hint text returned by queryTransferInfo.
     */
    private static final int MSG_TRANSFER_TEXT = 100012;
    /**
     * 获取　HuoqiIncreaseFragment 单例对象
     *
     * @return 　HuoqiIncreaseFragment 单例对象
     */
    public synchronized static HuoqiIncreaseFragment getInstance() {
        // Creates the fragment lazily on the first call and returns the same object afterwards.
        // The synchronized modifier keeps two threads from each creating one on that first call.
        if (instance == null) {
            instance = new HuoqiIncreaseFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes the next getInstance call build a new fragment
        // instead of returning one whose views have been destroyed.
        instance = null;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so a later onCreateView returns the same view with its
        // typed amount and listeners intact. All init work runs only on the first call. initView
        // must run before initData because loadCardCount reads isDayAccount.
        if (rootView == null) {
            tag = "";
            rootView = inflater.inflate(R.layout.huoqi_increase_trade, null);
            initView(rootView);
            initData();
            initListener();
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the balance is fetched again after returning from the
        // choosers or the finish screen.
        loadBalance();
        // Once a card has been chosen, moves the cursor to the end of the amount and focuses the
        // field.
        if (selectedCard != null && moneyEdit != null) {
            moneyEdit.setSelection(moneyEdit.getText().length());
            moneyEdit.requestFocus();
        }

        if (cardSection != null && giftLayout != null && giftImage != null) {
            // In day mode the transfer hint shows only when the stored "attorn" preference is "1",
            // and every branch hides the gift row, the gift image and the card section. Outside
            // day mode the hint and the gift views are hidden, and the card section shows unless
            // isCard is "0".
            if (isDayAccount) {
                if("1".equals(PreferenceUtils.getUserString(getActivity(), "attorn"))){
                    transferText.setVisibility(View.VISIBLE);
                }else{
                    transferText.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(giftId) || "-1".equals(giftId)) {
                    if ("0".equals(isCard)) {
                        giftLayout.setVisibility(View.GONE);
                        giftImage.setVisibility(View.GONE);
                        cardSection.setVisibility(View.GONE);
                    } else {
                        giftLayout.setVisibility(View.GONE);
                        giftImage.setVisibility(View.GONE);
                        cardSection.setVisibility(View.GONE);
                        giftLayout.setVisibility(View.GONE);
                    }
                } else {
                    giftLayout.setVisibility(View.GONE);
                    giftImage.setVisibility(View.GONE);
                    cardSection.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                }
            } else {
                transferText.setVisibility(View.GONE);
                giftLayout.setVisibility(View.GONE);
                giftImage.setVisibility(View.GONE);

                if ("0".equals(isCard)) {
                    cardSection.setVisibility(View.GONE);
                } else {
                    cardSection.setVisibility(View.VISIBLE);
                }
            }
        }

        // Each resume rewrites the amount from the gift: the group-buy amount and description when
        // groupBuy is set, else the regular ones. Setting the text fires the TextWatcher, which
        // schedules a new hint query.
        if (gift != null && giftText != null && moneyEdit != null) {
            if (groupBuy) {
                giftText.setText(gift.getGroup_buy_desc());
                moneyEdit.setText(gift.getGroup_buy_money().toString());
                moneyEdit.setSelection(moneyEdit.getText().length());
                moneyEdit.requestFocus();

            } else {
                giftText.setText(gift.getMoneydesc());
                moneyEdit.setText(gift.getMoney().toString());
                moneyEdit.setSelection(moneyEdit.getText().length());
                moneyEdit.requestFocus();
            }
        }
        // Reads the cached balance, which the loadBalance request started above has not yet
        // updated. The label therefore shows the stored value until that response arrives and
        // rewrites it.
        balance = PreferenceUtils.getUserString(getActivity(), "lqAvaible");
        balanceTipText.setText("零钱可用余额 : " + balance + "");

    }

    @Override
    protected void initData() {
        // Reads the cached user values, including the uid that loadCardCount sends. It runs after
        // initView, so isDayAccount is already known when the card count is requested.
        cardTypeName = PreferenceUtils.getUserString(getActivity(), "cardItem_Type");
        cardMoneyText = PreferenceUtils.getUserString(getActivity(), "cardItem_Money");
        userId = PreferenceUtils.getUserString(getActivity(), "uid");
        balance = PreferenceUtils.getUserString(getActivity(), "lqAvaible");
        loadCardCount();
    }

    /**
     * 加载余额
     */
    private void loadBalance() {
        // Posts type 1, plus the uid when known, to the index path. The reply is read as UTF-8,
        // passed through ResponseDecoder, and its des_data field is DES-decrypted with
        // signKeyPrimary and parsed as BaseModel<Index>. On success the label and the "lqAvaible"
        // preference get lq_money, and onResume and onActivityResult later read that preference.
        showLoading();
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "1");
        if (!TextUtils.isEmpty(userId)) {
            params.put("uid", userId);
        }
        ApiClient.postEncrypted(AppConfig2.newIndexPath, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                ToastUtils.show(getActivity(), "");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The loading indicator is dismissed before parsing, so a malformed reply only
                // prints a stack trace and leaves the shown balance unchanged.
                dismissLoading();
                try {
                    String response = new String(responseBody, "UTF-8");
                    String tjString = ResponseDecoder.decode(response);
                    JSONObject jsonObject = new JSONObject(tjString);
                    String encData = jsonObject.getString("des_data");
                    String decryData = DesUtil.decrypt(encData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.newIndexPath, decryData);
                    BaseModel<Index> bm = new Gson().fromJson(decryData, new TypeToken<BaseModel<Index>>() {
                    }.getType());
                    if (bm.isSuccess()) {
                        Index hql = bm.getData();
                        balance = hql.getLq_money();
                        balanceTipText.setText("零钱可用余额 : " + balance + "");
                        PreferenceUtils.saveString(getActivity(), "lqAvaible", hql.getLq_money());
                    } else {
                        ToastUtils.show(getActivity(), bm.getMsg());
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
     * 根据输入金额查询转让提示文字.
     */
    private void queryTransferInfo() {
        // Sends the uid read fresh from preferences, the current gift's id and the trimmed amount.
        // Each is added only when non-empty, so an empty amount is simply omitted from the
        // request.
        Map<Object, Object> params = new HashMap<Object, Object>();
        userId = PreferenceUtils.getUserString(getActivity(), "uid");
        if (!TextUtils.isEmpty(userId)) {
            params.put("uid", userId);
        }
        // This local takes the id from the gift object itself, not from the giftId field, so it
        // follows whatever gift the last chooser result stored.
        String giftId = "";
        if (gift != null) {
            giftId = gift.getId();
        }
        if (!TextUtils.isEmpty(giftId)) {
            params.put("", giftId);
        }
        String money = moneyEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            params.put("money", money);
        }

        ApiClient.postEncrypted(AppConfig2.attornLockDayPath, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissLoading();
                try {
                    String response = new String(responseBody, "UTF-8");
                    String tjString = ResponseDecoder.decode(response);
                    JSONObject jsonObject = new JSONObject(tjString);
                    String encData = jsonObject.getString("des_data");
                    String decryData = DesUtil.decrypt(encData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.attornLockDayPath, decryData);

                    Gson parser = new Gson();
                    BaseModel<String> bm = new Gson().fromJson(decryData, new TypeToken<BaseModel<String>>() {
                    }.getType());
                    // The hint string is not set here but posted as MSG_TRANSFER_TEXT, and
                    // handleMessage writes it to transferText. A failed or unsuccessful reply
                    // leaves the previous hint on screen.
                    if (bm.isSuccess()) {
                        final Message message = Message.obtain();
                        message.obj = bm.getData();
                        message.what = MSG_TRANSFER_TEXT;
                        handler.sendMessage(message);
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
     *更新提交按钮状态.
     */
    private void updateSubmitButton() {
        // The button is clickable whenever the amount text is non-empty. Both states use white
        // text and differ only in background and clickability. onClick still checks for an empty
        // amount itself.
        String money = moneyEdit.getText().toString();
        if (!StringUtil.isEmpty(money)) {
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
    protected void initView(View view) {
        // Most launch values are taken from the host activity's intent first, with the fragment
        // arguments as fallback when the intent value is empty. The year image, URL and title fall
        // back to stored preferences instead.
        Intent intent = getActivity().getIntent();
        yearImg = intent.getStringExtra("year_in_img");
        yearUrl = intent.getStringExtra("year_in_url");
        yearTitle = intent.getStringExtra("year_in_title");
        if (TextUtils.isEmpty(yearImg)) {
            yearImg = PreferenceUtils.getUserStringOrDefault(getActivity(), "year_in_img", "");
        }

        if (TextUtils.isEmpty(yearUrl)) {
            yearUrl = PreferenceUtils.getUserStringOrDefault(getActivity(), "year_in_url", "");
        }

        if (TextUtils.isEmpty(yearTitle)) {
            yearTitle = PreferenceUtils.getUserStringOrDefault(getActivity(), "year_in_title", "");
        }
        Bundle data = getArguments();

        if (intent.hasExtra("event_key")) {
            eventKey = intent.getStringExtra("event_key");
        }
        if (TextUtils.isEmpty(eventKey)) {
            if (data != null) {
                eventKey = data.getString("event_key");
            }
        }
        if (intent.hasExtra("money")) {
            initialMoney = intent.getStringExtra("money");
        }
        if (TextUtils.isEmpty(initialMoney)) {
            if (data != null) {
                initialMoney = data.getString("money");
            }
        }

        if (intent.hasExtra("is_card")) {
            isCard = intent.getStringExtra("is_card");
        }
        if (TextUtils.isEmpty(isCard)) {
            if (data != null) {
                isCard = data.getString("is_card");
            }
        }

        // A true isTuan in the intent wins. Only a false or missing value lets the arguments
        // decide.
        if (intent.hasExtra("isTuan")) {
            groupBuy = intent.getBooleanExtra("isTuan", false);
        }
        if (!groupBuy) {
            if (data != null) {
                groupBuy = data.getBoolean("isTuan", false);
            }
        }

        payMark = intent.getStringExtra("pay_mark");
        if (TextUtils.isEmpty(payMark)) {
            if (data != null) {
                payMark = data.getString("pay_mark");
            }
        }

        gift = (GiftItem) intent.getSerializableExtra("giftitem");
        if (gift == null) {
            if (data != null) {
                gift = (GiftItem) data.getSerializable("giftitem");
            }
        }
        if (gift != null) {
            giftId = gift.getId();
        }

        String sourceFrom = intent.getStringExtra("sourceFrom");
        if (TextUtils.isEmpty(sourceFrom)) {
            if (data != null) {
                sourceFrom = data.getString("sourceFrom");
            }
        }
        // Only the exact source "day" selects day mode. The tag is cleared in both branches.
        if (!TextUtils.isEmpty(sourceFrom) && "day".equals(sourceFrom)) {
            isDayAccount = true;
            tag = "";
        } else {
            isDayAccount = false;
            tag = "";
        }
        // isFromHdWeb comes only from the arguments and isFromMyCard only from the intent.
        // isFromHdWeb later decides whether the finish screen is started for a result.
        isFromHdWeb = data != null && data.getBoolean("isFromHDWeb", false);
        isFromMyCard = intent.getBooleanExtra("isFromMyCard", false);
        String selectStr = intent.getStringExtra("selectStr");
        // When the selection flags hold and the intent carries card_id, the card's id, type,
        // money, list position and the two remembered amounts are copied from the intent. initView
        // and loadCardCount later use these for the coupon text and the prefilled amount.
        if ((!TextUtils.isEmpty(selectStr) && "".equals(selectStr)) || isFromMyCard) {
            if (intent.hasExtra("card_id")) {
                cardId = intent.getStringExtra("card_id");
                cardType = intent.getStringExtra("type");
                cardMoney = intent.getStringExtra("card_money");
                cardPosition = intent.getIntExtra("position", -1);
                editMoney = intent.getStringExtra("editMoney");
                savedMoney = intent.getStringExtra("sMoney");
            }
        }

        // The balance passed in by the launcher is shown only until loadBalance in onResume
        // replaces it.
        balance = getActivity().getIntent().getStringExtra("hq_money");
        if (TextUtils.isEmpty(balance)) {
            if (data != null) {
                balance = data.getString("hq_money");
            }
        }

        if (TextUtils.isEmpty(balance)) {
            balance = "";
        }
        balanceTipText = (TextView) view.findViewById(R.id.tv_tishi);
        transferText=(TextView)view.findViewById(R.id.tv_transfer);
        balanceTipText.setText("零钱可用余额 : " + balance + "");
        changeButton = (Button) view.findViewById(R.id.btn_mybank_change);
        changeButton.setOnClickListener(this);
        cardSection = (LinearLayout) view.findViewById(R.id.register_sec2);
        giftLayout = (LinearLayout) view.findViewById(R.id.ll_year_gift);
        cardCountText = (TextView) view.findViewById(R.id.tv_cardable);
        giftImage = (ImageView) view.findViewById(R.id.iv_year_gift);
        giftText = (TextView) view.findViewById(R.id.tv_year_gift);
        giftText.setText("");
        ll_mingsheng = (LinearLayout) view.findViewById(R.id.ll_mingsheng);
        ll_mingsheng.setVisibility(View.GONE);
        cardSection.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        moneyEdit = (EditText) view.findViewById(R.id.edt_money);

        // The three amount sources are applied in order and each non-empty one overwrites the
        // last. A value of "0" clears the field. For example, money "500" followed by editMoney
        // "0" leaves the field empty.
        if (!TextUtils.isEmpty(initialMoney)) {
            if (initialMoney.equals("0")) {
                moneyEdit.setText("");
            } else {
                moneyEdit.setText(initialMoney);
            }
        }

        if (!TextUtils.isEmpty(editMoney)) {
            if (editMoney.equals("0")) {
                moneyEdit.setText("");
            } else {
                moneyEdit.setText(editMoney);
            }
        }
        if (!TextUtils.isEmpty(savedMoney)) {
            if (savedMoney.equals("0")) {
                moneyEdit.setText("");
            } else {
                moneyEdit.setText(savedMoney);
            }
        }

        // Outside day mode the field accepts at most 5 characters, the decimal point included, so
        // "99999" and "12.34" fit but "123.45" does not. Day mode allows 100.
        if (isDayAccount) {
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(100)};
            moneyEdit.setFilters(inputFilters);
            transferText.setVisibility(View.VISIBLE);
        } else {
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(5)};
            moneyEdit.setFilters(inputFilters);
            transferText.setVisibility(View.GONE);
        }
        // Each setText below fires onTextChanged again, so every correction is checked once more
        // by a nested call before the outer call continues.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = moneyEdit.getText().toString();
                // A lone leading zero is wiped, so typing "0" first leaves the field empty.
                if (s.length() == 1 && s.toString().equals("0")) {
                    moneyEdit.setText("");
                }
                updateSubmitButton();
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // > 2, so the text is cut to subSequence(0, 5) = "12.34" and the cursor moves to
                // the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }
                }

                // When the trimmed text is exactly ".", it becomes "0." and the cursor is placed
                // after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(2);
                }

                // A leading zero not followed by a dot, such as pasted "05", is cut back to "0".
                // The method then returns before the debounce step, so no query is scheduled for
                // that text.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyEdit.setText(s.subSequence(0, 1));
                        moneyEdit.setSelection(moneyEdit.getText().length());
                        return;
                    }
                }

                // The debounce works like this. Each change stamps lastInputTime and queues a
                // message 800 ms later, and the handler queries only if more than 800 ms have
                // passed since the latest stamp. With keystrokes at 0 and 300 ms, the first
                // message sees about 500 ms and does nothing, and the second one queries.
                lastInputTime = System.currentTimeMillis();
                final Message message = Message.obtain();
                message.what = MSG_QUERY_TRANSFER;
                handler.sendMessageDelayed(message, 800);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // A launch gift takes priority and sets both the coupon text and the amount. Only without
        // a gift does a card id from the intent show its money for types "2" and "3" and restore
        // the remembered amount.
        if (gift != null) {

            if (groupBuy) {
                giftText.setText(gift.getGroup_buy_desc());
                moneyEdit.setText(gift.getGroup_buy_money().toString());
                moneyEdit.setSelection(moneyEdit.getText().length());
            } else {
                giftText.setText(gift.getMoneydesc());
                moneyEdit.setText(gift.getMoney().toString());
                moneyEdit.setSelection(moneyEdit.getText().length());
            }
        } else if (cardId != null) {
            String cardType = "";
            String cardMoney = "";
            if (selectedCard != null) {
                cardType = selectedCard.getType();
                cardMoney = selectedCard.getMoney();
            } else {
                cardType = this.cardType;
                cardMoney = this.cardMoney;
            }
            if ("2".equals(cardType)) {
                giftText.setText(cardMoney + "");
            } else if ("3".equals(cardType)) {
                giftText.setText(cardMoney + "");
            }
            moneyEdit.setText(savedMoney);
            // Starting from a card puts the gift chooser into card mode, because onClick passes
            // selectGift and onActivityResult reads it back.
            selectGift = false;
        } else {
            giftText.setText("");
        }

        // Requests the hint once for whatever amount initView prefilled, without waiting for the
        // debounce.
        queryTransferInfo();
    }

    /**
     * Posts the uid, type_pay 1 and card_type 2 in day mode (otherwise 1) to the pay-bind path.
     * The raw JSON code is read instead of a BaseModel, and 1000 is the only code acted on. The
     * count is stored in the "card_count" preference. A network failure leaves the card text as it
     * was.
     */
    public void loadCardCount() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("uid", userId);
        params.put("type_pay", "1");
        if (isDayAccount) {
            params.put("card_type", "2");
        } else {
            params.put("card_type", "1");
        }

        ApiClient.postEncrypted(AppConfig2.payBindWayPath, params, new AsyncHttpResponseHandler() {

            private String response;

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    response = new String(responseBody, "UTF-8");
                    response = ResponseDecoder.decode(response);
                    JSONObject jsonObject = new JSONObject(response);
                    String encData = jsonObject.getString("des_data");
                    String decryData = DesUtil.decrypt(encData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.payBindWayPath, decryData);

                    jsonObject = new JSONObject(decryData);
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        cardCount = json.getString("card_count");
                        PreferenceUtils.saveString(getActivity(), "card_count", cardCount);
                        // Once a card is known, the section shows that card's money for types "2"
                        // and "3" instead of the count, preferring a chooser-selected card over
                        // the intent values.
                        if (!TextUtils.isEmpty(cardId)) {
                            String cardType = "";
                            String cardMoney = "";
                            if (selectedCard != null) {
                                cardType = selectedCard.getType();
                                cardMoney = selectedCard.getMoney();
                            } else {
                                cardType = HuoqiIncreaseFragment.this.cardType;
                                cardMoney = HuoqiIncreaseFragment.this.cardMoney;
                            }
                            if ("2".equals(cardType)) {
                                cardCountText.setText(cardMoney + "");
                            } else if ("3".equals(cardType)) {
                                cardCountText.setText(cardMoney + "");
                            }
                        } else {
                            cardCount = json.getString("card_count");
                            PreferenceUtils.saveString(getActivity(), "card_count", cardCount);
                            // A count other than "0" is shown in orange and makes the section
                            // clickable. "0" shows the no-coupon label in grey.
                            if (!cardCount.equals("0")) {
                                cardCountText.setText(json.getString("card_count") + "");
                                cardCountText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                                cardSection.setClickable(true);
                            } else {
                                cardCountText.setText("暂无卡券可用");
                                cardCountText.setTextColor(getActivity().getResources().getColor(R.color.light_gray3));
                            }
                        }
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
        // The year image is loaded and made clickable only when a year image URL was found in
        // initView.
        if (!TextUtils.isEmpty(yearImg)) {
            if (giftImage != null) {
                ImageLoader.load(yearImg, giftImage);
                giftImage.setOnClickListener(this);
            }
        }

        // Sets the starting button state from the amount initView prefilled.
        updateSubmitButton();
    }

    @Override
    protected void afterInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the web page with the year title and URL resolved in initView.
            case R.id.iv_year_gift: {
                Intent webIntent = new Intent();
                webIntent.setClass(getActivity(), WebViewActivity.class);
                webIntent.putExtra("title", yearTitle);
                webIntent.putExtra("path", yearUrl);
                startActivity(webIntent);
                break;
            }
            // Sends the trimmed amount to the day-account path or the regular path depending on
            // isDayAccount. An empty amount only shows a toast.
            case R.id.btn_mybank_change: {
                String money = moneyEdit.getText().toString().trim();
                if (!"".equals(money)) {
                    if (isDayAccount) {
                        submitDayDeposit(money);
                    } else {
                        submitDeposit(money);
                    }
                } else {
                    ToastUtils.show(getActivity(), "");
                }
                break;
            }
            // Passes the current gift, the gift-or-card mode, groupBuy, the card id and the typed
            // amount. The result returns under giftRequestCode.
            case R.id.ll_year_gift: {
                Intent intent = new Intent(getActivity(), GiftChooseActivity.class);
                intent.putExtra("giftItem", gift);
                intent.putExtra("isSelectGift", selectGift);
                intent.putExtra("isTuan", groupBuy);
                String money = moneyEdit.getText().toString().trim();
                intent.putExtra("cardId", cardId);
                intent.putExtra("editMoney", money);
                startActivityForResult(intent, giftRequestCode);
                break;
            }
            // Opens the card chooser with the current card id and amount. Its result returns under
            // 1001.
            case R.id.register_sec2:
                Intent intent = new Intent(getActivity(), CardChooseActivity.class);
                String money = moneyEdit.getText().toString().trim();
                intent.putExtra("cardId", cardId);
                intent.putExtra("selectStr", "");
                intent.putExtra("editMoney", money);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    /**
     * 零钱转入.
     *
     * @param money 转入金额
     */
    public void submitDeposit(String money) {
        // Builds the form for the regular path and posts it with postMapParams. The card id comes
        // from selectedCard when set, otherwise from cardId if non-empty. event_key and pay_mark
        // are added only when present.
        showLoading();
        Map params = new HashMap();
        params.put("uid", userId);
        params.put("type", "4");
        params.put("money", money);
        params.put("", "2015");
        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }
        if (selectedCard != null) {
            params.put("", selectedCard.getId());
        } else {
            if (!TextUtils.isEmpty(cardId)) {
                params.put("", cardId);
            }
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        ApiClient.postMapParams(AppConfig2.pocketMonPath, params, new AsyncHttpResponseHandler() {

            private String response;

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), "");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissLoading();
                try {
                    response = new String(responseBody, "UTF-8");
                    response = ResponseDecoder.decode(response);
                    JSONObject jsonObject = new JSONObject(response);
                    String encData = jsonObject.getString("des_data");
                    String decryData = DesUtil.decrypt(encData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.pocketMonPath, decryData);
                    jsonObject = new JSONObject(decryData);
                    int code = jsonObject.getInt("code");
                    // Code 1000 opens TradeFinishActivity with the order number, amount, dates,
                    // banner, URL and title. getString throws for any missing field, so one
                    // missing field drops the reply into the catch and no finish screen opens.
                    if (code == 1000) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        String orderNoString = json.getString("num_id");
                        if (!TextUtils.isEmpty(orderNoString)) {
                            orderNo = orderNoString;
                        }
                        resultMoney = json.getString("money");
                        String start_date = json.getString("start_date");
                        String income_date = json.getString("income_date");
                        String banner = json.getString("banner");
                        String url = json.getString("url");
                        String title = json.getString("title");


                        Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                        intent.putExtra("isFromHDWeb", isFromHdWeb);
                        intent.putExtra("isDayAccount", isDayAccount);
                        intent.putExtra("order_no", orderNo);
                        intent.putExtra("show_info", resultMoney);
                        intent.putExtra("start_date", start_date);
                        intent.putExtra("income_date", income_date);
                        intent.putExtra("banner", banner);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("isArrive", true);
                        intent.putExtra("", true);
                        // From the HD web flow the finish screen is started and the host activity
                        // finished. Otherwise the screen is started for result 100, so
                        // onActivityResult can subtract resultMoney from the balance.
                        if (isFromHdWeb) {
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            startActivityForResult(intent, 100);
                        }
                    } else if (code == 1044) {
                        LoginGuard.redirectToLogin(getActivity());
                    } else {
                        ToastUtils.show(getActivity(), jsonObject.getString("msg"));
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
     * 日账户转入.
     *
     * @param money 转入金额
     */
    public void submitDayDeposit(String money) {
        // Builds the form for the day-account path. Compared with submitDeposit it adds gain_type
        // 2, an isTuan flag of "1" or "0", and tuan_id when a gift exists, while the card id rule
        // is the same.
        showLoading();
        Map params = new HashMap();
        params.put("uid", userId);
        params.put("type", "4");
        params.put("gain_type", "2");
        params.put("money", money);
        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }
        if (groupBuy) {
            params.put("isTuan", "1");
        } else {
            params.put("isTuan", "0");
        }
        if (gift != null) {
            params.put("tuan_id", gift.getId());
        }
        if (!TextUtils.isEmpty(payMark)) {
            params.put("pay_mark", payMark);
        }
        if (selectedCard != null) {
            params.put("", selectedCard.getId());
        } else {
            if (!TextUtils.isEmpty(cardId)) {
                params.put("", cardId);
            }
        }
        ApiClient.postMapParams(AppConfig2.pocketYearPath, params, new AsyncHttpResponseHandler() {

            private String response;

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), "");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissLoading();
                try {
                    response = new String(responseBody, "UTF-8");
                    response = ResponseDecoder.decode(response);
                    AppLog.logVerbose(tag + ",response=" + AppConfig2.currentYearPath, response);
                    JSONObject jsonObject = new JSONObject(response);
                    String encData = jsonObject.getString("des_data");
                    String decryData = DesUtil.decrypt(encData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.pocketYearPath, decryData);
                    jsonObject = new JSONObject(decryData);
                    int code = jsonObject.getInt("code");
                    // The data object is parsed with Gson into HqZRYear. A missing field becomes
                    // null here rather than throwing as the getString calls in submitDeposit do.
                    if (code == 1000) {
                        String dataString = jsonObject.getString("data");
                        Gson parser = new Gson();
                        HqZRYear yeardeposit = parser.fromJson(dataString, new TypeToken<HqZRYear>() {
                        }.getType());
                        String orderNoString = yeardeposit.getNum_id();
                        if (!TextUtils.isEmpty(orderNoString)) {
                            orderNo = orderNoString;
                        }
                        resultMoney = yeardeposit.getMoney();
                        String start_date = yeardeposit.getStart_date();
                        String income_date = yeardeposit.getIncome_date();
                        String banner = yeardeposit.getBanner();
                        String url = yeardeposit.getUrl();
                        String title = yeardeposit.getTitle();
                        Intent intent = new Intent(getActivity(), TradeFinishActivity.class);
                        intent.putExtra("isFromHDWeb", isFromHdWeb);
                        intent.putExtra("isDayAccount", isDayAccount);
                        intent.putExtra("order_no", orderNo);
                        intent.putExtra("show_info", resultMoney);
                        intent.putExtra("start_date", start_date);
                        intent.putExtra("income_date", income_date);
                        intent.putExtra("banner", banner);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("isArrive", true);
                        intent.putExtra("", true);
                        // In the HD web case the finish screen is started but, unlike
                        // submitDeposit, the host activity is not finished.
                        if (isFromHdWeb) {
                            startActivity(intent);
                        } else {
                            startActivityForResult(intent, 100);
                        }
                    } else if (code == 1044) {
                        LoginGuard.redirectToLogin(getActivity());
                    } else {
                        ToastUtils.show(getActivity(), jsonObject.getString("msg"));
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
        // Runs for request 100 whatever the result code. For example, balance "1000.50" minus
        // resultMoney "200" gives "800.50" through BigDecimal. Both values must be numeric
        // strings, since the BigDecimal constructor throws otherwise and nothing here catches it.
        // The new value is saved, shown, and the amount is cleared.
        if (requestCode == 100) {
            balance = TextUtils.isEmpty(balance) ? "" : new BigDecimal(balance).subtract(new BigDecimal(resultMoney)).toPlainString();
            PreferenceUtils.saveString(getActivity(), "lqAvaible", balance);
            if (TextUtils.isEmpty(balance)) {
                balance = "";
            }
            balanceTipText.setText("零钱可用余额 : " + balance + "");
            moneyEdit.setText("");

        }

        // On RESULT_OK a returned card sets cardId, shows its money in orange and fills the amount
        // with the card's s_money, which triggers a debounced hint query. No card clears the id
        // and amount and restores the count or the no-coupon label.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                selectedCard = (CardItem) data.getSerializableExtra("cardItem");
                cardPosition = data.getIntExtra("position", -1);
                if (selectedCard != null) {
                    cardId = selectedCard.getId();
                    if ("2".equals(selectedCard.getType())) {
                        cardCountText.setText(selectedCard.getMoney() + "");
                    } else if ("3".equals(selectedCard.getType())) {
                        cardCountText.setText(selectedCard.getMoney() + "");
                    }
                    cardCountText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    moneyEdit.setText(selectedCard.getS_money());
                } else {
                    cardId = "";
                    moneyEdit.setText("");
                    if (!TextUtils.isEmpty(cardCount) && !cardCount.equals("0")) {
                        cardCountText.setText(cardCount + "");
                        cardCountText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                        cardSection.setClickable(true);
                    } else {
                        cardCountText.setText("暂无卡券可用");
                        cardCountText.setTextColor(getActivity().getResources().getColor(R.color.light_gray3));
                    }
                }
            }
        }

        // Also reads the card fields, because GiftChooseActivity may return either a gift or a
        // card depending on the isSelectGift flag it sends back.
        if (giftRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                gift = (GiftItem) data.getSerializableExtra("giftitem");
                selectGift = data.getBooleanExtra("isSelectGift", true);
                groupBuy = data.getBooleanExtra("isTuan", false);
                selectedCard = (CardItem) data.getSerializableExtra("cardItem");
                cardPosition = data.getIntExtra("position", -1);
                // In gift mode the amount comes from the gift (the group-buy amount when groupBuy
                // is set), and no gift clears the amount and text. In card mode the card's money
                // and s_money fill the text and amount, and no card clears cardId.
                if (selectGift) {
                    if (gift != null) {
                        giftId = gift.getId();
                        if (groupBuy) {
                            moneyEdit.setText(gift.getGroup_buy_money().toString());
                            moneyEdit.setSelection(moneyEdit.getText().length());
                            giftText.setText(gift.getMoneydesc());
                        } else {
                            moneyEdit.setText(gift.getMoney().toString());
                            moneyEdit.setSelection(moneyEdit.getText().length());
                            giftText.setText(gift.getMoneydesc());
                        }
                    } else {
                        moneyEdit.setText("");
                        giftText.setText("");
                    }
                } else {
                    if (selectedCard != null) {
                        cardId = selectedCard.getId();
                        if ("2".equals(selectedCard.getType())) {
                            giftText.setText(selectedCard.getMoney() + "");
                        } else if ("3".equals(selectedCard.getType())) {
                            giftText.setText(selectedCard.getMoney() + "");
                        }
                        moneyEdit.setText(selectedCard.getS_money());
                        cardCountText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    } else {
                        cardId = "";
                        moneyEdit.setText("");
                        giftText.setText("");
                    }
                }
            }
            // Queries the hint immediately after a gift-chooser result, even when no data came
            // back.
            queryTransferInfo();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the fragment. Messages run there, which is why the network callback posts the hint
     * text here instead of writing it directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast applies to every message. MSG_QUERY_TRANSFER carries no obj, so text is
            // simply null for it.
            String text = (String) msg.obj;
            switch (msg.what) {
                case MSG_QUERY_TRANSFER:
                    long distance = System.currentTimeMillis() - lastInputTime;
                    // Only a message delivered more than 800 ms after the latest keystroke
                    // queries. Earlier messages from the same burst see a newer stamp and are
                    // dropped.
                    if (distance > 800) {
                        queryTransferInfo();
                    }
                    break;
                case MSG_TRANSFER_TEXT:
                    // The null check covers a hint that arrives before initView has found the
                    // view.
                    if (transferText != null) {
                        transferText.setText(text);
                    }

                    break;
                default:
                    break;
            }
        }
    };

}
