/*
 * Exercises the day-accrual turn-in screen under Robolectric. open builds it with the day source
 * and waits for the server-filled limit and card-tail labels. submit presses the turn-in button
 * and confirms the dialog that follows. One test picks a gift in the chooser, hands its result
 * back by hand, pays with the SMS code and expects the result page to offer the address button.
 * The other switches payment to the pocket and checks that 100 moves between the two backend
 * balances.
 */
package com.core.carp.trade;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.login.PaySendSmstActivity;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.security.DayDayUpGiftChooseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

/** E4: day-accrual (日增息) turn-in, DayDayUpZRActivity, with its gift chooser. */
@RunWith(RobolectricTestRunner.class)
public class DayDayUpJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** Opened as DayAccrualActivity.goToTransfer does. */
    static DayDayUpZRActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayDayUpZRActivity.class)
                .putExtra("sourceFrom", "day").putExtra("uid", "");
        final DayDayUpZRActivity a = Robolectric.buildActivity(DayDayUpZRActivity.class, intent).setup().get();
        // Both labels stay empty until the screen's own load completes, and clicking earlier would
        // act on an unfilled screen.
        AppTestSupport.waitFor(() -> text(a, R.id.tv_xiane).length() > 0 && text(a, R.id.tv_bankwh).length() > 0);
        return a;
    }

    static void submit(DayDayUpZRActivity a) {
        a.findViewById(R.id.btn_mybank_change).performClick();
        // dialogWith returns null until the confirm dialog is showing, so the click waits for it.
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
    }

    @Test
    public void chosenGiftSetsTheAmountAndGoesWithTheCardOrderPaidBySms() {
        AppTestSupport.login("13800000000", "abc123456");
        DayDayUpZRActivity a = open();
        assertEquals("中国工商银行", text(a, R.id.tv_bankname));

        a.findViewById(R.id.ll_day_add_gift).performClick();
        // The gift row starts the chooser for a result, which this reads from the for-result
        // queue.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Removes the same start from the plain started queue, so the later nextStarted(a) returns
        // the payment page and not the chooser.
        shadowOf(a).getNextStartedActivity();
        assertEquals(DayDayUpGiftChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        final DayDayUpGiftChooseActivity chooser = Robolectric.buildActivity(DayDayUpGiftChooseActivity.class, pick.intent).setup().get();
        final ListView gifts = chooser.findViewById(R.id.listview_card);
        // The chooser fills its list after a load; exactly two gifts are expected, and index 1
        // below is the second.
        AppTestSupport.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);
        // Builds the row straight from the adapter, so clicking its select area goes through the
        // adapter's own row handling.
        View row = gifts.getAdapter().getView(1, null, gifts);
        assertEquals("转入5000元 锁定30天", ((TextView) row.findViewById(R.id.tv_gift_title)).getText().toString());
        row.findViewById(R.id.ll_year_select).performClick();
        chooser.findViewById(R.id.btn_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Robolectric does not pass results between separately built activities. This hands the
        // chooser's result intent to the turn-in screen under the original request.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Choosing the 5000-yuan gift writes its amount into the money field and its title into
        // the gift row.
        assertEquals("5000", ((EditText) a.findViewById(R.id.edt_money)).getText().toString());
        assertEquals("转入5000元 锁定30天", text(a, R.id.tv_day_add_gift));

        submit(a);
        Intent sms = nextStarted(a);
        assertEquals(PaySendSmstActivity.class.getName(), sms.getComponent().getClassName());
        // The SMS page must receive account_type as an int, here 16.
        assertEquals(16, sms.getIntExtra("account_type", 0));
        // paid, the order carries the chosen gift: the result page offers to fill in its address
        final PaySendSmstActivity pay = Robolectric.buildActivity(PaySendSmstActivity.class, sms).setup().get();
        // Waits until the backend has issued a code for this number and the page shows the phone
        // number, then types that code.
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode("13800000000") != null && text(pay, R.id.tv_phoneNum).length() > 0);
        ((EditText) pay.findViewById(R.id.register_yanzhencode)).setText(AppTestSupport.backend().lastSmsCode("13800000000"));
        pay.findViewById(R.id.register).performClick();
        final TradeFinishActivity done = Robolectric.buildActivity(TradeFinishActivity.class, nextStarted(pay)).setup().get();
        // The wait is the last check: the paid order's result page must show the address button.
        AppTestSupport.waitFor(() -> done.findViewById(R.id.btn_address).getVisibility() == View.VISIBLE);
    }

    /** Pay options: the pocket row shows only for a balance of at least 100; paying from it books the order at once. */
    @Test
    public void payingFromThePocketMovesTheMoney() {
        String tel = "13900005004";
        AppTestSupport.login(tel, "abc123456");
        // Both balances are read before the screen opens and kept as BigDecimal, so the closing
        // comparisons are exact.
        BigDecimal pocket = new BigDecimal(AppTestSupport.backend().balance(tel, 49));
        BigDecimal day = new BigDecimal(AppTestSupport.backend().balance(tel, 16));
        DayDayUpZRActivity a = open();
        a.findViewById(R.id.rl_select_bank).performClick();
        Dialog options = dialogWith(R.id.rl_change);
        assertEquals(View.VISIBLE, options.findViewById(R.id.rl_change).getVisibility());
        // setScale(2) gives the two-decimal form the label uses; a pocket of 150.5 must read as
        // 150.50.
        assertEquals("零钱可用金额" + pocket.setScale(2) + "元", ((TextView) options.findViewById(R.id.tv_changeLeft)).getText().toString());
        options.findViewById(R.id.rl_change).performClick();
        // The pocket row becoming visible on the main screen shows that the pocket is now the pay
        // source.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_select_lq).getVisibility());

        ((EditText) a.findViewById(R.id.edt_money)).setText("100");
        submit(a);
        // Paying from the pocket skips the SMS page, so the next start is the result page itself.
        Intent result = nextStarted(a);
        assertEquals(TradeFinishActivity.class.getName(), result.getComponent().getClassName());
        final TradeFinishActivity done = Robolectric.buildActivity(TradeFinishActivity.class, result).setup().get();
        AppTestSupport.waitFor(() -> text(done, R.id.tv_more_buy).length() > 0);
        done.findViewById(R.id.tv_more_buy).performClick();
        // Pressing buy-more on the result page starts another turn-in with account_type 16.
        assertEquals(16, nextStarted(done).getIntExtra("account_type", 0));
        // Exactly 100 must have left the pocket balance and joined the day balance.
        assertEquals(pocket.subtract(new BigDecimal("100")), new BigDecimal(AppTestSupport.backend().balance(tel, 49)));
        assertEquals(day.add(new BigDecimal("100")), new BigDecimal(AppTestSupport.backend().balance(tel, 16)));
    }
}
