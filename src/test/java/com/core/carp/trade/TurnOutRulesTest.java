/*
 * Robolectric tests check the client-side rules for turning money out of the account opened with
 * account_type "13", checked against balances kept by the backend that AppTestSupport starts once
 * per class. Each test logs in a fixture user and opens MonthZCActivity through TurnOutJobTest's
 * helper. It then drives a page with FinanceTestSupport.submitTurnOut, whose returned text is the
 * refusal message, or null when the amount is accepted. The third test goes through the financial
 * tab instead and checks which screen 转出 starts for users who lack a bound card or a trade
 * password.
 */
package com.core.carp.trade;

import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.page;
import static com.core.carp.FinanceTestSupport.submitTurnOut;
import static com.core.carp.trade.TurnOutJobTest.DEMO;
import static com.core.carp.trade.TurnOutJobTest.pressTurnOutOnFinancialTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.security.SetTrapPassword;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** F1 rules: the turn-out limits the server sends, the trade password, and where 转出 leads without a card or password. */
@RunWith(RobolectricTestRunner.class)
public class TurnOutRulesTest {

    /**
     * Runs once before any test so that the login and balance calls below reach the backend.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Logs in again on every call, so each test starts from the same user whatever an earlier test
     * did. account_type goes in as a String here, while TurnInJobTest.open passes an int.
     */
    private static MonthZCActivity open(String accountType) {
        AppTestSupport.login(DEMO, "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthZCActivity.class);
        intent.putExtra("account_type", accountType);
        return TurnOutJobTest.openMonthTurnOut(intent);
    }

    @Test
    public void limitsFromTheServerAndAWrongTradePassword() {
        // The balance is read before any submission so that it can be compared after the failed
        // password attempt.
        MonthZCActivity zc = open("13");
        BigDecimal month = balance(DEMO, 13);
        View bank = page(zc, BankTurnOutFragment.class);
        // The 2.0 floor in this hint comes from the limits the server sends, not from a constant
        // on the page.
        assertEquals("请输入金额,需大于2.0元", ((EditText) bank.findViewById(R.id.edt_money)).getHint().toString());
        assertEquals("请输入金额", submitTurnOut(bank, ""));
        // One cent above the whole balance is the smallest amount that must be refused as too
        // large.
        assertEquals("您提现金额超过账户可转出金额", submitTurnOut(bank, month.add(new BigDecimal("0.01")).toPlainString()));
        // 2 itself is refused and 2.01 passes, so the floor is exclusive: the amount has to be
        // strictly greater.
        assertEquals("请输入大于2.0元的金额", submitTurnOut(bank, "2"));
        assertNull(submitTurnOut(bank, "2.01"));

        // An accepted amount opens the trade-password popup instead of a message; it is the latest
        // popup the application shadow recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.password_text)).setText("111111");
        AppTestSupport.waitFor(() -> !pop.isShowing());
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password must neither start the next screen nor move any money, which the
        // unchanged balance confirms.
        assertNull(shadowOf(zc).getNextStartedActivity());
        assertEquals(month, balance(DEMO, 13));

        // tv_huoqi switches to the demand page, which applies the same 2.0 floor: 1.5 is refused
        // there too.
        zc.findViewById(R.id.tv_huoqi).performClick();
        View demand = page(zc, DemandTurnOutFragment.class);
        assertEquals("请输入大于2.0元的金额", submitTurnOut(demand, "1.5"));
    }

    @Test
    public void anEmptyAccountHasNothingToTurnOut() {
        // The fixture user's balance for "12" is zero, so even 100 is refused with the no-balance
        // message before any amount check.
        MonthZCActivity zc = open("12");
        assertEquals("您当前没有可转出金额", submitTurnOut(page(zc, BankTurnOutFragment.class), "100"));
    }

    @Test
    public void withoutACardOrATradePasswordTurnOutLeadsThere() {
        // The first user has no bound card, so 转出 leads to card binding.
        Intent noCard = pressTurnOutOnFinancialTab("13900006004", "月账户");
        assertEquals(BindCardActivity.class.getName(), noCard.getComponent().getClassName());

        // The second user has a card but no trade password. The intent to SetTrapPassword carries
        // the flag and account type needed to return to this turn-out, and lacks the pocket-page
        // flag.
        Intent noPassword = pressTurnOutOnFinancialTab("13900006005", "月账户");
        assertEquals(SetTrapPassword.class.getName(), noPassword.getComponent().getClassName());
        assertTrue(noPassword.getBooleanExtra("isYearDetailTrunOut", false));
        assertEquals(13, noPassword.getIntExtra("account_type", 0));
        assertFalse(noPassword.hasExtra("isFromMainHqTurnOut"));
    }
}
