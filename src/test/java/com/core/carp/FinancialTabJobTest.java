/*
 * Robolectric tests of the main activity opened at its financial tab through
 * FinanceTestSupport.openFinancialTab. The first test does not use fixed amounts. It compares the
 * tab's totals with the reply that FinanceTestSupport.server gives for Account/TotalAccount, then
 * checks the tab row, the bank details saved in user preferences and the sign-in intent. The
 * second test pages the card pager to a named card through turnIn, clicks that card's turn-in
 * button and checks which activity the started intent targets. The backend is obtained once per
 * class, and each test clears AppConfig2.enableLog before it runs.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.by.discount.ui.MainActivity;
import com.core.carp.homepage.DayByToYearActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1: the financial tab of the main shell, logged in as the demo user. */
@RunWith(RobolectricTestRunner.class)
public class FinancialTabJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** A later start, as a new process: the guide's first-run flag (a static a guide test may leave set) is off. */
    @Before
    public void notFirstRun() {
        AppConfig2.enableLog = false;
    }

    @Test
    public void showsAccountTabsTotalsTickerAndBankInfo() {
        final MainActivity main = FinanceTestSupport.openFinancialTab();
        // Time is moved on by 1000 before polling, so work the shell schedules for later, such as
        // showing the float menu, gets the chance to run.
        FinanceTestSupport.elapse(1000);
        AppTestSupport.waitFor(() -> main.getFloatMenu().getmMenuView().getVisibility() == View.VISIBLE);
        // The expected amounts come from the backend's own reply, so the assertions below hold
        // whatever the demo account currently holds.
        final JsonObject total = FinanceTestSupport.server("Account/TotalAccount").getAsJsonObject();
        // the replies arrive in any order: wait for the last of them the test reads
        AppTestSupport.waitFor(() -> total.get("money").getAsString().equals(text(main, R.id.tv_summoney))
                && !PreferenceUtils.getUserString(main, "bank_name").isEmpty());

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // There are six tabs and the first is titled 活期, but the one selected on opening is 7天,
        // not the first.
        assertEquals(6, tabs.getTabCount());
        assertEquals("活期", tabs.getTabAt(0).getText().toString());
        assertEquals("7天", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals(total.get("money").getAsString(), text(main, R.id.tv_summoney));
        assertEquals(total.get("pre_yield_money").getAsString(), text(main, R.id.tv_month_premoney));
        // isShown also requires every ancestor to be visible, so this proves the month figure is
        // on screen and not just set.
        assertTrue(main.findViewById(R.id.tv_month_premoney).isShown());
        assertEquals(total.get("ue_money").getAsString(), text(main, R.id.tv_hbmoney));
        assertTrue(FinanceTestSupport.shownTexts(main.findViewById(R.id.radio_viewpager)).contains("平台资金由银行存管，安全有保障"));
        assertTrue(main.findViewById(R.id.iv_fengxian).isShown());
        // Bank name and card tail are read from user preferences, where the tab's replies have
        // stored them; the wait above holds until bank_name is non-empty, so these reads do not
        // race the reply.
        assertEquals("中国工商银行", PreferenceUtils.getUserString(main, "bank_name"));
        assertEquals("0017", PreferenceUtils.getUserString(main, "bank_card_tail_num"));
        // The sign-in image starts a screen whose title and picId extras are checked; nextStarted
        // takes the intent that main started.
        main.findViewById(R.id.img_qiandao).performClick();
        Intent signIn = AppTestSupport.nextStarted(main);
        assertEquals("每日签到", signIn.getStringExtra("title"));
        assertEquals("306", signIn.getStringExtra("picId"));
    }

    /** Turn in on a card goes to the account's own page: 日增息 to choosing holdings, the others to the turn-in screen. */
    @Test
    public void turnInRoutesByTheCardShown() {
        MainActivity main = FinanceTestSupport.openFinancialTab();
        ViewPager cards = main.findViewById(R.id.main_viewpager);
        assertEquals(DayByToYearActivity.class.getName(), turnIn(main, cards, "日增息").getComponent().getClassName());
        Intent month = turnIn(main, cards, "月账户");
        assertEquals(TurnInCustomActivity.class.getName(), month.getComponent().getClassName());
        // The default 0 means a missing extra fails this check instead of passing by accident.
        assertEquals(13, month.getIntExtra("account_type", 0));
    }

    /**
     * Finds the adapter page whose title equals tab and makes it current. The pager also keeps
     * neighbouring pages as children, and child order need not follow adapter positions, so the
     * child to click is found again by its tv_title text. Returns the intent the click starts; a
     * title the adapter lacks ends in AssertionError.
     */
    private static Intent turnIn(MainActivity main, ViewPager cards, String tab) {
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if (tab.equals(cards.getAdapter().getPageTitle(i).toString())) {
                cards.setCurrentItem(i);
                for (int c = 0; c < cards.getChildCount(); c++) {
                    if (tab.equals(((TextView) cards.getChildAt(c).findViewById(R.id.tv_title)).getText().toString())) {
                        cards.getChildAt(c).findViewById(R.id.main_turn_in).performClick();
                    }
                }
                return AppTestSupport.nextStarted(main);
            }
        }
        throw new AssertionError("no card " + tab);
    }
}
