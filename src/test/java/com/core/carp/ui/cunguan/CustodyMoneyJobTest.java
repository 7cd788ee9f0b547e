/*
 * Runs four money movements of a logged-in custody account through their screens against the test
 * backend, checking each against balances read straight from the backend before and after. Each
 * test reads the starting balance with custody(), waits until the screen shows that same figure so
 * its load has finished, enters an amount, submits, and builds the next activity from the intent
 * UserSetup.nextScreen returns. Buy and redeem first cancel the pay-password dialog and resubmit a
 * new amount, so only the second amount may move money. Expected balances come from plus(), in
 * two-decimal strings like the backend's.
 */
package com.core.carp.ui.cunguan;

import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.month_account.GetCashSecondActivity;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.personal.UserSetup;
import com.core.carp.pocket.PocketFinishActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** I4: a user with a custody account tops it up, withdraws from it, buys from it and redeems into it. */
@RunWith(RobolectricTestRunner.class)
public class CustodyMoneyJobTest {

    /** Seeded in data.json with a custody account holding 5000.00 and a month account holding 2000.00. */
    private static final String PHONE = "13900110013", PASSWORD = "abc123456";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Logs in before every test; balances change from test to test, so each test reads its own
     * starting figures rather than relying on the seeded ones.
     */
    @Before
    public void login() {
        AppTestSupport.login(PHONE, PASSWORD);
    }

    /**
     * The balance under code 9 is what this class treats as custody, returned by the backend as a
     * string.
     */
    private static String custody() {
        return AppTestSupport.backend().balance(PHONE, 9);
    }

