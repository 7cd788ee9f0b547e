/*
 * Hosts each per-account asset fragment in a bare FragmentActivity and compares what it shows with
 * the server's own replies for that account. It then opens DetailInComeActivity, moves its pager
 * to the second page, and checks the total, the pie slices and the rows against
 * Account/AccountData. Expected values come from FinanceTestSupport.server for the logged-in user,
 * not from fixed numbers.
 */
package com.core.carp.asset;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.core.carp.AppTestSupport;
import com.core.carp.DetailInComeActivity;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * G6: the per-account asset fragments (nothing in the app hosts them, so each is hosted here) show the
 * account's total and transactions; DetailInComeActivity (opened by intent) pages between its two
 * fragments, the asset one showing the total, its transfers and its pie (month and 活期宝 as whole percents of the total, truncated).
 */
@RunWith(RobolectricTestRunner.class)
public class AssetFragmentsJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * commitNow attaches the fragment at once, so getView is not null on the next line. The
     * adapter holds one row beyond the orders (getCount() − 1 == orders), so 3 orders give 4 rows.
     * The empty label must show exactly when there are 0 orders.
     */
    private static void showsAccount(final Fragment fragment, String type) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getView().findViewById(R.id.listview_sydata);
        final String total = FinanceTestSupport.server("Account/AccountOnce", "account_type", type).getAsJsonObject().get("total_money").getAsString();
        final int orders = FinanceTestSupport.server("Order/OrderList", "account_type", type).getAsJsonObject().getAsJsonArray("list").size();
        // both replies in: the total, the rows, and the empty label exactly when there are none
        AppTestSupport.waitFor(() -> total.equals(text(list.findViewById(R.id.tv_assets))) && list.getAdapter().getCount() - 1 == orders
                && (orders == 0) == (list.findViewById(R.id.tv_emptydata).getVisibility() == View.VISIBLE));
    }

    @Test
    public void accountFragmentsAndDetailPie() {
        AppTestSupport.login(FinanceTestSupport.TEL, FinanceTestSupport.PASSWORD);
        // Each account_type string pairs a fragment with the server data it must match.
        // AssetListFragment also takes a title.
        showsAccount(HqAssetsFragment.newInstance("0"), "11");
        showsAccount(FixedDepositFragment.newInstance("0"), "12");
        showsAccount(MonthAssetsFragment.newInstance("0"), "13");
        showsAccount(AssetsFragment.newInstance("0"), "15");
        showsAccount(ThreeDayAssetsFragment.newInstance("0"), "17");
        showsAccount(AssetListFragment.newInstance("0", "零钱"), "49");
        showsAccount(CgAssetsFragment.newInstance("0"), "9");

        DetailInComeActivity details = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), DetailInComeActivity.class));
        assertEquals("收益明细", text(details, R.id.title_center_text));
        ((ViewPager) details.findViewById(R.id.my_viewpager)).setCurrentItem(1);
        assertEquals("资产明细", text(details, R.id.title_center_text));
        JsonObject assets = FinanceTestSupport.server("Account/AccountData", "type", "1", "page", "1").getAsJsonObject();
        final String total = assets.getAsJsonObject("totalInfo").get("total_money").getAsString();
        // The total is shown followed by one space.
        AppTestSupport.waitFor(() -> text(details, R.id.tv_summoney).equals(total + " "));
        // The money of the type 13 account goes into month and that of type 11 into huoqi. A
        // missing type leaves 0, and the expected slice is then 0.
        double month = 0, huoqi = 0;
        for (JsonElement account : assets.getAsJsonArray("list")) {
            int type = account.getAsJsonObject().get("account_type").getAsInt();
            month = type == 13 ? account.getAsJsonObject().get("money").getAsDouble() : month;
            huoqi = type == 11 ? account.getAsJsonObject().get("money").getAsDouble() : huoqi;
        }
        List<Entry> slices = ReflectionHelpers.<PieData>getField(details.findViewById(R.id.chart1), "data").getDataSet().getYVals();
        // Slices are whole percents cut toward zero. For example, month 250 of total 1000.00 gives
        // 25, and 33.9 percent gives 33.
        assertEquals((int) (month / Double.parseDouble(total) * 100), slices.get(0).getVal(), 0f);
        assertEquals((int) (huoqi / Double.parseDouble(total) * 100), slices.get(1).getVal(), 0f);
        ListView rows = details.findViewById(R.id.mListView);
        assertTrue(assets.getAsJsonArray("items").size() > 0);
        assertEquals(assets.getAsJsonArray("items").size(), rows.getAdapter().getCount());
        JsonObject first = assets.getAsJsonArray("items").get(0).getAsJsonObject();
        // An item with category "1" is shown with + before its title; any other category gets -.
        assertTrue(FinanceTestSupport.rowTexts(rows, 0).contains(("1".equals(first.get("category").getAsString()) ? "+" : "-") + first.get("title").getAsString()));
    }
}
