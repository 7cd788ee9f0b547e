/*
 * Starts at the financial tab's yesterday-income cell and follows each screen it leads to.
 * YesterdaySYActivity shows a total and rows; the 活期宝 row leads into YieldActivity and the 月账户 row
 * into YieldExpandActivity. reset_btn leads into GrandTotalEarnActivity, and finally
 * LjShouyiActivity is opened directly. Expected amounts come from the Account/YieldData and
 * yields/DayYieldList replies. The daily list must contain +0.11 and yesterday's date. @Config
 * sets a 2000dp-high screen.
 */
package com.core.carp.asset;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.GrandTotalEarnActivity;
import com.core.carp.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** G3: yesterday's income from the financial tab, each account's daily income, and the cumulative income. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class IncomeJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void yesterdayDailyAndCumulativeIncome() {
        MainActivity main = FinanceTestSupport.openFinancialTab();
        main.findViewById(R.id.ll_month_premoney).performClick();
        final YesterdaySYActivity yesterday = AppTestSupport.launch(nextStarted(main));
        final ListView rows = yesterday.findViewById(R.id.lv_yesterdaySY);
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
        // Lets delayed work run before the total and its visibility are checked.
        FinanceTestSupport.elapse(100);
        JsonObject data = FinanceTestSupport.server("Account/YieldData").getAsJsonObject();
        assertEquals(data.getAsJsonObject("totalInfo").get("total_money").getAsString(), text(yesterday, R.id.tv_month_syl));
        assertTrue(yesterday.findViewById(R.id.tv_month_syl).isShown());

        // openRow taps the row with that label and returns the intent it started.
        Intent current = openRow(yesterday, rows, "活期宝");
        assertEquals(YieldActivity.class.getName(), current.getComponent().getClassName());
        final YieldActivity daily = AppTestSupport.launch(current);
        final ListView days = daily.findViewById(R.id.listview_sydata);
        AppTestSupport.waitFor(() -> days.getAdapter().getCount() > 1 && text(daily, R.id.title_center_text).startsWith("活期宝"));
        FinanceTestSupport.elapse(100);
        // The title is the account name plus 收益 and two trailing spaces.
        assertEquals("活期宝收益  ", text(daily, R.id.title_center_text));
        List<String> shown = FinanceTestSupport.shownTexts(days);
        assertTrue(shown.toString(), shown.contains("+0.11"));
        // The expected day comes from the clock at run time, not from a fixed date.
        assertTrue(shown.toString(), shown.contains(yesterdayDate()));

        Intent month = openRow(yesterday, rows, "月账户");
        assertEquals(YieldExpandActivity.class.getName(), month.getComponent().getClassName());
        assertEquals(13, month.getIntExtra("account_type", 0));

        yesterday.findViewById(R.id.reset_btn).performClick();
        final GrandTotalEarnActivity total = AppTestSupport.launch(nextStarted(yesterday));
        AppTestSupport.waitFor(() -> text(total, R.id.tv_ljMoney).length() > 0);
        // The cumulative amount must equal total_yield_money from the same YieldData reply that
        // gave the yesterday total.
        assertEquals(data.getAsJsonObject("totalInfo").get("total_yield_money").getAsString(), text(total, R.id.tv_ljMoney));

        LjShouyiActivity cumulative = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LjShouyiActivity.class));
        assertEquals("累计收益", text(cumulative, R.id.title_center_text));
        final ListView incomes = cumulative.findViewById(R.id.test_listView);
        final JsonObject page = FinanceTestSupport.server("yields/DayYieldList", "type", "1", "page", "1").getAsJsonObject();
        // Waits until the row count matches the first page's list size. The first row must then
        // show that item's title, date and amount.
        AppTestSupport.waitFor(() -> incomes.getAdapter().getCount() == page.getAsJsonArray("list").size());
        JsonObject first = page.getAsJsonArray("list").get(0).getAsJsonObject();
        List<String> row = FinanceTestSupport.rowTexts(incomes, 0);
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList(first.get("title").getAsString(),
                first.get("yield_date").getAsString(), first.get("yield_money").getAsString())));
    }

    /**
     * Formats the current time minus 86,400,000 ms (24 hours) as yyyy-MM-dd in the default time
     * zone. For example, a run at 00:30 on the 2nd gives the 1st.
     */
    private static String yesterdayDate() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
    }
}
