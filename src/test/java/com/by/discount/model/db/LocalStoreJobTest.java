/*
 * Checks the local store's save, query and delete calls against watchlist rows. The store comes
 * from the static app component and can keep rows from earlier tests, so the test clears the table
 * first. It then saves three rows with distinct sortIds. The checks cover descending order, a
 * filter on symbol, a findFirst hit and miss, deleteWhere by sortId, and a final deleteAll.
 */
package com.by.discount.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.bean.optional.StockSelectBean;

import io.realm.RealmModel;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** K7: the shopping module's local store, taken from the app component, holding the app's own entity (a watchlist row). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreJobTest {

    /** A watchlist row as StockSelectManager.addStock builds it. */
    private static StockSelectBean row(String symbol, int stockId, int sortId) {
        StockSelectBean bean = new StockSelectBean();
        bean.setSortId(sortId);
        bean.setSymbol(symbol);
        bean.setStock_id(stockId);
        bean.setAddTime(System.currentTimeMillis());
        return bean;
    }

    private static List<String> symbols(List<? extends RealmModel> rows) {
        List<String> symbols = new ArrayList<>();
        for (RealmModel row : rows) {
            // The cast holds because every query in this test asks for StockSelectBean.
            symbols.add(((StockSelectBean) row).getSymbol());
        }
        return symbols;
    }

    @Test
    public void savesFindsAndDeletesRecords() {
        DbOperations store = LorriMexApp.getInstance().getComponent().getRealmHelper();
        store.deleteAll(StockSelectBean.class);
        store.saveObject(row("000001.SZ", 4, 3));
        store.saveObject(row("600000.SS", 1, 1));
        store.saveObject(row("600519.SS", 2, 2));

        // The rows were saved with sortIds 3, 1 and 2; descending order gives 3, 2, 1, which is
        // the first, third and second row saved.
        assertEquals("[000001.SZ, 600519.SS, 600000.SS]",
                symbols(store.findAllSorted(StockSelectBean.class, "sortId", Sort.DESCENDING)).toString());
        assertEquals("[600519.SS]",
                symbols(store.findAllFiltered(StockSelectBean.class, "symbol", "600519.SS", Sort.ASCENDING)).toString());
        // findFirst returns the matching row, so its stock_id is the 4 that row() set for that
        // symbol.
        assertEquals(4, ((StockSelectBean) store.findFirst(StockSelectBean.class, "symbol", "000001.SZ")).getStock_id());
        assertNull(store.findFirst(StockSelectBean.class, "symbol", "601318.SS"));

        // Only the first row has sortId 3, so after this delete the remaining two read in
        // ascending order as sortIds 1 and 2.
        store.deleteWhere(StockSelectBean.class, "sortId", 3);
        assertEquals("[600000.SS, 600519.SS]",
                symbols(store.findAllSorted(StockSelectBean.class, "sortId", Sort.ASCENDING)).toString());
        store.deleteAll(StockSelectBean.class);
        // A null sort field still returns the emptied table, whose size must be 0.
        assertEquals(0, store.findAllSorted(StockSelectBean.class, null, Sort.ASCENDING).size());
    }
}
