/*
 * Follows a user with two day-interest holdings from the financial tab, through total assets, to
 * the holdings list, one holding's detail and the screen that moves holdings into the year
 * account. Each step clicks a view, waits with nextStarted for the intent it starts and builds the
 * next activity from that intent. Meanwhile waitFor and elapse let the backend's replies and
 * posted work reach the main looper. Displayed figures are compared with fixed values. The final
 * move is checked on the server side by asking the backend for the year account's total under the
 * user's own session.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.by.discount.ui.MainActivity;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.homepage.DayByToYearActivity;
import com.core.carp.ui.LineGraphView2;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * G5: 日增息 from total assets (own user with holdings of 1000 held 45 days and 2000 held 40 days at 5.50%):
 * the holdings, one holding's detail with its rate graph and calculator, and moving both to the year account.
 */
@RunWith(RobolectricTestRunner.class)
public class DayAccrualJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void holdingsDetailAndMoveToYear() {
        // Logs in as the user seeded with these holdings and returns once the financial tab shows
        // its total.
        MainActivity main = FinanceTestSupport.openFinancialTabController(FinanceTestSupport.OWN_TEL).get();
        main.findViewById(R.id.ll_summoney).performClick();
        final MyTotalAssetsActivity assets = AppTestSupport.launch(nextStarted(main));
        final ListView rows = assets.findViewById(R.id.listview_asset);
        AppTestSupport.waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Matches rows by their visible title text, searching only rows already laid out as
            // children of the list.
            if ("日增息".equals(text(rows.getChildAt(i).findViewById(R.id.tv_title)))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        ActivityController<DayAccrualActivity> screen = Robolectric.buildActivity(DayAccrualActivity.class, nextStarted(assets)).setup();
        final DayAccrualActivity accrual = screen.get();
        final ListView holdings = accrual.findViewById(R.id.list_day_accrual);
        // Three adapter rows for two holdings: positions 1 and 2 are read below as the newest and
        // oldest holding, and 3000.00 is 1000 plus 2000.
        AppTestSupport.waitFor(() -> holdings.getAdapter().getCount() == 3 && "3000.00".equals(text(accrual, R.id.tv_allMoney)));
        // pulled to refresh, then left and returned to: the two holdings are listed once
        accrual.onHeaderRefresh(accrual.findViewById(R.id.mPullRefreshView));
        // Each reload shows a loading dialog; waiting for it to close lets the reload's rows land
        // before the count is checked.
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.pause().resume();
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, holdings.getAdapter().getCount());
        // Lets delayed work run so that the rows built below show their final values.
        FinanceTestSupport.elapse(100);
        List<String> newest = FinanceTestSupport.rowTexts(holdings, 1), oldest = FinanceTestSupport.rowTexts(holdings, 2);
        // 11.75 equals 2000 × 5.50% × 39/365 and 6.63 equals 1000 × 5.50% × 44/365, each rounded
        // to cents.
        assertTrue(newest.toString(), newest.contains("本金2000.0") && newest.contains("11.75") && newest.contains("持有中"));
        assertTrue(oldest.toString(), oldest.contains("本金1000.0") && oldest.contains("6.63"));

        // Position 2 is the oldest holding, the 1000 one, so the detail must show that principal
        // and its 6.63 profit.
        holdings.performItemClick(null, 2, 2);
        Intent open = nextStarted(accrual);
        final DayAccrualDetailActivity detail = AppTestSupport.launch(open);
        final ViewGroup chart = detail.findViewById(R.id.ll_chart_view);
        AppTestSupport.waitFor(() -> text(detail, R.id.tv_allMoney).length() > 0 && chart.getChildCount() > 0);
        assertEquals("单号 " + open.getStringExtra("detail_id"), text(detail, R.id.tv_num));
        assertEquals("1000.00", text(detail, R.id.tv_allMoney));
        assertEquals("6.63", text(detail, R.id.tv_getProfit));
        assertEquals("转入年账户", text(detail, R.id.btn_dayAcc_zr));
        assertTrue(chart.getChildAt(0) instanceof LineGraphView2);
        assertEquals("已持有45天", text(detail, R.id.tv_main_first_1));

        // The tap is repeated inside the condition on every poll until a dialog holding the
        // calculator's result field appears, since a single early tap may be ignored.
        AppTestSupport.waitFor(() -> {
            detail.findViewById(R.id.img_syjisuan_dayAccDetail).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_repect_money) != null;
        });
        Dialog calculator = ShadowDialog.getLatestDialog();
        assertEquals("535.41", text(calculator.findViewById(R.id.tv_repect_money)));
        assertEquals("34.93", text(calculator.findViewById(R.id.tv_bank_money)));

        detail.findViewById(R.id.btn_dayAcc_zr).performClick();
        final DayByToYearActivity move = AppTestSupport.launch(nextStarted(detail));
        final RecyclerView choices = move.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> choices.getAdapter().getItemCount() == 2);
        FinanceTestSupport.elapse(100);
        // Both holdings are selected; the second row is scrolled into place and given time to lay
        // out first, because findViewHolderForAdapterPosition returns null for a position that has
        // not been laid out.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        choices.scrollToPosition(1);
        FinanceTestSupport.elapse(100);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The amount shown is the sum of the two selected holdings, 1000 + 2000.
        assertEquals("3000.0", text(move, R.id.tv_money));
        move.findViewById(R.id.btn_sure).performClick();
        Intent finish = nextStarted(move);
        // The screen that finishes the move passes account type 16.
        assertEquals(16, finish.getIntExtra("account_type", 0));
        // Asked through a separate session of the same user, so the figure comes from the backend
        // and not from what the app displays.
        JsonObject year = FinanceTestSupport.serverAs(FinanceTestSupport.OWN_TEL, "Account/AccountOnce", "account_type", "15").getAsJsonObject();
        // 3018.38 is the 3000 principal plus the 6.63 and 11.75 accrued, so the move carried the
        // interest along with the principal.
        assertEquals("3018.38", year.get("total_money").getAsString());
    }
}
