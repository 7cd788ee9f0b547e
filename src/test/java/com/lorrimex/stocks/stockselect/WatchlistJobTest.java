/*
 * Exercises the watchlist through StockFormatter.updateStockSelection and StockSelectManager,
 * reading the local list from the Realm store via DbHelper in sortId order and the server list
 * from the test backend. Each test starts with an empty local table, and the shared onDone
 * callback counts completions. Logged out, adds and removes change only the local table; after
 * login, batchSyncStocks moves the local entries to the server and empties the local table.
 */
package com.lorrimex.stocks.stockselect;

import static org.junit.Assert.assertEquals;

import com.core.carp.AppTestSupport;
import com.lorrimex.stocks.bean.optional.StockSelectBean;
import com.lorrimex.stocks.db.DbHelper;
import com.lorrimex.stocks.util2.StockFormatter;

import io.realm.RealmModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** K2: the watchlist, kept locally while logged out and on the server once logged in. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobTest {

    private static final String TEL = "13900007001";

    /**
     * A one-element array because the lambda cannot assign a captured local; JUnit makes a new
     * instance per test, so each test starts at 0.
     */
    private final int[] done = new int[1];
    private final StockFormatter.DoneCallback onDone = () -> done[0]++;

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void emptyLocalList() {
        DbHelper.deleteAll(StockSelectBean.class);
    }

    private static List<String> local() {
        List<String> symbols = new ArrayList<>();
        // Sorting by sortId yields the add order the tests expect.
        for (RealmModel m : DbHelper.findAllSorted(StockSelectBean.class, "sortId")) {
            symbols.add(((StockSelectBean) m).getSymbol());
        }
        return symbols;
    }

    @Test
    public void loggedOutListSkipsDuplicatesAndKeepsAddOrder() {
        // The first argument picks the operation: 1 adds and 2 removes, as the list contents below
        // bear out.
        StockFormatter.updateStockSelection(1, 4, "000001.SZ", onDone);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        StockFormatter.updateStockSelection(1, 1, "600000.SS", onDone);
        // Adding 000001.SZ again leaves one entry yet still calls onDone, which is why the count
        // below reaches 5.
        StockFormatter.updateStockSelection(1, 4, "000001.SZ", onDone);
        StockFormatter.updateStockSelection(1, 2, "600519.SS", onDone);
        assertEquals(Arrays.asList("000001.SZ", "600000.SS", "600519.SS"), local());

        StockFormatter.updateStockSelection(2, 1, "600000.SS", onDone);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // addStock appends after the entries left once 600000.SS is removed.
        StockSelectManager.addStock("601318.SS", 3);
        assertEquals(Arrays.asList("000001.SZ", "600519.SS", "601318.SS"), local());
        assertEquals(5, done[0]);
    }

    @Test
    public void loginSyncsTheLocalListToTheServerThenRemovesThere() {
        StockFormatter.updateStockSelection(1, 4, "000001.SZ", onDone);
        StockFormatter.updateStockSelection(1, 1, "600000.SS", onDone);
        AppTestSupport.login(TEL, "abc123456");

        StockSelectManager.batchSyncStocks();
        // The sync completes asynchronously; an empty local table marks its end, after which the
        // server holds both symbols in add order.
        AppTestSupport.waitFor(() -> local().isEmpty());
        assertEquals(Arrays.asList("000001.SZ", "600000.SS"), AppTestSupport.backend().watchlist(TEL));

        StockFormatter.updateStockSelection(2, 4, "000001.SZ", onDone);
        // The two logged-out adds already counted 2, so the remove's completion brings done to 3.
        AppTestSupport.waitFor(() -> done[0] == 3);
        assertEquals(Arrays.asList("600000.SS"), AppTestSupport.backend().watchlist(TEL));
    }
}
