/*
 * Robolectric tests of selling a holding from SELLER to BUYER, against a backend obtained once per
 * class, so a listing made by one test may still be there in the next. The seller's holding is
 * bought by a direct request through buyHolding. The first test lists it through
 * TransferDetailActivity and its password popup, then reads the buyer's market list. The second
 * lists it with a direct Transfer/InOrder request and drives the buyer's path from
 * CarpAccoutActivity through the market, the listing info and DayDayUpAttornActivity, paying from
 * the pocket, then checks balances with FinanceTestSupport.balance. Each AppTestSupport.login sets
 * which account the following requests act for, so the order of logins matters.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.core.carp.home.CarpAccoutActivity;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.trade.DayDayUpAttornActivity;
import com.lorrimex.stocks.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** H1-H3: selling a 日增息 holding by transfer, the listings, and buying one from the pocket. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {

    static final String SELLER = "13900006002", BUYER = "13900006003";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** The listing rows shown (the list also holds a footer while it is empty). */
    static int rows(ListView list) {
        // The adapter is a HeaderViewListAdapter because of the footer. The wrapped adapter's
        // count leaves the footer out, so an empty list gives 0, not 1.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Sends one request the app makes (HttpClient, with the logged-in session) and returns its data. */
    static Object request(String path, Pair<String, ?>... params) {
        // One-element arrays let the anonymous callback store results that the waiting lambda then
        // reads.
        final Object[] out = new Object[1];
        final String[] error = new String[1];
        HttpClient.post(path, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                out[0] = result;
            }

            @Override
            public void onFailure(int code, String msg) {
                error[0] = msg;
            }
        }, params);
        // Blocks until one callback has run. A success with a null result sets neither slot, so it
        // does not end the wait.
        AppTestSupport.waitFor(() -> out[0] != null || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError(path + ": " + error[0]);
        }
        return out[0];
    }

    /** The seller buys a 日增息 holding from his pocket, as the turn-in page does; returns its detail id. */
    static String buyHolding(String tel, String money) {
        AppTestSupport.login(tel, "abc123456");
        // The reply data is read as a map and its num_id is returned through String.valueOf, so an
        // absent num_id yields the text null.
        return String.valueOf(((java.util.Map<?, ?>) request("Order/AddOrder", Pair.create("account_type", "49"), Pair.create("order_type", "116"),
                Pair.create("money", money), Pair.create("other_type", "1"), Pair.create("other_id", "0"),
                Pair.create("conf_id", "1601"))).get("num_id"));
    }

    @Test
    public void sellAHoldingByTransfer() {
        String detailId = buyHolding(SELLER, "1000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferDetailActivity.class);
        intent.putExtra("detail_id", detailId);
        TransferDetailActivity detail = Robolectric.buildActivity(TransferDetailActivity.class, intent).setup().get();
        // The details load asynchronously; a filled amount shows that the reply has been applied.
        AppTestSupport.waitFor(() -> text(detail, R.id.tv_moneyAndInterest).length() > 0);
        assertEquals("单号 " + detailId, text(detail, R.id.tv_investmentNum));
        assertEquals("持有中", text(detail, R.id.tv_title));
        assertEquals("1000.00", text(detail, R.id.tv_moneyAndInterest));
        EditText discount = detail.findViewById(R.id.edit_discountMoney);
        assertEquals("请输入10.0范围内的数字", discount.getHint().toString());

        // A discount of 5 on 1000 gives a selling price of 1000 - 5 = 995.00. The charge is 1.99,
        // which is 0.2% of 995, so the amount arriving is 995 - 1.99 = 993.01.
        discount.setText("5");
        assertEquals("995.00", text(detail, R.id.tv_sellMoney));
        assertEquals("1.99", text(detail, R.id.tv_poundage));
        assertTrue(text(detail, R.id.tv_arriveMoney).contains("993.01"));
        detail.findViewById(R.id.btn_confirm_detail).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.password_text)).setText("123456");
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // the holding is now on the market, at 1000 - 5
        AppTestSupport.login(BUYER, "abc123456");
        TransferActivity market = Robolectric.buildActivity(TransferActivity.class).setup().get();
        ListView list = market.findViewById(R.id.lv_transfer);
        AppTestSupport.waitFor(() -> rows(list) > 0);
        // getView builds the first row straight from the adapter, so no on-screen layout is needed
        // to read it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("995.00", text(row, R.id.tv_price));
        assertEquals("本金1000.00元", text(row, R.id.tv_money));
    }

    @Test
    public void buyAListingFromThePocket() {
        // Listed at 2000 with a discount fee of 20, the price is 2000 - 20 = 1980.00.
        String detailId = buyHolding(SELLER, "2000");
        request("Transfer/InOrder", Pair.create("account_type", "16"), Pair.create("detail_id", detailId),
                Pair.create("payPw", "123456"), Pair.create("discount_fee", "20"));
        // The seller's balances are read after listing, so only the sale changes them before the
        // checks at the end.
        BigDecimal sellerPocket = balance(SELLER, 49), sellerDay = balance(SELLER, 16);

        AppTestSupport.login(BUYER, "abc123456");
        BigDecimal buyerPocket = balance(BUYER, 49), buyerDay = balance(BUYER, 16);
        CarpAccoutActivity menu = Robolectric.buildActivity(CarpAccoutActivity.class).setup().get();
        menu.findViewById(R.id.tv_carp_transfer_area).performClick();
        Intent marketIntent = nextStarted(menu);
        TransferActivity market = Robolectric.buildActivity(TransferActivity.class, marketIntent).setup().get();
        ListView list = market.findViewById(R.id.lv_transfer);
        // price high to low: the 1980 listing comes first
        market.findViewById(R.id.ll_money).performClick();
        AppTestSupport.waitFor(() -> rows(list) > 0
                && text(list.getAdapter().getView(0, null, list), R.id.tv_price).equals("1980.00"));
        // A row built by getView carries its click listener, so clicking its ll_detail starts the
        // info screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_detail).performClick();
        Intent infoIntent = nextStarted(market);
        assertEquals(TransferInfoActivity.class.getName(), infoIntent.getComponent().getClassName());

        TransferInfoActivity info = Robolectric.buildActivity(TransferInfoActivity.class, infoIntent).setup().get();
        AppTestSupport.waitFor(() -> text(info, R.id.tv_by_price).equals("1980.00"));
        assertEquals("5.50%", text(info, R.id.tv_shouyilv));
        assertEquals("2000.00", text(info, R.id.tv_zr_money));
        assertEquals("20.00", text(info, R.id.reduction_je));
        info.findViewById(R.id.btn_by).performClick();
        Intent buyIntent = nextStarted(info);
        assertEquals(DayDayUpAttornActivity.class.getName(), buyIntent.getComponent().getClassName());
        assertEquals("1980.00", buyIntent.getStringExtra("money"));

        DayDayUpAttornActivity buy = Robolectric.buildActivity(DayDayUpAttornActivity.class, buyIntent).setup().get();
        // the price comes with the intent; the bank comes with the order's reply
        AppTestSupport.waitFor(() -> text(buy, R.id.tv_bankname).length() > 0);
        assertEquals("1980.00", text(buy, R.id.edt_money));
        assertEquals("中国农业银行", text(buy, R.id.tv_bankname));
        buy.findViewById(R.id.rl_select_bank).performClick();
        // The payment dialog offers the pocket row and hides rl_hq. Clicking the pocket row
        // selects it before btn_mybank_change submits the purchase.
        Dialog pay = ShadowDialog.getLatestDialog();
        View pocketRow = pay.findViewById(R.id.rl_change);
        assertEquals(View.VISIBLE, pocketRow.getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.rl_hq).getVisibility());
        pocketRow.performClick();
        buy.findViewById(R.id.btn_mybank_change).performClick();

        Intent finish = nextStarted(buy);
        assertEquals(TradeFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The buyer's account 49 drops by 1980 and account 16 rises by 2000, the principal rather
        // than the price. The seller's account 49 rises by 1980 - 3.96, where 3.96 is 0.2% of 1980
        // just as 1.99 was of 995. The seller's account 16 drops by 2000.
        BigDecimal price = new BigDecimal("1980.00"), fee = new BigDecimal("3.96");
        assertEquals(buyerPocket.subtract(price), balance(BUYER, 49));
        assertEquals(buyerDay.add(new BigDecimal("2000")), balance(BUYER, 16));
        assertEquals(sellerPocket.add(price).subtract(fee), balance(SELLER, 49));
        assertEquals(sellerDay.subtract(new BigDecimal("2000")), balance(SELLER, 16));
    }
}
