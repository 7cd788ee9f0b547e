/*
 * A Robolectric test covers the SMS payment page that a card turn-in of 500 leads to. The turn-in
 * is confirmed on TurnInCustomActivity, and the intent it starts is used to build
 * PaySendSmstActivity. A code is sent as the page opens, and its 60-second resend countdown is
 * driven by idling the main looper. The test then resends, checks the refusal of an empty code,
 * and pays with the code the backend issued. The final checks are that the order's num_id reaches
 * TradeFinishActivity and that the balance for 13 grew by 500.
 */
package com.core.carp.trade.turn_in;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.month_account.TradeFinishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** E2: the payment SMS page (login/PaySendSmstActivity) a card turn-in leads to: send, resend, submit. */
@RunWith(RobolectricTestRunner.class)
public class PaySmsJobTest {

    /**
     * Demo user whose bound card turns money in through the SMS page rather than through an SDK.
     */
    private static final String DEMO = "13800000000";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void sendsResendsAndSubmitsTheCode() {
        AppTestSupport.login(DEMO, "abc123456");
        // Read before paying, so the final check can be balance plus exactly 500.
        BigDecimal month = balance(DEMO, 13);
        TurnInCustomActivity turnIn = TurnInJobTest.open(13);
        View bank = page(turnIn, BankTurnInFragment.class);
        ((EditText) bank.findViewById(R.id.edt_money)).setText("500");
        bank.findViewById(R.id.btn_mybank_change).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
        Intent smsIntent = nextStarted(turnIn);

        // final lets the wait below capture the page's views.
        final PaySendSmstActivity sms = Robolectric.buildActivity(PaySendSmstActivity.class, smsIntent).setup().get();
        final TextView phone = sms.findViewById(R.id.tv_phoneNum);
        AppTestSupport.waitFor(() -> phone.length() > 0);
        // The bound phone number is shown in 3-4-4 groups separated by three spaces.
        assertEquals("138   0000   0000", phone.getText().toString());
        Button send = sms.findViewById(R.id.register_send_code);
        // Opening the page has already sent a code: one second later the countdown reads 59. After
        // another 60 seconds the button is back to its send label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", send.getText().toString());

        // resend: the countdown starts again and the newly issued code is the one that pays
        send.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", send.getText().toString());
        AppTestSupport.waitFor(() -> true);

        // Submitting before any code is typed is refused with a toast and does not leave the page.
        sms.findViewById(R.id.register).performClick();
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        // result is the intent the page starts once the code the backend issued has been entered
        // and accepted.
        Intent result = FinanceTestSupport.payWithIssuedCode(sms, DEMO);
        assertEquals(TradeFinishActivity.class.getName(), result.getComponent().getClassName());
        // num_id carries the same order from the turn-in through the SMS page to the result
        // screen.
        assertEquals(smsIntent.getStringExtra("num_id"), result.getStringExtra("num_id"));
        assertEquals(month.add(new BigDecimal("500")), balance(DEMO, 13));
    }
}
