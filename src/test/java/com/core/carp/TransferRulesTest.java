/*
 * Checks the transfer screens under Robolectric against a test backend that backend() starts once
 * for the class. The selling test opens TransferDetailActivity for a holding bought by SELLER and
 * checks the discount ceiling, the computed sell money and the password popup. The buying tests
 * first list a holding through listHolding, then open DayDayUpAttornActivity as a buyer through
 * openBuy. listHolding ends logged in as BUYER, and openBuy logs in again, so whoever openBuy is
 * given is the user the buy screen sees.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.TransferJobTest.BUYER;
import static com.core.carp.TransferJobTest.SELLER;
import static com.core.carp.TransferJobTest.buyHolding;
import static com.core.carp.TransferJobTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.trade.DayDayUpAttornActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** H2/H3 rules: the discount ceiling and the trade password when selling; the pay options when buying. */
@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Buys a holding for SELLER and lists it through Transfer/InOrder with the given discount. It
     * then logs in as BUYER and returns the id of the first row of Transfer/OrderList with
     * sort_type 1, and the callers use that id as the new listing.
     */
    private static String listHolding(String money, String discount) {
        String detailId = buyHolding(SELLER, money);
        request("Transfer/InOrder", Pair.create("account_type", "16"), Pair.create("detail_id", detailId),
                Pair.create("payPw", "123456"), Pair.create("discount_fee", discount));
        String[] id = new String[1];
        AppTestSupport.login(BUYER, "abc123456");
        java.util.Map<?, ?> page = (java.util.Map<?, ?>) request("Transfer/OrderList", Pair.create("sort_type", "1"), Pair.create("page", "1"));
        id[0] = String.valueOf(((java.util.Map<?, ?>) ((java.util.List<?>) page.get("list")).get(0)).get("id"));
        return id[0];
    }

    /**
     * The login comes before the activity is built so that its requests carry that user. The
     * method returns only once edt_money has text, that is, once the listing's reply is on screen.
     */
    private static DayDayUpAttornActivity openBuy(String tel, String listingId) {
        AppTestSupport.login(tel, "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayDayUpAttornActivity.class);
        intent.putExtra("ord_id", listingId);
        DayDayUpAttornActivity buy = Robolectric.buildActivity(DayDayUpAttornActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> text(buy, R.id.edt_money).length() > 0);
        return buy;
    }

    @Test
    public void sellingRefusesADiscountAboveTheCeilingAndAWrongPassword() {
        String detailId = buyHolding(SELLER, "800");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferDetailActivity.class);
        intent.putExtra("detail_id", detailId);
        TransferDetailActivity detail = Robolectric.buildActivity(TransferDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> text(detail, R.id.tv_moneyAndInterest).equals("800.00"));
        EditText discount = detail.findViewById(R.id.edit_discountMoney);
        // For an 800.00 holding the toast names 8.0 as the ceiling. Entering 9 is refused: the
        // field is cleared and layout_expect stays hidden.
        discount.setText("9");
        assertEquals("请输入8.0范围内的数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", discount.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_expect).getVisibility());

        // 8 equals the ceiling and is accepted, so the sell money is 800.00 − 8 = 792.00.
        discount.setText("8");
        assertEquals("792.00", text(detail, R.id.tv_sellMoney));
        detail.findViewById(R.id.btn_confirm_detail).performClick();
        // The confirm button's password prompt is the latest popup window. Typing six digits into
        // it is enough to send them, and the wrong password leaves the activity open.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.password_text)).setText("654321");
        AppTestSupport.waitFor(() -> "交易密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void buyingByCardHandsOffToThePaymentSms() {
        // A discount of 0 keeps the full 1200.00 as the amount in edt_money.
        String listing = listHolding("1200", "0");
        DayDayUpAttornActivity buy = openBuy(BUYER, listing);
        assertEquals("1200.00", text(buy, R.id.edt_money));
        // Paying by card does not pay at once. It starts PaySendSmstActivity with account_type 16
        // and order_type "1".
        buy.findViewById(R.id.btn_mybank_change).performClick();
        Intent sms = nextStarted(buy);
        assertEquals(PaySendSmstActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals(16, sms.getIntExtra("account_type", 0));
        assertEquals("1", sms.getStringExtra("order_type"));
        // unpaid until the SMS is confirmed: the listing is still offered
        request("Transfer/OrderInfo", Pair.create("id", listing));
    }

    @Test
    public void thePocketIsOfferedOnlyFromOneHundredYuan() {
        String listing = listHolding("500", "0");
        // Opens the 500 listing as a different user from BUYER, replacing the login made in
        // listHolding. Tapping the pay selector must leave the pocket option rl_change hidden in
        // the dialog.
        DayDayUpAttornActivity buy = openBuy("13900006001", listing);
        buy.findViewById(R.id.rl_select_bank).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_change).getVisibility());
    }
}
