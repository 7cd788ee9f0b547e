/*
 * Robolectric tests cover turning money in through TurnInCustomActivity, on both of its pages.
 * open builds the screen for an int account_type and waits until the order data and both pages,
 * including the bank name, have loaded. The card path goes through a confirmation dialog to the
 * SMS payment page and then finishes the screen. The pocket path pays at once and moves balance 49
 * into balance 13. The last test checks the amount-field watcher and the server's maximum without
 * placing any order.
 */
package com.core.carp.trade.turn_in;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** E1: turning money in to a product from TurnInCustomActivity, by card and from the pocket. */
@RunWith(RobolectricTestRunner.class)
public class TurnInJobTest {

    /**
     * Demo user whose card turn-in goes to the SMS page.
     */
    private static final String DEMO = "13800000000";
    /** Own user with a pocket balance (data.json). */
    private static final String POCKET_USER = "13900005004";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** Opens the screen as FinancialFragment's product card does (account_type as int) and waits for Order/Index. */
    static TurnInCustomActivity open(int accountType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurnInCustomActivity.class);
        intent.putExtra("account_type", accountType);
        final TurnInCustomActivity a = Robolectric.buildActivity(TurnInCustomActivity.class, intent).setup().get();
        // The bank name must also be non-empty, because it is filled in after the rest of the
        // data.
        AppTestSupport.waitFor(() -> a.yzhInfo != null && page(a, TurnInFragment.class) != null
                && ((TextView) page(a, BankTurnInFragment.class).findViewById(R.id.tv_bankname)).length() > 0);
        return a;
    }

    @Test
    public void byCardConfirmsTheReminderThenOpensTheSmsPayment() {
        AppTestSupport.login(DEMO, "abc123456");
        TurnInCustomActivity a = open(13);
        View bank = page(a, BankTurnInFragment.class);
        assertEquals("月账户", ((TextView) a.findViewById(R.id.title_center_two)).getText().toString());
        // The bank name line joins the bank and the last four digits of the card.
        assertEquals("中国工商银行(尾号0017)", ((TextView) bank.findViewById(R.id.tv_bankname)).getText().toString());

        ((EditText) bank.findViewById(R.id.edt_money)).setText("1000");
        bank.findViewById(R.id.btn_mybank_change).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        Dialog dialog = dialogWith(R.id.dialog_but_ok);
        assertEquals("转入确认", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The dialog formats the amount with two decimals: 1000 is shown as 1000.00.
        assertTrue(((TextView) dialog.findViewById(R.id.textView)).getText().toString().startsWith("转入月账户 1000.00元"));
        dialog.findViewById(R.id.dialog_but_ok).performClick();

        Intent sms = nextStarted(a);
        assertEquals(PaySendSmstActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals(13, sms.getIntExtra("account_type", 0));
        // The SMS page receives a non-empty order number, and the turn-in screen finishes behind
        // it.
        assertTrue(sms.getStringExtra("num_id").length() > 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void fromThePocketPaysAtOnceAndOpensTheResult() {
        AppTestSupport.login(POCKET_USER, "abc123456");
        BigDecimal pocket = balance(POCKET_USER, 49), month = balance(POCKET_USER, 13);
        TurnInCustomActivity a = open(13);
        a.findViewById(R.id.tv_huoqi).performClick();
        View pocketPage = page(a, TurnInFragment.class);
        // The available pocket balance is shown to two decimals.
        assertEquals("零钱可用余额 : " + pocket.setScale(2) + "元", ((TextView) pocketPage.findViewById(R.id.tv_tishi)).getText().toString());

        ((EditText) pocketPage.findViewById(R.id.edt_money)).setText("200");
        pocketPage.findViewById(R.id.btn_mybank_change).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();

        Intent result = nextStarted(a);
        assertEquals(TradeFinishActivity.class.getName(), result.getComponent().getClassName());
        // The result screen receives the account type under account_type_more rather than
        // account_type.
        assertEquals(13, result.getIntExtra("account_type_more", 0));
        // 200 leaves balance 49 and arrives in balance 13 in full.
        assertEquals(pocket.subtract(new BigDecimal("200")), balance(POCKET_USER, 49));
        assertEquals(month.add(new BigDecimal("200")), balance(POCKET_USER, 13));
    }

    /** Client rules of the amount field and the maximum (max_money of Order/Index: 200000 for the month account). */
    @Test
    public void amountWatcherAndMaximum() {
        AppTestSupport.login(DEMO, "abc123456");
        TurnInCustomActivity a = open(13);
        View bank = page(a, BankTurnInFragment.class);
        EditText bankMoney = bank.findViewById(R.id.edt_money);
        // A lone "0" is cleared by the watcher, so submitting gets the empty-amount message.
        bankMoney.setText("0");
        assertEquals("", bankMoney.getText().toString());
        bank.findViewById(R.id.btn_mybank_change).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        // 300000 is over the 200000 maximum: submitting shows a toast and opens no confirmation
        // dialog.
        bankMoney.setText("300000");
        bank.findViewById(R.id.btn_mybank_change).performClick();
        assertEquals("最高金额不得超过200000", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> true);
        assertNull(dialogWith(R.id.dialog_but_ok));

        EditText pocketMoney = page(a, TurnInFragment.class).findViewById(R.id.edt_money);
        // The field cuts the input to two decimals instead of rounding: 12.345 becomes 12.34, not
        // 12.35.
        pocketMoney.setText("12.345");
        assertEquals("12.34", pocketMoney.getText().toString());
        // A leading decimal point gets a zero in front of it.
        pocketMoney.setText(".");
        assertEquals("0.", pocketMoney.getText().toString());
        pocketMoney.setText("05"); // cut back to the lone "0", which is then cleared
        assertEquals("", pocketMoney.getText().toString());
    }
}
