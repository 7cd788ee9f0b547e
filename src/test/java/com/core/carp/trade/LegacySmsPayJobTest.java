/*
 * Pays an unpaid month-account card order through the two older SMS payment pages, and checks that
 * the backend month balance grows by exactly 1000. unpaidMonthOrder creates the order by driving
 * MonthZRActivity with MonthZRJobTest's open and submit helpers. Before each page opens, the test
 * records the last SMS code for DEMO and waits for it to change, which shows the page has
 * requested a fresh code. The first test also runs the resend countdown on the main looper's
 * clock.
 */
package com.core.carp.trade;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.core.carp.month_account.SFTmessageConfirm;
import com.core.carp.month_account.TradeFinishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.Duration;

/** E7: the older SMS payment pages (SMSCodeActivity, SFTmessageConfirm; DES channel of net/ApiClient) paying an unpaid card order. */
@RunWith(RobolectricTestRunner.class)
public class LegacySmsPayJobTest {

    /**
     * Number logged in for both tests; its month balance and SMS codes are read from the backend
     * under it.
     */
    private static final String DEMO = "13800000000";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void sendsResendsAndPaysTheOrder() {
        AppTestSupport.login(DEMO, "abc123456");
        // Read before the order is created; the final check expects exactly +1000, so an unpaid
        // order must not move this balance.
        BigDecimal month = new BigDecimal(AppTestSupport.backend().balance(DEMO, 13));
        String orderNo = unpaidMonthOrder();

        // the extras BankTradeFragment.openSmsCode passes for a Baofoo order
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSCodeActivity.class)
                .putExtra("uid", "").putExtra("order_no", orderNo).putExtra("isRealNameBind", false)
                .putExtra("isFromFuYou", false).putExtra("isRelacePay", false).putExtra("isjdpay", false)
                .putExtra("isYearAccount", false).putExtra("money", "1000");
        String before = AppTestSupport.backend().lastSmsCode(DEMO);
        final SMSCodeActivity sms = Robolectric.buildActivity(SMSCodeActivity.class, intent).setup().get();
        // String.valueOf turns a missing code into "null", so the comparison also works when no
        // code had been issued before.
        AppTestSupport.waitFor(() -> !String.valueOf(AppTestSupport.backend().lastSmsCode(DEMO)).equals(String.valueOf(before)));
        Button send = sms.findViewById(R.id.register_send_code);
        // Moves the main looper's clock 61 seconds ahead, past the countdown, so the button shows
        // its send label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", send.getText().toString());
        send.performClick();
        // Two seconds after a resend, the button must be counting down again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        AppTestSupport.waitFor(() -> true);

        // Enters the code the backend issued for DEMO and returns the intent the page starts on
        // success.
        Intent result = FinanceTestSupport.payWithIssuedCode(sms, DEMO);
        assertEquals(TradeFinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(month.add(new BigDecimal("1000")), new BigDecimal(AppTestSupport.backend().balance(DEMO, 13)));
        final TradeFinishActivity page = Robolectric.buildActivity(TradeFinishActivity.class, result).setup().get();
        AppTestSupport.waitFor(() -> "转入成功".equals(text(page, R.id.title_center_text)));
    }

    /** An unpaid card order of 1000 into the month account, from the turn-in screen; its num_id. */
    private static String unpaidMonthOrder() {
        // A bare intent opens the month variant of the turn-in screen, as
        // monthAccountByCardGoesToTheSmsPayment shows.
        MonthZRActivity zr = MonthZRJobTest.open(new Intent(RuntimeEnvironment.getApplication(), MonthZRActivity.class));
        View bank = page(zr, BankTradeFragment.class);
        ((EditText) bank.findViewById(R.id.edt_money)).setText("1000");
        MonthZRJobTest.submit(bank);
        // The page that submit starts carries the new order's number as num_id.
        return nextStarted(zr).getStringExtra("num_id");
    }

    /** The Shengpay SMS page pays the user's last unpaid card order and shows it paid. */
    @Test
    public void shengpayPagePaysTheLastCardOrder() {
        AppTestSupport.login(DEMO, "abc123456");
        BigDecimal month = new BigDecimal(AppTestSupport.backend().balance(DEMO, 13));
        // The order number is not passed on: this page's extras carry only type, amount and
        // account kind, and it must find the last unpaid card order itself.
        unpaidMonthOrder();
        // the extras BankTradeFragment.requestSftPay passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFTmessageConfirm.class)
                .putExtra("type", "2").putExtra("sftmoney", "1000").putExtra("isYearAccount", false);
        String before = AppTestSupport.backend().lastSmsCode(DEMO);
        final SFTmessageConfirm sft = Robolectric.buildActivity(SFTmessageConfirm.class, intent).setup().get();
        AppTestSupport.waitFor(() -> !String.valueOf(AppTestSupport.backend().lastSmsCode(DEMO)).equals(String.valueOf(before)));
        ((EditText) sft.findViewById(R.id.EditText01)).setText(AppTestSupport.backend().lastSmsCode(DEMO));
        sft.findViewById(R.id.bind_card_submit).performClick();
        final TradeFinishActivity page = Robolectric.buildActivity(TradeFinishActivity.class, nextStarted(sft)).setup().get();
        AppTestSupport.waitFor(() -> "转入成功".equals(text(page, R.id.title_center_text)));
        // Checked only after the page shows success, so the payment has been booked by then.
        assertEquals(month.add(new BigDecimal("1000")), new BigDecimal(AppTestSupport.backend().balance(DEMO, 13)));
    }
}
