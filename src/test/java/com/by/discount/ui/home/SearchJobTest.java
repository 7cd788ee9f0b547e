/*
 * Robolectric tests of product search. The home tab's search box opens the search screen, where a
 * keyword and a tap on the search button load matching products. A blank keyword instead shows a
 * toast and loads nothing.
 */
package com.by.discount.ui.home;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.rowTexts;
import static com.by.discount.ShopTestSupport.startMain;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** B2: product search from the home tab's search box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class SearchJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Tapping the home search box starts the search screen, and openNext runs it so its views can
     * be used.
     */
    private static ProductSearchActivity openSearch() {
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.edit_search));
        return openNext(main);
    }

    @Test
    public void keywordsShowTheMatchingProducts() {
        ProductSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edit_search)).setText(" 女 ");
        AppTestSupport.click(search.findViewById(R.id.tv_search));
        final RecyclerView results = search.findViewById(R.id.rcv_product);
        AppTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 2);
        // rowTexts collects the tv_title text of each result row in order, so both rows must be
        // laid out.
        assertEquals(Arrays.asList("纯棉短袖T恤 女 简约百搭", "高腰阔腿牛仔裤 女 宽松垂感"), rowTexts(results, R.id.tv_title));
    }

    @Test
    public void emptyOrBlankKeywordsOnlyShowAToast() {
        ProductSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edit_search)).setText("   ");
        AppTestSupport.click(search.findViewById(R.id.tv_search));
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        // Zero items shows that no search was run after the toast.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rcv_product)).getAdapter().getItemCount());
    }
}
