package com.by.discount.ui.mine;

import static com.by.discount.ShopJobSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.by.discount.ui.MainActivity;
import com.by.discount.ui.home.ProductDetailActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B9: my favourites, opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class FavorJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() {
        freshSession();
    }

    private static MyFavorActivity openFavourites() {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.r_btn_mine));
        tap(main.findViewById(R.id.tv_mine_favor));
        return openNext(main);
    }

    @Test
    public void favouritesShowTheCollectedProducts() {
        String tel = "13900880005", password = "abc123456";
        register(tel, password);
        // collected as the detail screen does: the product as JSON
        serverData(tel, password, "user/addCollection", "extend", "{\"itemId\":\"400001\",\"title\":\"北欧风陶瓷马克杯 带盖带勺\","
                + "\"zkFinalPrice\":\"59.00\",\"endMoney\":\"49.00\",\"couponAmount\":10,\"volume\":4300}");
        AppTestSupport.login(tel, password);
        MyFavorActivity favourites = openFavourites();
        assertEquals("我的收藏", text(favourites.findViewById(R.id.title)));
        final RecyclerView grid = favourites.findViewById(R.id.rcv_content);
        AppTestSupport.waitFor(() -> grid.getChildCount() == 1);
        assertEquals("北欧风陶瓷马克杯 带盖带勺", text(grid.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("49.00", text(grid.getChildAt(0).findViewById(R.id.tv_end_money)));
        assertEquals(View.GONE, favourites.findViewById(R.id.layout_no_data).getVisibility());

        tap(grid.getChildAt(0));
        assertEquals(ProductDetailActivity.class.getName(), nextStarted(favourites).getComponent().getClassName());
    }

    @Test
    public void noFavouritesShowTheEmptyView() {
        registerAndLogin("13900880006", "abc123456");
        final MyFavorActivity favourites = openFavourites();
        AppTestSupport.waitFor(() -> favourites.findViewById(R.id.rcv_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.layout_no_data).getVisibility());
    }
}
