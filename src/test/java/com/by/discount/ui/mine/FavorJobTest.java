/*
 * Robolectric tests of the favourites screen, reached through the mine tab. One test stores a
 * product for a newly registered user straight through the backend, in the JSON form the detail
 * screen uses. The screen must then show that product in one grid cell with the empty view hidden,
 * and tapping the cell starts the product detail screen. An account with no favourites must end
 * with the grid hidden and the empty view shown.
 */
package com.by.discount.ui.mine;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.registerAndLogin;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.post;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.by.discount.ShopTestSupport;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.home.ProductDetailActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** B9: my favourites, opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class FavorJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        ShopTestSupport.startWithoutSession();
    }

    private static MyFavorActivity openFavourites() {
        MainActivity main = startMain();
        // The mine tab has to be selected before its favourites entry is tapped.
        AppTestSupport.click(main.findViewById(R.id.r_btn_mine));
        AppTestSupport.click(main.findViewById(R.id.tv_mine_favor));
        return openNext(main);
    }

    @Test
    public void favouritesShowTheCollectedProducts() throws JSONException {
        String tel = "13900880005", password = "abc123456";
        registerAndLogin(tel, password);
        // collected as the detail screen does: the product as JSON
        String session = post("User/loginIn", null, "tel", tel, "password", password).getString("cookie");
        // extend carries the product as a JSON string. The grid is expected to show its endMoney
        // of 49.00, not the zkFinalPrice of 59.00.
        post("user/addCollection", session, "extend", "{\"itemId\":\"400001\",\"title\":\"北欧风陶瓷马克杯 带盖带勺\","
                + "\"zkFinalPrice\":\"59.00\",\"endMoney\":\"49.00\",\"couponAmount\":10,\"volume\":4300}");
        MyFavorActivity favourites = openFavourites();
        assertEquals("我的收藏", text(favourites.findViewById(R.id.title)));
        final RecyclerView grid = favourites.findViewById(R.id.rcv_content);
        // The wait holds until the grid has laid out one row, since its children are read next.
        AppTestSupport.waitFor(() -> grid.getChildCount() == 1);
        assertEquals("北欧风陶瓷马克杯 带盖带勺", text(grid.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("49.00", text(grid.getChildAt(0).findViewById(R.id.tv_end_money)));
        assertEquals(View.GONE, favourites.findViewById(R.id.layout_no_data).getVisibility());

        AppTestSupport.click(grid.getChildAt(0));
        // Only the started intent is checked; the detail screen is not run.
        assertEquals(ProductDetailActivity.class.getName(), nextStarted(favourites).getComponent().getClassName());
    }

    @Test
    public void noFavouritesShowTheEmptyView() {
        // A number not used by the other test, with nothing collected for it.
        registerAndLogin("13900880006", "abc123456");
        final MyFavorActivity favourites = openFavourites();
        // The empty view is checked only after the grid has been hidden, which shows that the
        // empty answer was handled.
        AppTestSupport.waitFor(() -> favourites.findViewById(R.id.rcv_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.layout_no_data).getVisibility());
    }
}