    /**
     * Clicks one keypad key per digit on the most recent dialog, so the pay-password dialog must
     * be the latest one shown when this is called.
     */
    private static void typePayPassword(String digits) {
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char c : digits.toCharArray()) {
            keypad.findViewById(keypadKey(c)).performClick();
        }
    }

    private static int keypadKey(char digit) {
        int[] keys = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
        // Subtracting '0' maps the digits '0' to '9' onto indexes 0 to 9, e.g. '7' - '0' = 7
        // selects R.id.tv_7; any other character falls outside the array and throws.
        return keys[digit - '0'];
    }

    @Test
    public void topUpBySmsCode() {
        String before = custody();
        // as the custody asset page opens it: no extras
        final Activity charge = Robolectric.buildActivity(FastChargeActivity.class).setup().get();
        // Waiting until the shown balance equals the backend's figure ensures the page's balance
        // request has returned before typing.
        AppTestSupport.waitFor(() -> text(charge, R.id.cunguan_money).equals(before));
        ((EditText) charge.findViewById(R.id.et_money)).setText("100");
        charge.findViewById(R.id.btn_submit).performClick();
        // nextScreen gives the intent the screen started; the next activity is built from it by
        // hand.
        Intent toConfirm = UserSetup.nextScreen(charge);
        final Activity confirm = Robolectric.buildActivity(ConfirmChargeActivity.class, toConfirm).setup().get();
        assertEquals("100.00", text(confirm, R.id.tv_money));
        // This click requests the SMS code; the backend records the last code per phone, which is
        // polled until present.
        confirm.findViewById(R.id.tv_inviteCode).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(PHONE) != null);
        ((EditText) confirm.findViewById(R.id.very_code)).setText(AppTestSupport.backend().lastSmsCode(PHONE));
        confirm.findViewById(R.id.btn_sure).performClick();
        Intent done = UserSetup.nextScreen(confirm);
        assertEquals(PocketFinishActivity.class.getName(), done.getComponent().getClassName());
        // With a before of 5000.00, plus gives 5100.00.
        assertEquals(plus(before, "100"), custody());
        final Activity result = Robolectric.buildActivity(PocketFinishActivity.class, done).setup().get();
        // The title starts with one text and is replaced once the result loads, so the change is
        // awaited before the final title is checked.
        AppTestSupport.waitFor(() -> !text(result, R.id.title_center_text).equals("充值完成"));
        assertEquals("充值成功", text(result, R.id.title_center_text));
    }

    @Test
    public void withdrawOnTheBankPage() {
        String before = custody();
        final Activity withdraw = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        AppTestSupport.waitFor(() -> text(withdraw, R.id.cunguan_money).equals(before));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("200");
        withdraw.findViewById(R.id.btn_submit).performClick();
        Intent toBank = UserSetup.nextScreen(withdraw);
        Activity bankPage = Robolectric.buildActivity(CunGuanWebActivity.class, toBank).setup().get();
        // The bank page is loaded as HTML data with a base URL; its amount field holds the entry
        // times 100, so 200 becomes 20000.
        String loaded = shadowOf(webView(bankPage.findViewById(android.R.id.content))).getLastLoadDataWithBaseURL().data;
        assertTrue(loaded, loaded.contains("name='amt' value='20000'"));
        // Submits the loaded form with the pay password field filled and returns the response
        // page, whose title shows the outcome.
        String answer = UserSetup.submitCustodyForm(loaded, "pay_pass", "123456");
        assertTrue(answer, answer.contains("<title>提现成功</title>"));
        assertEquals(plus(before, "-200"), custody());
    }

    private static String plus(String money, String delta) {
        // setScale(2) without a rounding mode throws if digits would be lost; for 5000.00 and -200
        // it gives 4800.00, matching the backend's two-decimal strings.
        return new java.math.BigDecimal(money).add(new java.math.BigDecimal(delta)).setScale(2).toPlainString();
    }

    @Test
    public void buyMonthAccountFromCustody() {
        String before = custody(), month = AppTestSupport.backend().balance(PHONE, 13);
        // The extra account = 13 selects the month account as the target, which the title check
        // confirms.
        final Activity buy = Robolectric.buildActivity(TurnInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TurnInActivity.class).putExtra("account", 13)).setup().get();
        assertEquals("转入月账户", text(buy, R.id.title_center_two));
        AppTestSupport.waitFor(() -> text(buy, R.id.cunguan_money).equals(before));
        ((EditText) buy.findViewById(R.id.et_money)).setText("700");
        ((CheckBox) buy.findViewById(R.id.agree_carp)).setChecked(true);
        // The agreement box is ticked first; this first submit opens the pay-password dialog,
        // which is then cancelled.
        buy.findViewById(R.id.btn_submit).performClick();
        // the user cancels the password, changes the amount and submits again
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        ((EditText) buy.findViewById(R.id.et_money)).setText("1000");
        buy.findViewById(R.id.btn_submit).performClick();
        // The dialog shows the second amount, 1000, as a one-decimal double, which proves the
        // cancelled 700 was dropped.
        assertEquals("￥1000.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_money));
        typePayPassword("123456");
        Intent done = UserSetup.nextScreen(buy);
        assertEquals(TradeFinishActivity.class.getName(), done.getComponent().getClassName());
        // Only 1000 moves: custody falls by it and the code-13 balance rises by it.
        assertEquals(plus(before, "-1000"), custody());
        assertEquals(plus(month, "1000"), AppTestSupport.backend().balance(PHONE, 13));
    }

    @Test
    public void redeemMonthAccountIntoCustody() {
        String before = custody(), month = AppTestSupport.backend().balance(PHONE, 13);
        // as the account page's turn-out opens it
        final Activity redeem = Robolectric.buildActivity(TurnOutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TurnOutActivity.class).putExtra("type", 13)).setup().get();
        assertEquals("月账户转出", text(redeem, R.id.title_center_two));
        AppTestSupport.waitFor(() -> text(redeem, R.id.cunguan_money).equals(before));
        // The screen shows the month balance as Double.toString renders it, e.g. 2000.00 appears
        // as 2000.0.
        assertEquals(Double.toString(Double.parseDouble(month)), text(redeem, R.id.licai_money));
        ((EditText) redeem.findViewById(R.id.et_money)).setText("300");
        redeem.findViewById(R.id.btn_submit).performClick();
        // Cancelling the first password dialog must not redeem the 300; only the resubmitted 500
        // moves.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        ((EditText) redeem.findViewById(R.id.et_money)).setText("500");
        redeem.findViewById(R.id.btn_submit).performClick();
        typePayPassword("123456");
        Intent done = UserSetup.nextScreen(redeem);
        assertEquals(GetCashSecondActivity.class.getName(), done.getComponent().getClassName());
        // Redeeming 500 raises custody by 500 and lowers the code-13 balance by the same amount.
        assertEquals(plus(before, "500"), custody());
        assertEquals(plus(month, "-500"), AppTestSupport.backend().balance(PHONE, 13));
    }
}
