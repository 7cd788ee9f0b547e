/*
 * Drives the home tab, first as a guest and then as a logged-in user, against a backend started
 * once per class. Before each test, any session left by an earlier test is ended, and startMain
 * waits for categories and products before any assertion runs. The guest test checks the banners,
 * header colour, category row and ads. It then loads a second page of products by pulling up,
 * follows the first banner to the web screen, and pulls down to reset the product list. The second
 * test checks that a user registered within it sees the red dot.
 */
package com.by.discount.ui;

import static com.by.discount.ShopTestSupport.pull;
import static com.by.discount.ShopTestSupport.registerAndLogin;
import static com.by.discount.ShopTestSupport.rowTexts;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.by.discount.ShopTestSupport;
import com.by.discount.ui.web.WebActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;

/** B1: the home tab's banners, categories, fixed ads, red dot and paged products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class HomeJobTest {

    /**
     * Runs once per class, so both tests share one backend.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        // The app's cookie jar outlives a test, so without this step a login from the second test
        // could carry into the guest test, depending on run order.
        ShopTestSupport.startWithoutSession();
    }

    @Test
    public void guestSeesTheFeedAndLoadsTheNextPageOfProducts() {
        MainActivity main = startMain();
        RecyclerView cats = main.findViewById(R.id.rcv_cat);

        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner widget's first child is its pager, and the backend's feed yields three banner
        // pages.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(0xFFFF6A3D, ((ColorDrawable) main.findViewById(R.id.tv_bg).getBackground()).getColor());
        assertEquals(Arrays.asList("女装", "数码", "美食", "家居", "更多分类"), rowTexts(cats, R.id.tv_title));
        ViewGroup ads = main.findViewById(R.id.layout_banner);
        assertEquals(2, ads.getChildCount());
        assertEquals(2, ((ViewGroup) ads.getChildAt(0)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_red).getVisibility());

        final RecyclerView products = main.findViewById(R.id.rcv_product);
        // Ten items make the first page. Pulling up at the list's end asks for the next page, and
        // the count reaching 12 means that page holds two items.
        assertEquals(10, products.getAdapter().getItemCount());
        assertEquals("每日坚果混合装 30包 零食大礼包", text(products.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("20元券", text(products.getChildAt(0).findViewById(R.id.tv_coupon_amount)));
        SmartRefreshLayout refresh = main.findViewById(R.id.srl_content);
        pull(refresh, true);
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 12);

        // Tapping the first banner page must start the web screen with that banner's link in its
        // url extra.
        AppTestSupport.click(banners.getChildAt(0));
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/act/spring", web.getStringExtra("url"));
        // pulling down starts the products over from page one
        pull(refresh, false);
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 10);
    }

    @Test
    public void userWithUnreadMessagesSeesTheRedDot() {
        registerAndLogin("13900880001", "abc123456");
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_red).getVisibility());
    }
}
