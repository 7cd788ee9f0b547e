/*
 * Follows the home tab's fifth category cell to the category screen, waits for its four-cell grid,
 * and taps the third cell to reach the product list. The intent to that list carries the chosen
 * category as a Serializable extra under cate. The test checks that extra's title and material id.
 */
package com.by.discount.ui.home;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.rowTexts;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** B3: the category screen, opened by the home tab's last category cell ("更多分类"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class CategoryJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void moreOpensAllCategoriesAndACategoryOpensItsProducts() {
        MainActivity main = startMain();
        RecyclerView homeCats = main.findViewById(R.id.rcv_cat);
        // Index 4 is the fifth and last cell of the home row of five.
        AppTestSupport.click(homeCats.getChildAt(4));
        ProductCatActivity cat = openNext(main);

        assertEquals("羚羊优惠", text(cat.findViewById(R.id.title)));
        final RecyclerView grid = cat.findViewById(R.id.rcv_cat);
        // The grid fills only after its own request, so the test waits for four cells; they hold
        // the home row's titles minus the last cell.
        AppTestSupport.waitFor(() -> grid.getChildCount() == 4);
        assertEquals(Arrays.asList("女装", "数码", "美食", "家居"), rowTexts(grid, R.id.tv_title));

        // Index 2 is the third cell, whose title is the third one asserted above.
        AppTestSupport.click(grid.getChildAt(2));
        Intent list = nextStarted(cat);
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        HomeIndexBean.CateListBean picked = (HomeIndexBean.CateListBean) list.getSerializableExtra("cate");
        assertEquals("美食", picked.getTitle());
        assertEquals("3761", picked.getMaterialId());
    }
}
