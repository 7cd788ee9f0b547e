/*
 * Drives two asset screens reached from the total-assets page and checks them against the test
 * backend's own answers. openAccount goes from the main screen's finance tab through the
 * total-assets list and returns the intent started by the row with a given title. The single test
 * launches that intent twice, once as the month account's order list and once as the 7-day regular
 * list. The month part compares the shown orders with the server's list and then switches to the
 * incoming-only filter. The regular part books re-invest on the only holding and reads the flag
 * back from the server.
 */
package com.core.carp.asset;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * G2: an account's transactions with the in/out filter (demo user's month account), and the 7-day regular
 * list with re-invest on maturity (own user's 2000 put in 2 days ago), both from total assets.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionsJobTest {

    /**
     * Runs once before any test, so the backend is up before an activity makes its first request.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Returns the intent rather than an activity so each caller can launch it as its own screen
     * type. The wait is needed because openRow looks among rendered child rows, which appear only
     * after the asset list loads.
     */
    private static Intent openAccount(String tel, String title) {
        MainActivity main = FinanceTestSupport.openFinancialTabController(tel).get();
        // Tapping the summed-money area is what starts the total-assets screen; nextStarted hands
        // back that intent.
        main.findViewById(R.id.ll_summoney).performClick();
        final MyTotalAssetsActivity assets = AppTestSupport.launch(nextStarted(main));
        final ListView rows = assets.findViewById(R.id.listview_asset);
        AppTestSupport.waitFor(() -> rows.getChildCount() > 0);
        return openRow(assets, rows, title);
    }

    @Test
    public void transactionsFilterAndReinvest() {
        // The adapter holds one entry more than the server's list, so every count comparison below
        // subtracts one.
        final AssetsListActivity month = AppTestSupport.launch(openAccount(FinanceTestSupport.TEL, "月账户"));
        final ListView orders = month.findViewById(R.id.listview_sydata);
        // Waits on both the rows and the title, since both are filled in only after the
        // asynchronous load.
        AppTestSupport.waitFor(() -> orders.getAdapter().getCount() > 1 && text(month, R.id.title_center_text).length() > 0);
        // The expected count comes from asking the backend directly for the unfiltered list, not
        // from a fixed number.
        JsonObject all = FinanceTestSupport.server("Order/OrderList", "account_type", "13", "action_type", "0").getAsJsonObject();
        assertEquals("月账户", text(month, R.id.title_center_text));
        assertEquals(all.getAsJsonArray("list").size(), orders.getAdapter().getCount() - 1);
        // The last adapter row is the oldest order; the test data places a 5000.00 transfer in
        // from a bank card there.
        List<String> oldest = FinanceTestSupport.rowTexts(orders, orders.getAdapter().getCount() - 1);
        assertTrue(oldest.toString(), oldest.contains("+5000.00") && oldest.contains("转入月账户(银行卡)"));

        // Tapping the title opens the filter popup, which Robolectric records as the application's
        // latest popup window.
        month.findViewById(R.id.lin_title).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.tv_showTrunIn).performClick();
        // The title changes as soon as the filter is chosen, before the list reloads, so it can be
        // checked without waiting.
        assertEquals("月账户转入", text(month, R.id.title_center_text));
        final int in = FinanceTestSupport.server("Order/OrderList", "account_type", "13", "action_type", "1").getAsJsonObject()
                .getAsJsonArray("list").size();
        // The filtered list reloads asynchronously, so its count is waited for rather than
        // asserted at once.
        AppTestSupport.waitFor(() -> orders.getAdapter().getCount() - 1 == in);

        final AssetsWeekActivity regular = AppTestSupport.launch(openAccount(FinanceTestSupport.OWN_TEL, "7天定期"));
        final ListView items = regular.findViewById(R.id.listview_sydata);
        // Two adapter entries with a 2000.00 total means the single holding sits at child index 1,
        // which every row lookup below uses.
        AppTestSupport.waitFor(() -> items.getAdapter().getCount() == 2 && "2000.00".equals(text(regular, R.id.tv_total_money)));
        // Lets pending posted work run before the row's child views are read.
        FinanceTestSupport.elapse(100);
        List<String> row = FinanceTestSupport.shownTexts(items.getChildAt(1));
        assertTrue(row.toString(), row.contains("投资中") && row.contains("2000.00") && row.contains("5.00%"));
        // Not selected means no re-invest is booked yet; the same button must be selected after
        // booking.
        assertFalse(items.getChildAt(1).findViewById(R.id.btn_repay).isSelected());

        items.getChildAt(1).findViewById(R.id.btn_repay).performClick();
        Dialog rule = FinanceTestSupport.shownDialogWith(R.id.tv_dialog_title, null);
        assertEquals("预约复投", text(rule.findViewById(R.id.tv_dialog_title)));
        // Confirming the rule dialog sends the booking, and a separate message dialog follows with
        // the confirmation text.
        rule.findViewById(R.id.btn_sure).performClick();
        Dialog message = FinanceTestSupport.shownDialogWith(R.id.tv_dialog_message, rule);
        assertEquals("已预约复投，到期后自动续投", text(message.findViewById(R.id.tv_dialog_message)));
        FinanceTestSupport.elapse(100);
        assertTrue(items.getChildAt(1).findViewById(R.id.btn_repay).isSelected());
        // Reads the regular list back as the own user; after booking, the first entry's
        // is_continue is expected to be "2".
        assertEquals("2", FinanceTestSupport.serverAs(FinanceTestSupport.OWN_TEL, "Order/regularList", "account_type", "12")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("is_continue").getAsString());
    }
}
