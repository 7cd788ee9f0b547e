/*
 * Tests a pocket top-up paid from the bound card. The pocket page's turn-in button opens
 * BankToLQActivity, a confirmed amount leads to the SMS payment page, and a correct code lands on
 * PocketFinishActivity. Every screen is built from the intent the screen before it started, so the
 * test follows the same path a user takes. The balance of account type 49 is read from the backend
 * before and after, to prove that exactly 200 was added. Each screen's data comes from the backend
 * asynchronously, so every check first waits for the text it reads.
 */
package com.core.carp.pocket;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.login.PaySendSmstActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

/** E6: pocket top-up from the bound card (BankToLQActivity), opened from the pocket page, paid on the SMS page. */
@RunWith(RobolectricTestRunner.class)
public class PocketTopUpJobTest {

    /**
     * The demo user whose backend data includes the bound card named in the assertions below.
     */
    private static final String DEMO = "13800000000";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** Opens BankToLQActivity as the pocket page's turn-in button does and waits for its data (Order/Index goes out after 300 ms). */
    static BankToLQActivity openTopUp() {
        Activity pocketPage = Robolectric.buildActivity(PocketMoneyActivity.class).setup().get();
        pocketPage.findViewById(R.id.bt_turn_in).performClick();
        // nextStarted returns the intent the click started, so the top-up screen gets the extras
        // the pocket page really sent.
        Intent intent = nextStarted(pocketPage);
        assertEquals(BankToLQActivity.class.getName(), intent.getComponent().getClassName());
        final BankToLQActivity a = Robolectric.buildActivity(BankToLQActivity.class, intent).setup().get();
        // Idling for 300 ms fires the delayed Order/Index request; the wait after it then covers
        // the response.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Both the limits text and the card tail are filled from that response, so once both are
        // non-empty the card data has arrived.
        AppTestSupport.waitFor(() -> text(a, R.id.tv_tishi).length() > 0 && text(a, R.id.tv_bankwh).length() > 0);
        return a;
    }

    @Test
    public void topUpFromCardIsPaidOnTheSmsPageAndShowsTheResult() {
        AppTestSupport.login(DEMO, "abc123456");
        // The balance before the top-up; 49 is also the account type the SMS intent must carry.
        BigDecimal pocket = balance(DEMO, 49);
        final BankToLQActivity a = openTopUp();
        assertEquals("中国工商银行", text(a, R.id.tv_bankname));
        assertEquals("(尾号0017)", text(a, R.id.tv_bankwh));
        assertEquals("单笔5万，单日5万", text(a, R.id.tv_tishi));

        ((EditText) a.findViewById(R.id.edt_money)).setText("200");
        a.findViewById(R.id.btn_mybank_change).performClick();
        // The confirm dialog may not exist yet when the click returns, so the test waits until a
        // dialog holding the OK button appears.
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
        Intent smsIntent = nextStarted(a);
        assertEquals(PaySendSmstActivity.class.getName(), smsIntent.getComponent().getClassName());
        assertEquals(49, smsIntent.getIntExtra("account_type", 0));

        final Activity sms = Robolectric.buildActivity(PaySendSmstActivity.class, smsIntent).setup().get();
        AppTestSupport.waitFor(() -> text(sms, R.id.tv_phoneNum).length() > 0);
        ((EditText) sms.findViewById(R.id.register_yanzhencode)).setText(AppTestSupport.backend().lastSmsCode(DEMO));
        sms.findViewById(R.id.register).performClick();
        Intent resultIntent = nextStarted(sms);
        assertEquals(PocketFinishActivity.class.getName(), resultIntent.getComponent().getClassName());
        // If the balance was 100 before, the backend must now hold 300; the top-up is settled by
        // the time the result screen is started.
        assertEquals(pocket.add(new BigDecimal("200")), balance(DEMO, 49));

        final PocketFinishActivity result = Robolectric.buildActivity(PocketFinishActivity.class, resultIntent).setup().get();
        // The title and the promotion panel are filled by the same result load, so the test waits
        // for both together.
        AppTestSupport.waitFor(() -> "充值成功".equals(text(result, R.id.title_center_text))
                && result.findViewById(R.id.ly_success_huodong).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.lin_tradeFinish).getVisibility());
        assertEquals("200", text(result, R.id.turn_in_money));
        result.findViewById(R.id.iv_success_huodong).performClick();
        Intent ad = nextStarted(result);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        // Tapping the promotion image opens the web page at the activity link given in the result
        // data.
        assertEquals("http://m.app.example/act/305", ad.getStringExtra("path"));
    }
}
