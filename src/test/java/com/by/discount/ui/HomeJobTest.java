package com.by.discount.ui;

import static com.by.discount.ShopTestSupport.nextStarted;
import static com.by.discount.ShopTestSupport.post;
import static com.by.discount.ShopTestSupport.registerAndLogin;
import static com.by.discount.ShopTestSupport.rowTexts;
import static com.by.discount.ShopTestSupport.startMain;
import static com.by.discount.ShopTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.discount.ui.web.WebActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.lorrimex.stocks.LorriMexApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** B1: the home tab's banners, categories, fixed ads, red dot and paged products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class HomeJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * The app's component and its cookie jar are static and outlive a test, so a session of an earlier
     * test would go on; ends it through the app's own client (user/loginOut expires the cookie).
     */
    @Before
    public void startWithoutSession() throws IOException {
        OkHttpClient client = LorriMexApp.getInstance().getComponent().getOkHttpClient();
        client.newCall(new Request.Builder().url(AppTestSupport.backend().url() + "user/loginOut").build()).execute().close();
    }

    @Test
    public void guestSeesTheFeedAndLoadsTheNextPageOfProducts() {
        MainActivity main = startMain();
        RecyclerView cats = main.findViewById(R.id.rcv_cat);

        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(0xFFFF6A3D, ((ColorDrawable) main.findViewById(R.id.tv_bg).getBackground()).getColor());
        assertEquals(Arrays.asList("女装", "数码", "美食", "家居", "更多分类"), rowTexts(cats, R.id.tv_title));
        ViewGroup ads = main.findViewById(R.id.layout_banner);
        assertEquals(2, ads.getChildCount());
        assertEquals(2, ((ViewGroup) ads.getChildAt(0)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_red).getVisibility());

        final RecyclerView products = main.findViewById(R.id.rcv_product);
        assertEquals(10, products.getAdapter().getItemCount());
        assertEquals("每日坚果混合装 30包 零食大礼包", text(products.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("20元券", text(products.getChildAt(0).findViewById(R.id.tv_coupon_amount)));
        pull((SmartRefreshLayout) main.findViewById(R.id.srl_content), true);
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 12);

        AppTestSupport.click(banners.getChildAt(0));
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/act/spring", web.getStringExtra("url"));
    }

    @Test
    public void userWithUnreadMessagesSeesTheRedDot() {
        registerAndLogin("13900880001", "abc123456");
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_red).getVisibility());
    }

    @Test
    public void pullingDownStartsTheProductsOverFromPageOne() {
        MainActivity main = startMain();
        final RecyclerView products = main.findViewById(R.id.rcv_product);
        SmartRefreshLayout refresh = main.findViewById(R.id.srl_content);
        pull(refresh, true);
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 12);
        pull(refresh, false);
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 10);
    }





    /** Pulls the refresh layout with a finger: down at the top of its list to refresh, up at its end to load more. */
    private static void pull(SmartRefreshLayout layout, boolean up) {
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        float x = layout.getWidth() / 2f, start = layout.getHeight() / 2f, end = start + (up ? -1 : 1) * layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, start + (end - start) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, end, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }


}
