/*
 * Covers turning money out of the month account to the card and to the pocket.
 * pressTurnOutOnFinancialTab reaches MonthZCActivity as a user does, from the main screen's
 * financial tab, and returns the intent its turn-out button starts. openMonthTurnOut builds the
 * screen from such an intent and waits until turnOutInfo is loaded. The card path needs the
 * six-digit trade password in a popup and ends on GetCashSecondActivity. The demand path needs
 * none and ends on GetCashThirdActivity, whose close makes the turn-out page finish and show the
 * lowered amount.
 */
package com.core.carp.trade;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.month_account.GetCashSecondActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** F1 and F2: turning money out of the month account, to the card (trade password) and to the demand side. */
@RunWith(RobolectricTestRunner.class)
public class TurnOutJobTest {

    /**
     * Package-private so OlderTurnOutJobTest can import the same number.
     */
    static final String DEMO = "13800000000";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** Logs in, opens the financial tab, goes to the product tab titled tab and presses its 转出 button. */
    static Intent pressTurnOutOnFinancialTab(String tel, String tab) {
        AppTestSupport.login(tel, "abc123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.r_btn_financial).performClick();
        // each reload of the tab's config rebuilds the pages and selects the default one: select again until shown
        final Fragment[] shown = new Fragment[1];
        AppTestSupport.waitFor(() -> {
            ViewPager pager = main.findViewById(R.id.main_viewpager);
            // The pager has no pages until the tab's config has loaded, so the check simply
            // retries.
            if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
                return false;
            }
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                if (tab.equals(String.valueOf(pager.getAdapter().getPageTitle(i))) && pager.getCurrentItem() != i) {
                    pager.setCurrentItem(i);
                }
            }
            // The wait ends only when the fragment for the current item has a view, so its
            // turn-out button can be found.
            shown[0] = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            return shown[0].getView() != null;
        });
        Fragment page = shown[0];
        // Without draining, nextStarted(main) could return a start made before the button press.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the shell started on its own (permission requests)
        }
        page.getView().findViewById(R.id.main_turn_out).performClick();
        return nextStarted(main);
    }

    static MonthZCActivity openMonthTurnOut(Intent intent) {
        MonthZCActivity zc = Robolectric.buildActivity(MonthZCActivity.class, intent).setup().get();
        // turnOutInfo is read directly and stays null until the screen's load returns; the tests
        // read labels only after it is set.
        AppTestSupport.waitFor(() -> zc.turnOutInfo != null);
        return zc;
    }

    @Test
    public void monthAccountToCardWithTradePassword() {
        Intent out = pressTurnOutOnFinancialTab(DEMO, "月账户");
        assertEquals(MonthZCActivity.class.getName(), out.getComponent().getClassName());
        // The tab sends account_type as the String "13", not an int.
        assertEquals("13", out.getStringExtra("account_type"));
        BigDecimal before = balance(DEMO, 13);

        MonthZCActivity zc = openMonthTurnOut(out);
        assertEquals("月账户", text(zc, R.id.title_center_two));
        View bank = page(zc, BankTurnOutFragment.class);
        assertEquals("中国工商银行", text(bank, R.id.tv_bankname));
        assertEquals("(尾号0017)", text(bank, R.id.tv_bankwh));
        // doubleValue drops trailing zeros: a balance of 1000.00 must appear as 1000.0.
        assertEquals("可转出金额 : " + before.doubleValue() + "元", text(bank, R.id.tv_tishi));
        // a leading zero before a digit is not an amount: the field is emptied
        ((EditText) bank.findViewById(R.id.edt_money)).setText("05");
        assertEquals("", text(bank, R.id.edt_money));
        ((EditText) bank.findViewById(R.id.edt_money)).setText("100");
        bank.findViewById(R.id.btn_mybank_change).performClick();

        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The popup repeats the amount exactly as typed, "100", not formatted.
        assertEquals("100", text(pop.getContentView(), R.id.tv_money_vlaue));
        assertEquals("月账户", text(pop.getContentView(), R.id.pop_title));
        ((EditText) pop.getContentView().findViewById(R.id.password_text)).setText("123456");

        // Entering the sixth password digit submits and closes the popup, so the next start is
        // already available.
        Intent second = nextStarted(zc);
        assertEquals(GetCashSecondActivity.class.getName(), second.getComponent().getClassName());
        assertFalse(pop.isShowing());
        assertEquals(before.subtract(new BigDecimal("100")), balance(DEMO, 13));

        GetCashSecondActivity result = Robolectric.buildActivity(GetCashSecondActivity.class, second).setup().get();
        AppTestSupport.waitFor(() -> text(result, R.id.date_fir).length() > 0);
        assertEquals("转出中", text(result, R.id.title_center_text));
        // The result page formats the amount as a double: 100 shows as 100.0.
        assertEquals("转出100.0元", text(result, R.id.have_money_tv));
        // The arrival date must be ten characters, and compareTo is a plain string comparison, so
        // time1 must sort before it character by character.
        assertEquals(10, text(result, R.id.date_fir).length());
        assertTrue(text(result, R.id.time1).compareTo(text(result, R.id.date_fir)) < 0);
    }

    @Test
    public void monthAccountToDemandShowsTheResultAndLowersTheAmount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthZCActivity.class);
        // Built directly with the same String account_type the tab sends, skipping the main
        // screen.
        intent.putExtra("account_type", "13");
        AppTestSupport.login(DEMO, "abc123456");
        BigDecimal month = balance(DEMO, 13), pocket = balance(DEMO, 49);
        ActivityController<MonthZCActivity> controller = Robolectric.buildActivity(MonthZCActivity.class, intent).setup();
        MonthZCActivity zc = controller.get();
        AppTestSupport.waitFor(() -> zc.turnOutInfo != null);
        // Switches to the demand page, which needs no trade password.
        zc.findViewById(R.id.tv_huoqi).performClick();
        View demand = page(zc, DemandTurnOutFragment.class);
        ((EditText) demand.findViewById(R.id.edt_money)).setText("50.5");
        demand.findViewById(R.id.btn_mybank_change).performClick();

        Intent third = nextStarted(zc);
        assertEquals(GetCashThirdActivity.class.getName(), third.getComponent().getClassName());
        assertEquals(month.subtract(new BigDecimal("50.5")), balance(DEMO, 13));
        assertEquals(pocket.add(new BigDecimal("50.5")), balance(DEMO, 49));

        ActivityController<GetCashThirdActivity> resultController = Robolectric.buildActivity(GetCashThirdActivity.class, third).setup();
        GetCashThirdActivity result = resultController.get();
        AppTestSupport.waitFor(() -> text(result, R.id.date_fir).length() > 0);
        assertEquals("转出成功", text(result, R.id.title_center_text));
        assertEquals("成功转出50.5元", text(result, R.id.have_money_tv));
        assertEquals("到达零钱时间", text(result, R.id.tv_disp_midle));

        // 完成 closes the result and the turn-out page; the turn-out page lowers its amount on return
        result.findViewById(R.id.reset_btn).performClick();
        // Robolectric does not forward the closed page's result, so it is delivered by hand; zc
        // must then finish itself.
        shadowOf(zc).receiveResult(third, Activity.RESULT_CANCELED, null);
        AppTestSupport.waitFor(zc::isFinishing);
        // The same demand view is read again after the return; with a month balance of 1000.00,
        // 1000.00 minus 50.5 is 949.50, and doubleValue prints it as 949.5.
        assertEquals("可转出金额 : " + month.subtract(new BigDecimal("50.5")).doubleValue() + "元", text(demand, R.id.tv_tishi));
    }
}
