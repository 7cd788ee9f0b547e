/*
 * Checks two client-side rules without placing an order. The first is the calculator dialog of the
 * 日增息 product, reached through IncomeDetailJobTest.card; the test follows how the turn-in button
 * and both results react as the amount field changes. The second is the holdings list of
 * DayByToYearActivity, which needs a logged-in user; the test watches the running total as a row
 * is ticked and unticked.
 */
package com.core.carp.homepage;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.core.carp.trade.DayDayUpZRActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Client-side rules of the yield calculator (日增息 page) and of choosing holdings for the year account. */
@RunWith(RobolectricTestRunner.class)
public class YieldRulesTest {

    /**
     * JUnit runs this once, before both tests.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** 日增息 starts "sold out"; a lone 0 is cleared and zeroes both results; any amount re-enables turning in. */
    @Test
    public void dayUpCalculatorAmountRules() {
        MainActivity main = FinanceTestSupport.openFinancialTab();
        IncomeDetailJobTest.card(main, "日增息").findViewById(R.id.home_viewpager).performClick();
        final IncomeDetailActivity page = AppTestSupport.launch(nextStarted(main));
        // The click is repeated on every poll until a dialog holding tv_turn_in appears, so a
        // click made before the dialog can be built does not stall the test.
        AppTestSupport.waitFor(() -> {
            page.findViewById(R.id.img_syjisuan).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_turn_in) != null;
        });
        Dialog calculator = ShadowDialog.getLatestDialog();
        // Before any typing, the button reads 已售罄 (sold out) and is disabled, and the default
        // expected income is 535.41.
        assertEquals("已售罄", text(calculator.findViewById(R.id.tv_turn_in)));
        assertFalse(calculator.findViewById(R.id.tv_turn_in).isEnabled());
        assertEquals("535.41", text(calculator.findViewById(R.id.tv_repect_money)));

        EditText amount = calculator.findViewById(R.id.et_money);
        // A lone 0 is cleared from the field at once. Both results drop to "0" and the button
        // stays disabled.
        amount.setText("0");
        assertEquals("", amount.getText().toString());
        assertEquals("0", text(calculator.findViewById(R.id.tv_repect_money)));
        assertEquals("0", text(calculator.findViewById(R.id.tv_bank_money)));
        assertFalse(calculator.findViewById(R.id.tv_turn_in).isEnabled());

        // Any amount, here 5000, enables the button, even though the product first showed as sold
        // out.
        amount.setText("5000");
        assertTrue(calculator.findViewById(R.id.tv_turn_in).isEnabled());
        calculator.findViewById(R.id.tv_turn_in).performClick();
        Intent buy = nextStarted(page);
        assertEquals(DayDayUpZRActivity.class.getName(), buy.getComponent().getClassName());
        // This product's turn-in goes to DayDayUpZRActivity and carries no account_type extra,
        // unlike the 7-day product's turn-in.
        assertFalse(buy.hasExtra("account_type"));
    }

    /** Nothing ticked: a toast and no order; ticking a row twice takes its money off the total again. */
    @Test
    public void choosingHoldingsForTheYearAccount() {
        // The login comes first so the holdings page opens for that account.
        AppTestSupport.login(FinanceTestSupport.TEL, FinanceTestSupport.PASSWORD);
        final DayByToYearActivity move = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), DayByToYearActivity.class));
        final android.support.v7.widget.RecyclerView choices = move.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> choices.getAdapter().getItemCount() > 0);
        FinanceTestSupport.elapse(100);
        // Pressing btn_sure with nothing ticked only shows a toast and starts no order.
        move.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择需要转入的项目", ShadowToast.getTextOfLatestToast());
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Ticking row 0 adds its money to tv_money, giving 1200.0 here, shown with one decimal
        // place.
        assertEquals("1200.0", text(move, R.id.tv_money));
        // A second click on the same row unticks it, which takes the total from 1200.0 back to
        // 0.0.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("0.0", text(move, R.id.tv_money));
    }
}
