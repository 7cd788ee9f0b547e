/*
 * A Robolectric test follows one pocket withdrawal from the pocket page to the card, end to end.
 * PocketMoneyActivity shows the backend balance for USER and starts HQToBankActivity. There the
 * amount is typed, submitted, and confirmed by the trade password in a popup, which leads to
 * GetCashSecondActivity. Each intent the test checks is then used to build the next activity, so
 * the screens are chained just as the app starts them. At the end the backend balance and the
 * saved pocket_money preference must both have dropped by the amount withdrawn.
 */
package com.core.carp.trade;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.month_account.GetCashSecondActivity;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.utils.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** F3: withdrawing pocket money (零钱) to the bank card from the pocket page. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {

    /**
     * Demo user whose pocket balance is read from the backend under type 49 at the start of the
     * test.
     */
    static final String USER = "13800000000";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void pocketMoneyToCard() {
        AppTestSupport.login(USER, "abc123456");
        // The backend returns the balance as text, and BigDecimal keeps the later subtraction
        // exact.
        BigDecimal pocket = new BigDecimal(AppTestSupport.backend().balance(USER, 49));
        PocketMoneyActivity page = Robolectric.buildActivity(PocketMoneyActivity.class).setup().get();
        // The total is compared in plain notation, so the page must show the balance without
        // trailing-zero or scientific formatting.
        AppTestSupport.waitFor(() -> text(page, R.id.tv_totalAsset).equals(pocket.toPlainString()));
        page.findViewById(R.id.bt_turn_out).performClick();
        Intent withdraw = nextStarted(page);
        assertEquals(HQToBankActivity.class.getName(), withdraw.getComponent().getClassName());

        // The screen is built from the very intent the pocket page started, so its extras are the
        // ones the real flow passes.
        HQToBankActivity hq = Robolectric.buildActivity(HQToBankActivity.class, withdraw).setup().get();
        assertEquals("可提现金额:" + pocket.toPlainString() + "元", text(hq, R.id.tv_tishi));
        AppTestSupport.waitFor(() -> text(hq, R.id.title_center_two).equals("零钱"));
        // a leading zero before a decimal amount is dropped
        ((EditText) hq.findViewById(R.id.edt_money)).setText("05.5");
        // The amount watcher removes the leading zero from "05.5" as it is typed.
        assertEquals("5.5", text(hq, R.id.edt_money));
        ((EditText) hq.findViewById(R.id.edt_money)).setText("20.5");
        // Submitting a valid amount opens the password popup, which echoes the amount as typed.
        hq.findViewById(R.id.btn_mybank_change).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("零钱提现", text(pop.getContentView(), R.id.pop_title));
        assertEquals("20.5", text(pop.getContentView(), R.id.tv_money_vlaue));
        ((EditText) pop.getContentView().findViewById(R.id.password_text)).setText("123456");

        Intent second = nextStarted(hq);
        assertEquals(GetCashSecondActivity.class.getName(), second.getComponent().getClassName());
        // Worked example: a pocket balance of P becomes P − 20.5 both on the backend and in the
        // user preference the app saves.
        BigDecimal left = pocket.subtract(new BigDecimal("20.5"));
        assertEquals(left, new BigDecimal(AppTestSupport.backend().balance(USER, 49)));
        assertEquals(left.toPlainString(), PreferenceUtils.getUserString(hq, "pocket_money"));
        GetCashSecondActivity result = Robolectric.buildActivity(GetCashSecondActivity.class, second).setup().get();
        // The result screen formats the amount to two decimals, so 20.5 appears as 20.50.
        assertEquals("转出20.50元", text(result, R.id.have_money_tv));
        // The date field is filled asynchronously; the test only waits for it to reach ten
        // characters.
        AppTestSupport.waitFor(() -> text(result, R.id.date_fir).length() == 10);
    }
}
