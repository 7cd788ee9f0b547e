/*
 * Drives the older month/year turn-in screen, whose BankTradeFragment page pays by card and whose
 * TradeFragment page pays from the pocket. open waits until both pages exist and show their
 * server-filled labels. submit presses one page's turn-in button, checks the confirm dialog's
 * title and confirms it. Paying the month account by card must stop at the SMS payment page, while
 * paying the year account from the pocket must book at once and move 1000 between the backend
 * balances.
 */
package com.core.carp.trade;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.month_account.TradeFinishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** E5: the older month/year turn-in screen MonthZRActivity (nothing in the app starts it: opened by intent). */
@RunWith(RobolectricTestRunner.class)
public class MonthZRJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    static MonthZRActivity open(Intent intent) {
        final MonthZRActivity a = Robolectric.buildActivity(MonthZRActivity.class, intent).setup().get();
        // page returns null until a fragment's view exists, and the two labels stay empty until
        // their loads complete, so all four conditions are needed.
        AppTestSupport.waitFor(() -> page(a, BankTradeFragment.class) != null && page(a, TradeFragment.class) != null
                && ((TextView) page(a, BankTradeFragment.class).findViewById(R.id.tv_xiane)).length() > 0
                && ((TextView) page(a, TradeFragment.class).findViewById(R.id.tv_tishi)).length() > 0);
        return a;
    }

    /**
     * Takes a page's view rather than the activity because both pages use the same button ids;
     * searching the activity could hit the wrong page.
     */
    static void submit(View page) {
        page.findViewById(R.id.btn_mybank_change).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        assertEquals("转入确认", ((TextView) dialogWith(R.id.dialog_but_ok).findViewById(R.id.tv_dialog_title)).getText().toString());
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
    }

    @Test
    public void monthAccountByCardGoesToTheSmsPayment() {
        AppTestSupport.login("13800000000", "abc123456");
        MonthZRActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MonthZRActivity.class));
        assertEquals("转入月账户", ((TextView) a.findViewById(R.id.title_center_two)).getText().toString());
        final View bank = page(a, BankTradeFragment.class);
        // The bank name loads separately from the limit label that open waited for, so it has its
        // own wait.
        AppTestSupport.waitFor(() -> ((TextView) bank.findViewById(R.id.tv_bankname)).getText().length() > 0);
        assertEquals("中国工商银行", ((TextView) bank.findViewById(R.id.tv_bankname)).getText().toString());
        ((EditText) bank.findViewById(R.id.edt_money)).setText("1000");
        submit(bank);
        Intent sms = nextStarted(a);
        assertEquals(PaySendSmstActivity.class.getName(), sms.getComponent().getClassName());
        // Card payment must hand the SMS page account_type 13 as an int.
        assertEquals(13, sms.getIntExtra("account_type", 0));
    }

    @Test
    public void yearAccountFromThePocketMovesTheMoney() {
        String tel = "13900005004";
        AppTestSupport.login(tel, "abc123456");
        BigDecimal pocket = new BigDecimal(AppTestSupport.backend().balance(tel, 49));
        BigDecimal year = new BigDecimal(AppTestSupport.backend().balance(tel, 15));
        // sourceFrom year switches the screen to the year account, and selectStr hq makes the
        // pocket page the one used.
        MonthZRActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MonthZRActivity.class)
                .putExtra("sourceFrom", "year").putExtra("selectStr", "hq"));
        assertEquals("转入年账户", ((TextView) a.findViewById(R.id.title_center_two)).getText().toString());
        View hq = page(a, TradeFragment.class);
        // setScale(2) matches the label's two decimals; a pocket of 2000 must read 2000.00.
        assertEquals("零钱可用余额 : " + pocket.setScale(2) + "元", ((TextView) hq.findViewById(R.id.tv_tishi)).getText().toString());
        ((EditText) hq.findViewById(R.id.edt_money)).setText("1000");
        submit(hq);
        // Paying from the pocket skips SMS, so the next start is the result page, with
        // account_type 15 as an int.
        Intent result = nextStarted(a);
        assertEquals(TradeFinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(15, result.getIntExtra("account_type", 0));
        // Exactly 1000 must have left the pocket balance and joined the year balance.
        assertEquals(pocket.subtract(new BigDecimal("1000")), new BigDecimal(AppTestSupport.backend().balance(tel, 49)));
        assertEquals(year.add(new BigDecimal("1000")), new BigDecimal(AppTestSupport.backend().balance(tel, 15)));
    }
}
