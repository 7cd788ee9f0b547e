/*
 * Places an order for the account type given by the "account" extra, paid from the balance shown
 * as cunguan_money, optionally with a selected card or gift. onCreate reads the extras, binds
 * views and picks confId, the title and the explanation path for that type, preselects a card or
 * gift when an id was passed, and calls loadOrderInfo, which posts to Order/Index and fills
 * balances, limits and orderType. submit checks the agreement box and the limits and asks for a
 * password in PasswordDialog; submitOrder then posts to Order/brankOrder and opens
 * TradeFinishActivity. Card and gift picks return through onActivityResult, and onCardSelected and
 * onGiftSelected also overwrite the amount field.
 */
package com.core.carp.ui.cunguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.CardChooseActivity;
import com.core.carp.security.GiftChooseActivity;
import com.core.carp.utils.AmountParseUtils;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.core.carp.view.PasswordDialog;
import com.lorrimex.stocks.http.HttpClient;

import java.util.List;
import java.util.Map;

import model.CardInfo;

import modelV4.PayInfo;
import modelV4.SelectPrize;
import modelV4.TurnInInfo;

public class TurnInActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches to decide which extras to read.
     */
    private static final int REQUEST_CARD = 3;
    private static final int REQUEST_GIFT = 4;

    /**
     * Read from the "account" extra with 0 as the fallback; any value outside the switch in
     * bindViews leaves confId and explainPath null.
     */
    private int accountType;//理财账户类型
    private String confId;
    private TextView cunguanMoney, licaiMoney, licaiName;
    private EditText moneyEdit;
    private CheckBox agreeCheck;
    private TextView cardText, giftText;
    private TextView hintText;
    private View cardLayout, giftLayout;
    private View submitButton;
    private View gaozhishuLayout;

    private ImageView cunguanLogo;
    private ImageView licaiLogo;

    /**
     * Set from the Order/Index reply and opened by the ly_gaozhishu click.
     */
    private String reminderUrl;
    private String explainTitle, explainPath;//说明
    private CardInfo selectedCard;
    private SelectPrize.ListBean selectedGift;

    /**
     * Zero until the Order/Index reply arrives; submit returns early while both are 0.
     */
    private int minMoney = 0, maxMoney = 0;
    /**
     * Taken from the first list entry of the Order/Index reply and sent back as order_type.
     */
    private int orderType;

    /**
     * Created on the first submit and reused afterwards.
     */
    private PasswordDialog passwordDialog;

    /**
     * Sent to GiftChooseActivity and replaced by the value it returns, with true as the fallback.
     */
    private boolean isSelectGift = true;

    private String isCard;//为"1"时不显示卡券入口
    /**
     * Taken from the "pay_mark" extra and sent unchanged as pay_mark in submitOrder.
     */
    private String payMark;

    /**
     * Puts only the account type, so an activity started this way preselects no card or gift and
     * leaves the amount empty.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TurnInActivity.class);
        intent.putExtra("account", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cunguan_turnin_activity);

        Intent intent=getIntent();
        accountType = intent.getIntExtra("account", 0);
        String gift_id = intent.getStringExtra("giftid");
        String cardID = intent.getStringExtra("cardID");
        String money = intent.getStringExtra("money");
        payMark = intent.getStringExtra("pay_mark");
        isCard = intent.getStringExtra("is_card");

        bindViews(money);
        // A card id wins over a gift id. Either lookup runs alongside loadOrderInfo, and the
        // replies may arrive in any order.
        if (!TextUtils.isEmpty(cardID)) {
            loadUserGift(cardID);
        }else if (!TextUtils.isEmpty(gift_id)){
            loadPrizeAndSelect(gift_id);
        }

        loadOrderInfo();
    }


    protected void bindViews(String money) {
        cunguanLogo = ViewUtils.findView(this, R.id.cunguan_logo);
        licaiLogo = ViewUtils.findView(this, R.id.licai_logo);

        cunguanMoney = ViewUtils.findView(this, R.id.cunguan_money);
        licaiMoney = ViewUtils.findView(this, R.id.licai_money);
        licaiName = ViewUtils.findView(this, R.id.licai_name);
        moneyEdit = ViewUtils.findView(this, R.id.et_money);
        agreeCheck = ViewUtils.findView(this, R.id.agree_carp);
        hintText = ViewUtils.findView(this, R.id.tv_hint);

        // Prefills the amount from the "money" extra; a later card or gift selection overwrites
        // it.
        moneyEdit.setText(money);

        cardLayout = ViewUtils.findView(this, R.id.liyu_card_layout);
        giftLayout = ViewUtils.findView(this, R.id.liyu_gift_layout);
        cardText = ViewUtils.findView(this, R.id.liyu_card);
        giftText = ViewUtils.findView(this, R.id.lorrimex_gift);
        cardText.setOnClickListener(this);
        giftText.setOnClickListener(this);

        ViewUtils.findView(this, R.id.layout_back_two).setOnClickListener(this);
        ViewUtils.findView(this, R.id.title_img).setOnClickListener(this);
        ViewUtils.findView(this, R.id.delete).setOnClickListener(this);
        ViewUtils.findView(this, R.id.all_in).setOnClickListener(this);

        submitButton = ViewUtils.findView(this, R.id.btn_submit);
        submitButton.setOnClickListener(this);

        gaozhishuLayout = ViewUtils.findView(this, R.id.ly_gaozhishu);
        gaozhishuLayout.setOnClickListener(this);
        TextView title = ViewUtils.findView(this, R.id.title_center_two);

        // Each type reads its own conf id key and explanation path. Only type 13 reveals the card
        // entry and only type 15 the gift entry, and both are skipped when isCard equals "1".
        switch (accountType) {
            case 11:
                confId = getConfString("hq_conf_id");
                title.setText("转入活期");
                explainTitle = "活期说明";
                explainPath = getAccountString("acc_in_11");
                break;

            case 12:
                confId = getConfString("dq_conf_id");
                title.setText("转入定期");
                explainTitle = "定期说明";
                explainPath = getAccountString("acc_in_12");
                break;

            case 15:
                confId = getConfString("year_conf_id");
                title.setText("转入年账户");
                explainTitle = "年账户说明";
                explainPath = getAccountString("acc_type_15");
                if (!TextUtils.equals("1", isCard)) {
                    giftLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 13:
                confId = getConfString("yzh_conf_id");
                title.setText("转入月账户");
                explainTitle = "月账户说明";
                explainPath = getAccountString("acc_in_13");
                if (!TextUtils.equals("1", isCard)) {
                    cardLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 17:
                confId = getConfString("threeday_conf_id");
                title.setText("转入三天期");
                explainTitle = "三天期说明";
                explainPath = getAccountString("acc_type_17");
                break;

            case 16:
                confId = getConfString("daydayup_conf_id");
                title.setText("转入日增息");
                explainTitle = "日增息说明";
                explainPath = getAccountString("acc_type_16");
                break;

            default:
                AppLog.logError("liyu", "Your post wrong account type");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {

            case R.id.layout_back_two:
                onBackPressed();
                break;

            case R.id.liyu_card:
                intent = new Intent(getContext(), CardChooseActivity.class);
                String str_money = moneyEdit.getText().toString().trim();
                // Gives the chooser the current card id, or "" when none is selected, plus the
                // trimmed typed amount.
                intent.putExtra("cardId", selectedCard == null ? "" : selectedCard.id);
                intent.putExtra("editMoney", str_money);
                startActivityForResult(intent, REQUEST_CARD);
                break;

            case R.id.lorrimex_gift:
                intent = new Intent(getContext(), GiftChooseActivity.class);
                // The gift chooser gets the current gift and flag, and also the card id and
                // amount, because its result can carry a card too.
                intent.putExtra("giftItem", selectedGift);
                intent.putExtra("isSelectGift", isSelectGift);
                String str_money2 = moneyEdit.getText().toString().trim();
                intent.putExtra("cardId", selectedCard == null ? "" : selectedCard.id);
                intent.putExtra("editMoney", str_money2);
                startActivityForResult(intent, REQUEST_GIFT);
                break;

            case R.id.all_in:
                // Fills the amount with the balance text as displayed and puts the cursor at its
                // end.
                CharSequence text = cunguanMoney.getText();
                moneyEdit.setText(text);
                moneyEdit.setSelection(text.length());
                break;

            case R.id.btn_submit:
                submit();
                break;

            case R.id.title_img://说明
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", explainTitle);
                intent.putExtra("path", explainPath);
                startActivity(intent);
                break;

            case R.id.delete:
                moneyEdit.setText("");
                break;

            case R.id.ly_gaozhishu://风险告知书
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "风险告知书");
                intent.putExtra("path", reminderUrl);
                startActivity(intent);
                break;
        }
    }


    private void loadOrderInfo() {
        HttpClient.post("Order/Index", new HttpObserver<TurnInInfo>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(TurnInInfo ti) {
                TurnInInfo.TotalInfoBean turnInInfo = ti.getTotalInfo();

                reminderUrl = turnInInfo.getReminder_url();

                minMoney = turnInInfo.getMin_money();
                maxMoney = turnInInfo.getMax_money();

                // Uses the first list entry only, so the reply's list must hold at least one item.
                orderType = ti.getList().get(0).getOrder_type();

                cunguanMoney.setText(turnInInfo.cun_money);
                licaiMoney.setText(turnInInfo.getMoney());
                licaiName.setText(turnInInfo.account_title);
                hintText.setText(turnInInfo.sub_title);

                ImageLoader.load(turnInInfo.cun_img, cunguanLogo);
                ImageLoader.load(turnInInfo.account_img, licaiLogo);
                // The agreement box and the notice link appear only when showReminder is true.
                if (turnInInfo.showReminder()) {
                    agreeCheck.setVisibility(View.VISIBLE);
                    gaozhishuLayout.setVisibility(View.VISIBLE);
                }

            }
        }, Pair.create("account_type", String.valueOf(accountType)), Pair.create("conf_id", confId));
    }


    private void submit() {
        // Ignores submit until the limits have loaded, then requires the box to be ticked before
        // checking the amount.
        if (minMoney == 0 && maxMoney == 0) {
            return;
        }
        if (!agreeCheck.isChecked()) {
            Toast.makeText(this, "请先同意风险告知书才能进行转入操作", Toast.LENGTH_SHORT).show();
            return;
        }
        if (moneyEdit.length() <= 0) {
            ToastUtils.show(getContext(), "请输入充值金额");
            return;
        }

        // With min 100 and max 50000: 50 shows the minimum toast, 60000 shows the maximum toast,
        // and 500 opens the password dialog.
        final double amount = AmountParseUtils.parseAmount(moneyEdit);
        if (amount < minMoney) {
            ToastUtils.show(getContext(), String.format("最小充值金额为%d元", minMoney));
            return;
        }

        if (amount > maxMoney) {
            ToastUtils.show(getContext(), String.format("最大充值金额为%d元", maxMoney));
            return;
        }

        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
        }
        // The listener is replaced on every submit so the reused dialog sends the amount that has
        // just passed validation.
        passwordDialog.setPasswordListener(new PasswordDialog.OnPasswordListener() {
            @Override
            public void onPasswordComplete(String psd) {
                submitOrder(amount, psd);
            }
        });

        // Shows the amount the way a double prints, e.g. "￥500.0".
        passwordDialog.showWithInfo("付款账户：存管账户余额", "￥" + String.valueOf(amount));
    }

    private void submitOrder(final double amount, String pwd) {
        Map<String, String> params = HttpClient.newParams();
        params.put("account_type", String.valueOf(accountType));
        params.put("conf_id", confId);
        params.put("money", String.valueOf(amount));
        params.put("order_type", String.valueOf(orderType));
        params.put("payPw", pwd);
        params.put("pay_mark", payMark);

        // A selected card wins over a gift. With neither selected, other_id and other_type are
        // left out.
        if (selectedCard != null) {
            params.put("other_id", selectedCard.getOther_id());
            params.put("other_type", selectedCard.getOther_type());
        } else if (selectedGift != null) {
            params.put("other_id", selectedGift.getOther_id());
            params.put("other_type", selectedGift.getOther_type());
        }

        // Loading is shown here rather than in onStart, and onFinish hides it.
        showLoading();
        HttpClient.postParams("Order/brankOrder", new HttpObserver<PayInfo>() {
            @Override
            public void onSuccess(PayInfo v) {
                // On success it passes the order number and the amount text to TradeFinishActivity
                // and closes this screen, so back does not return to the form.
                Intent intent = new Intent(getContext(), TradeFinishActivity.class);
                intent.putExtra("order_no", v.getNo_order());
                intent.putExtra("show_info", String.valueOf(amount));
                intent.putExtra("isTurnIn", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed choosers change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CARD:
                CardInfo card = (CardInfo) data.getSerializableExtra("cardItem");
                onCardSelected(card);
                break;

            case REQUEST_GIFT:
                // The gift result also carries a card. onCardSelected runs second: a returned card
                // resets the amount to its min_recharge_money, and a missing one sets selectedCard
                // to null, so submitOrder falls back to the gift.
                isSelectGift = data.getBooleanExtra("isSelectGift", true);
                SelectPrize.ListBean giftinfo = (SelectPrize.ListBean) data.getSerializableExtra("giftitem");
                onGiftSelected(giftinfo);

                CardInfo card2 = (CardInfo) data.getSerializableExtra("cardItem");
                onCardSelected(card2);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the per-user preference that holds the conf id for the key chosen in bindViews.
     */
    private String getConfString(String key) {
        return PreferenceUtils.getUserString(this, key);
    }

    /**
     * Resolves the explanation page path for the key chosen in bindViews through PreferenceUtils.
     */
    private String getAccountString(String key) {
        return PreferenceUtils.getWebUrlWithCunFlag(this, key);
    }


    /**
     * Fetches the prize list and selects the first entry whose other_id equals the passed id. A
     * null list or no match selects nothing.
     */
    private void loadPrizeAndSelect(final String otherid) {

        HttpClient.post("ZeroGift/select_prize", new HttpObserver<SelectPrize>() {

            @Override
            public void onSuccess(SelectPrize sp) {
                List<SelectPrize.ListBean> data = sp.getList();
                if (null != data) {
                    for (SelectPrize.ListBean gift : data) {
                        if (gift.getOther_id().equals(otherid)) {
                            onGiftSelected(gift);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the id as user_gift_id with type "4" and treats the reply as the selected card.
     */
    private void loadUserGift(final String other_id) {

        HttpClient.post("user_activity/my_gift_list", new HttpObserver<CardInfo>() {

            @Override
            public void onSuccess(CardInfo ct) {
                onCardSelected(ct);
            }
        }, Pair.create("user_gift_id", other_id), Pair.create("type", "4"));

    }

    /**
     * Stores the card, including null, which clears the selection without resetting the labels. A
     * non-null card sets the amount to its min_recharge_money.
     */
    private void onCardSelected(CardInfo card) {
        selectedCard = card;
        if (selectedCard != null) {
            moneyEdit.setText(selectedCard.min_recharge_money);
            // Both labels show the same text, e.g. gift_price 5 gives "5%加息券" for type 1 and
            // "5元现金券" for type 2. Any other type leaves the labels unchanged.
            switch (selectedCard.gift_type) {
                case 1:
                    cardText.setText(selectedCard.gift_price + "%加息券");
                    giftText.setText(selectedCard.gift_price + "%加息券");
                    break;

                case 2:
                    cardText.setText(selectedCard.gift_price + "元现金券");
                    giftText.setText(selectedCard.gift_price + "元现金券");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A non-null gift replaces the gift label with its charge description and the amount with its
     * gift price. A null gift clears the selection only.
     */
    private void onGiftSelected(SelectPrize.ListBean gift) {
        selectedGift = gift;
        if (selectedGift != null) {
            giftText.setText(selectedGift.getCharge_desc());
            moneyEdit.setText(selectedGift.getGift_price());
        }
    }

}
