/*
 * Robolectric tests of a category's product list, opened from the first category cell on the home
 * tab. The test checks the first category's three products in order. It then opens the category
 * popup menu and picks the second of its four entries, which retitles the screen and reloads the
 * list. A refresh followed by a load-more must leave exactly that category's three products.
 * productTitles reads the titles from the list adapter's items for these checks.
 */
package com.by.discount.ui.home;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.pull;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.by.discount.model.bean.ProductBean;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.home.adapter.ProductAdapter;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B4: a category's products, opened from a home category cell, with the category menu, refresh and load-more. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ProductListJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void categoryProductsThenAnotherCategoryFromTheMenu() {
        MainActivity main = startMain();
        AppTestSupport.click(((RecyclerView) main.findViewById(R.id.rcv_cat)).getChildAt(0));
        ProductListActivity list = openNext(main);
        assertEquals("女装", text(list.findViewById(R.id.title)));
        final RecyclerView products = list.findViewById(R.id.rcv_product);
        // The adapter count is the only signal that the first page has arrived; the row text is
        // read only after it reaches 3.
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("纯棉短袖T恤 女 简约百搭", "高腰阔腿牛仔裤 女 宽松垂感", "春季新款碎花连衣裙 收腰显瘦"),
                productTitles(products));
        assertEquals("纯棉短袖T恤 女 简约百搭", text(products.getChildAt(0).findViewById(R.id.tv_title)));

        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_menu).getVisibility());
        AppTestSupport.click(list.findViewById(R.id.iv_menu));
        final PopupWindow[] menu = new PopupWindow[1];
        // The popup is found through the application shadow's latest popup window. The wait holds
        // until that popup is showing and its category list has laid out all four rows, so
        // getChildAt(1) below exists.
        AppTestSupport.waitFor(() -> (menu[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && menu[0].isShowing() && ((RecyclerView) menu[0].getContentView().findViewById(R.id.rcv_cat)).getChildCount() == 4);
        AppTestSupport.click(((RecyclerView) menu[0].getContentView().findViewById(R.id.rcv_cat)).getChildAt(1));
        // Picking a category must also close the menu.
        assertFalse(menu[0].isShowing());
        assertEquals("数码", text(list.findViewById(R.id.title)));
        // The wait is on a title from the new category rather than on a count. Both categories
        // hold three products, so the count alone cannot show that the reload happened.
        AppTestSupport.waitFor(() -> productTitles(products).contains("20000毫安充电宝 快充 双向"));

        // the refresh reloads the picked category from its first page; past the last page nothing is added
        SmartRefreshLayout refresh = list.findViewById(R.id.srl_content);
        pull(refresh, false);
        pull(refresh, true);
        // Exactly three items, in the same order as before. A refresh that kept the old entries,
        // or a load-more that appended anything, would fail here.
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("20000毫安充电宝 快充 双向", "无线蓝牙耳机 降噪 超长续航", "智能手环 心率血氧监测 蓝牙"),
                productTitles(products));
    }

    /** The titles of the products a product list holds, in order. */
    private static List<String> productTitles(RecyclerView list) {
        // Reads from the adapter's items rather than from row views, so items not laid out are
        // included too.
        List<String> out = new ArrayList<>();
        for (ProductBean p : ((ProductAdapter) list.getAdapter()).getItems()) {
            out.add(p.getTitle());
        }
        return out;
    }
}
