/*
 * Opens MyTotalAssetsActivity from the financial tab's total and checks it against
 * Account/AccountData. It checks the total, one laid-out row per account, the pie values, the
 * first row's title and signed amount, and the coupon labels. Finally it checks which screen each
 * named row starts.
 */
package com.core.carp.asset;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.DayAccrualActivity;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.ui.PieChatView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** G1: total assets from the financial tab's total: rows per account, the pie (slices are whole yuan rounded up), rows into each account. */
@RunWith(RobolectricTestRunner.class)
public class TotalAssetsJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void rowsPieAndAccounts() {
        MainActivity main = FinanceTestSupport.openFinancialTab();
        main.findViewById(R.id.ll_summoney).performClick();
        final MyTotalAssetsActivity page = AppTestSupport.launch(nextStarted(main));
        final ListView rows = page.findViewById(R.id.listview_asset);
        // Waits for both the rows and the tv_jiaxi text, and the 100 ms elapse lets pending work
        // finish first.
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0 && text(page, R.id.tv_jiaxi).length() > 0);
        FinanceTestSupport.elapse(100);

        JsonObject data = FinanceTestSupport.server("Account/AccountData").getAsJsonObject();
        assertEquals(data.getAsJsonObject("totalInfo").get("total_money").getAsString(), text(page, R.id.tv_sunmoney));
        JsonArray accounts = data.getAsJsonArray("list");
        // getChildCount counts only rows that are laid out, so it equals the account count only if
        // every account fits on screen.
        assertEquals(accounts.size(), rows.getChildCount());
        List<Integer> slices = new ArrayList<>();
        // Each slice is the money rounded up to whole yuan, in list order: "12.01" gives 13 and
        // "12.00" gives 12.
        for (JsonElement e : accounts) {
            slices.add((int) Math.ceil(Double.parseDouble(e.getAsJsonObject().get("money").getAsString())));
        }
        // values is read from PieChatView by reflection and compared as a List, so both count and
        // order must match.
        assertEquals(slices, ReflectionHelpers.getField((PieChatView) page.findViewById(R.id.pie), "values"));
        View first = rows.getChildAt(0);
        assertEquals(accounts.get(0).getAsJsonObject().get("title").getAsString(), text(first.findViewById(R.id.tv_title)));
        // The first row's amount is shown with a leading +.
        assertEquals("+" + accounts.get(0).getAsJsonObject().get("money").getAsString(), text(first.findViewById(R.id.tv_Asset)));
        assertEquals("体验金", text(page, R.id.tv_tiyanjin));
        assertEquals("加息券", text(page, R.id.tv_jiaxi));
        assertTrue(text(page, R.id.tv_njiaxiAsset).endsWith("张"));

        // Each named row starts its own activity, and openRow returns that intent for the class
        // check.
        assertEquals(PocketMoneyActivity.class.getName(), openRow(page, rows, "零钱").getComponent().getClassName());
        assertEquals(AssetsWeekActivity.class.getName(), openRow(page, rows, "7天定期").getComponent().getClassName());
        assertEquals(DayAccrualActivity.class.getName(), openRow(page, rows, "日增息").getComponent().getClassName());
        assertEquals(AssetsListActivity.class.getName(), openRow(page, rows, "月账户").getComponent().getClassName());
        // ly_jiaxi starts the coupon screen with the isjiaxi extra set to true.
        page.findViewById(R.id.ly_jiaxi).performClick();
        Intent coupons = nextStarted(page);
        assertTrue(coupons.getBooleanExtra("isjiaxi", false));
    }
}
