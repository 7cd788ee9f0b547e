/*
 * Shows the details of one transfer order and lets the user buy it. The order id arrives in the
 * "id" intent extra. initData registers a close broadcast, reads the bank status and calls
 * Transfer/OrderInfo, whose response fills the yield, tip, buy price, up to three sub rows and up
 * to four order rows of label/value text. The buy button first checks login, returning through
 * onActivityResult when login is needed. It then opens either the card-binding screen or the
 * purchase screen, depending on the stored bank status.
 */
package com.core.carp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.DayDayUpAttornActivity;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DensityUtils;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.http.HttpClient;

import modelV4.TransferOrderInfo;

/**
 * 转让详情
 */
public class TransferInfoActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Each value view is paired with a label view filled from the same server row, for example
     * orderLabel1View with investNumberView.
     */
    private TextView remainingTermView, tipView, transferMoneyView, investNumberView, yieldRateView,
            buyPriceView, reductionMoneyView, maturityTimeView;
    private TextView nextTransferTimeView, holdDaysView, remainYieldView;
    private TextView buyTitleView, subLabel1View, subLabel2View, subLabel3View;
    private TextView orderLabel1View, orderLabel2View, orderLabel3View, orderLabel4View;

    private String yieldRateValue;//转让预期年化
    private String extraValue;
    private String userId;
    private String transferMoneyValue;//转让金额
    private String remainingMonths;
    /**
     * Buy price. It is replaced by buy_money from the order response and forwarded to whichever
     * screen openOrderPage opens.
     */
    private String money;
    private String reductionMoney;
    private String time;
    /**
     * Order id from the "id" extra. It is sent as the request's id parameter and as ord_id to the
     * next screen.
     */
    private String orderId;
    /**
     * Registered in initData and unregistered in onDestroy. onDestroy relies on initData having
     * run, because unregistering a receiver that was never registered throws.
     */
    private CloseReceiver closeReceiver = null;
    /**
     * Read once from preferences in initData. The value 1 routes the buy flow to card binding.
     */
    private int bankStatus;

    /**
     * Finishes this screen on any broadcast with the com.core.carp.zrclose action, so another
     * screen can close it.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            finish();
        }
    }

    /**
     * Request code that ties the login screen's result back to the buy flow.
     */
    private final int loginRequestCode = 10010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_info);
        // initView runs before initData, because initData writes to the views initView looks up
        // and then starts the request.
        initView();
        afterInit();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        // 标题
        findViewById(R.id.title_img).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.title_center_two)).setText("转让信息");
        remainingTermView = (TextView) findViewById(R.id.remaining_term);
        yieldRateView = (TextView) findViewById(R.id.tv_shouyilv);
        tipView = (TextView) findViewById(R.id.tv_tishi);
        buyPriceView = (TextView) findViewById(R.id.tv_by_price);
        investNumberView = (TextView) findViewById(R.id.tz_number);
        nextTransferTimeView = (TextView) findViewById(R.id.next_zr_time);
        remainYieldView = (TextView) findViewById(R.id.remain_sy);
        maturityTimeView = (TextView) findViewById(R.id.maturity_time);
        transferMoneyView = (TextView) findViewById(R.id.tv_zr_money);
        holdDaysView = (TextView) findViewById(R.id.day_zx);
        reductionMoneyView = (TextView) findViewById(R.id.reduction_je);
        buyTitleView = (TextView) findViewById(R.id.tv_5);
        orderLabel4View = (TextView) findViewById(R.id.tv_4);
        orderLabel3View = (TextView) findViewById(R.id.tv_3);
        orderLabel2View = (TextView) findViewById(R.id.tv_2);
        orderLabel1View = (TextView) findViewById(R.id.tv_1);
        subLabel1View = (TextView) findViewById(R.id.tv_6);
        subLabel2View = (TextView) findViewById(R.id.tv_7);
        subLabel3View = (TextView) findViewById(R.id.tv_8);

    }

    @Override
    protected void initData() {
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.core.carp.zrclose");
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, filter);

        // 获取intent所传的数据
        orderId = getIntent().getStringExtra("id");
        userId = PreferenceUtils.getUserString(this, "uid");
        // Each preset value is applied only when non-empty, so the layout's default text stays
        // otherwise. The server response later overwrites these same views.
        if (!TextUtils.isEmpty(yieldRateValue)) {
            yieldRateView.setText(yieldRateValue + "%");
        }
        if (!TextUtils.isEmpty(transferMoneyValue)) {
            transferMoneyView.setText(transferMoneyValue);
        }
        if (!TextUtils.isEmpty(remainingMonths)) {
            setRemainingTerm(remainingMonths);
        }
        if (!TextUtils.isEmpty(money)) {
            buyPriceView.setText(money + "元");
        }
        if (!TextUtils.isEmpty(reductionMoney)) {
            reductionMoneyView.setText(reductionMoney + "元");
        }
        bankStatus = PreferenceUtils.getInt(this, "bank_status");

        loadOrderInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void initListener() {
        // 标题
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.btn_click_view).setOnClickListener(this);
        // 投资
        findViewById(R.id.btn_by).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The order page opens only on a successful login for this screen's own request code. A
        // cancelled login leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            openOrderPage();
        }
    }

    @Override
    protected void afterInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_by: //认购
                onBuyClick();
                break;

            // 标题
            case R.id.layout_back_two:
                this.finish();
                break;
            case R.id.btn_click_view:
                // 说明
                Intent it_child_content = new Intent(this,
                        WebViewActivity.class);
                it_child_content.putExtra("title","债权转让说明");
                it_child_content.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag
                        (TransferInfoActivity.this, "credit_contract"));
                startActivity(it_child_content);
                break;
            default:
                break;
        }
    }

    private void onBuyClick() {
        // A logged-in user goes straight on. Otherwise login is started for a result, and
        // onActivityResult resumes the flow.
        if (LoginChecker.isLoggedIn(this)) {
            openOrderPage();
        } else {
            startActivityForResult(new Intent(this, LoginNewActivity.class), loginRequestCode);
        }
    }

    public void openOrderPage() {
        // A bank status of 1 opens BindCardActivity with the order details, isFromTransferInfo set
        // to true and opencity set to nocity. Any other value opens DayDayUpAttornActivity
        // directly with the same order id, money and time.
        if (1 == bankStatus) {
            Intent it_pay_investment = new Intent(this, BindCardActivity.class);
            it_pay_investment.putExtra("isFromTransferInfo",true);
            it_pay_investment.putExtra("ord_id", orderId);
            it_pay_investment.putExtra("money", money);
            it_pay_investment.putExtra("time", time);
            it_pay_investment.putExtra("opencity", "nocity");
            startActivity(it_pay_investment);
        } else {
            Intent it_pay_investment = new Intent(this, DayDayUpAttornActivity.class);
            it_pay_investment.putExtra("ord_id", orderId);
            it_pay_investment.putExtra("money", money);
            it_pay_investment.putExtra("time", time);
            startActivity(it_pay_investment);
        }
    }

    /**
     * (remaining_term)剩余期限
     * 123456个月
     *
     * @param text
     */
    private void setRemainingTerm(String text) {
        // The number is drawn at 18dp and the unit at 12dp. For "12", the text is "12个月", with
        // characters 0–2 large and 2–4 small.
        String remainingTerm = text + "个月";
        SpannableStringBuilder sStringBuilder = new SpannableStringBuilder(remainingTerm);
        sStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 18.0F)), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 12.0F)), text.length(), remainingTerm.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        remainingTermView.setText(sStringBuilder);
    }

    private void loadOrderInfo() {
        // Runs once per screen creation. The spinner is closed in onFinish.
        showLoading();
        HttpClient.request("Transfer/OrderInfo", new HttpObserver<TransferOrderInfo>() {
            @Override
            public void onSuccess(TransferOrderInfo info) {
                AppLog.logVerbose("转让详情:", info.toString());
                // The yield arrives as display text and replaces anything shown earlier.
                yieldRateView.setText(info.getYield_rate());
                tipView.setText(info.getYield_rate_explain());
                buyPriceView.setText(info.getBuy_money());
                money = info.getBuy_money();
                buyTitleView.setText(info.getBuy_title());
                // Sub rows map by index: 0 to hold days, 1 to remaining yield, 2 to remaining
                // term. Rows past the third are ignored, and missing rows leave the layout text.
                // Row 2 sets plain text, replacing any sized text from setRemainingTerm.
                for (int i = 0; i < info.getSub_data().size(); i++) {
                    if (i == 0) {
                        subLabel1View.setText(info.getSub_data().get(i).getTitle());
                        holdDaysView.setText(info.getSub_data().get(i).getTitle_val());
                    } else if (i == 1) {
                        subLabel2View.setText(info.getSub_data().get(i).getTitle());
                        remainYieldView.setText(info.getSub_data().get(i).getTitle_val());
                    } else if (i == 2) {
                        subLabel3View.setText(info.getSub_data().get(i).getTitle());
                        remainingTermView.setText(info.getSub_data().get(i).getTitle_val());
                    }
                }
                // Order rows map by index: 0 to invest number, 1 to transfer amount, 2 to
                // reduction, 3 to next transfer time. Rows past the fourth are ignored.
                for (int i = 0; i < info.getOrder_data().size(); i++) {
                    if (i == 0) {
                        orderLabel1View.setText(info.getOrder_data().get(i).getTitle());
                        investNumberView.setText(info.getOrder_data().get(i).getTitle_val());
                    } else if (i == 1) {
                        orderLabel2View.setText(info.getOrder_data().get(i).getTitle());
                        transferMoneyView.setText(info.getOrder_data().get(i).getTitle_val());
                    } else if (i == 2) {
                        orderLabel3View.setText(info.getOrder_data().get(i).getTitle());
                        reductionMoneyView.setText(info.getOrder_data().get(i).getTitle_val());
                    } else if (i == 3) {
                        orderLabel4View.setText(info.getOrder_data().get(i).getTitle());
                        nextTransferTimeView.setText(info.getOrder_data().get(i).getTitle_val());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Hides the spinner before the base observer's own finish handling.
                dismissLoading();
                super.onFinish();
            }
        }, Pair.create("id", orderId));
    }
}
