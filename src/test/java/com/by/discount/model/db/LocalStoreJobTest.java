package com.by.discount.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrimex.stocks.LorriMexApp;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** K7: the shopping module's local store, taken from the app component as its users would. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreJobTest {

    /** A browsed product, as the module would keep it. */
    public static class SeenProduct extends RealmObject {
        @PrimaryKey
        String itemId;
        String materialId;
        int seenAt;

        public SeenProduct() {
        }

        SeenProduct(String itemId, String materialId, int seenAt) {
            this.itemId = itemId;
            this.materialId = materialId;
            this.seenAt = seenAt;
        }
    }

    private static List<String> ids(List<? extends RealmModel> rows) {
        List<String> ids = new ArrayList<>();
        for (RealmModel row : rows) {
            ids.add(((SeenProduct) row).itemId);
        }
        return ids;
    }

    @Test
    public void savesFindsAndDeletesRecords() {
        DbOperations store = LorriMexApp.getInstance().getComponent().getRealmHelper();
        store.deleteAll(SeenProduct.class);
        store.saveObject(new SeenProduct("100001", "3756", 3));
        store.saveObject(new SeenProduct("200001", "3759", 1));
        store.saveObject(new SeenProduct("100002", "3756", 2));

        assertEquals("[100001, 100002, 200001]",
                ids(store.findAllSorted(SeenProduct.class, "seenAt", Sort.DESCENDING)).toString());
        assertEquals("[100001, 100002]",
                ids(store.findAllFiltered(SeenProduct.class, "materialId", "3756", Sort.ASCENDING)).toString());
        assertEquals(2, ((SeenProduct) store.findFirst(SeenProduct.class, "itemId", "100002")).seenAt);
        assertNull(store.findFirst(SeenProduct.class, "itemId", "999999"));

        store.deleteWhere(SeenProduct.class, "seenAt", 3);
        assertEquals("[200001, 100002]",
                ids(store.findAllSorted(SeenProduct.class, "seenAt", Sort.ASCENDING)).toString());
        store.deleteAll(SeenProduct.class);
        assertEquals(0, store.findAllSorted(SeenProduct.class, null, Sort.ASCENDING).size());
    }
}
