/*
 * Walks the older turn-out screen DayZCActivity in two modes chosen by the sourceFrom extra. With
 * hq it pays out to the card through BankTransferFragment and a trade-password popup. With day it
 * pays out to the pocket through CashOutFragment with no password. open logs in as DEMO on each
 * call, so the second mode runs against the balances left by the first. balance and page from
 * FinanceTestSupport give backend amounts and a fragment's view.
 */
package com.core.carp.trade;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.page;
import static com.core.carp.trade.TurnOutJobTest.DEMO;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.month_account.GetCashSecondActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** F4: the older turn-out page (nothing in the app opens it; an intent with sourceFrom does). */
@RunWith(RobolectricTestRunner.class)
public class OlderTurnOutJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Logs in on every call so that each screen built here has a session, even when one test opens
     * it twice.
     */
    static DayZCActivity open(String sourceFrom) {
        AppTestSupport.login(DEMO, "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayZCActivity.class);
        intent.putExtra("sourceFrom", sourceFrom);
        return Robolectric.buildActivity(DayZCActivity.class, intent).setup().get();
    }

    @Test
    public void demandToCardThenDayAccountToPocket() {
        BigDecimal demand = balance(DEMO, 11);
        DayZCActivity zc = open("hq");
        assertEquals("活期转出", text(zc, R.id.title_center_two));
        // toPlainString keeps an exponent out of the expected text: BigDecimal("1E+3") gives
        // "1000", not "1E+3".
        AppTestSupport.waitFor(() -> text(page(zc, BankTransferFragment.class), R.id.tv_tishi)
                .equals("可转出金额 : " + demand.toPlainString() + "元"));
        View bank = page(zc, BankTransferFragment.class);
        ((EditText) bank.findViewById(R.id.edt_money)).setText("100");
        bank.findViewById(R.id.btn_mybank_change).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("活期转出", text(pop.getContentView(), R.id.pop_title));
        ((EditText) pop.getContentView().findViewById(R.id.password_text)).setText("123456");
        Intent second = nextStarted(zc);
        assertEquals(GetCashSecondActivity.class.getName(), second.getComponent().getClassName());
        // The card result page receives the amount with two decimals, 100 as "100.00", and the
        // demand balance must already be 100 lower.
        assertEquals("100.00", second.getStringExtra("show_info"));
        assertEquals(demand.subtract(new BigDecimal("100")), balance(DEMO, 11));

        // Read after the card step, so they include what that step changed.
        BigDecimal day = balance(DEMO, 16), pocket = balance(DEMO, 49);
        DayZCActivity dayZc = open("day");
        assertEquals("日增息转出", text(dayZc, R.id.title_center_two));
        // Switches to the cash-out page, whose label must then show the day balance.
        dayZc.findViewById(R.id.tv_huoqi).performClick();
        AppTestSupport.waitFor(() -> text(page(dayZc, CashOutFragment.class), R.id.tv_tishi)
                .equals("可转出金额 : " + day.toPlainString() + "元"));
        View cash = page(dayZc, CashOutFragment.class);
        ((EditText) cash.findViewById(R.id.edt_money)).setText("50");
        cash.findViewById(R.id.btn_mybank_change).performClick();
        Intent third = nextStarted(dayZc);
        assertEquals(GetCashThirdActivity.class.getName(), third.getComponent().getClassName());
        // 50 must leave the day balance and reach the pocket with no password asked.
        assertEquals(day.subtract(new BigDecimal("50")), balance(DEMO, 16));
        assertEquals(pocket.add(new BigDecimal("50")), balance(DEMO, 49));
        GetCashThirdActivity result = Robolectric.buildActivity(GetCashThirdActivity.class, third).setup().get();
        // The result page must show the amount as the integer that was typed.
        assertEquals("成功转出50元", text(result, R.id.have_money_tv));
        AppTestSupport.waitFor(() -> text(result, R.id.date_fir).length() > 0);
    }
}
