package com.by.discount;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.lorrimex.stocks.LorriMexApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.robolectric.Robolectric;
import static org.robolectric.Shadows.shadowOf;

/** Steps the shopping-module job tests share: starting the main shell, following screens, talking to the stand-in. */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** Starts the main shell on its home tab and waits for its categories and first page of products. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView products = main.findViewById(R.id.rcv_product), categories = main.findViewById(R.id.rcv_cat);
        AppTestSupport.waitFor(() -> products.getChildCount() > 0 && categories.getChildCount() > 0);
        return main;
    }

    /** Registers a user of this test as the registration screen does, then logs the app in on the login screen. */
    public static void registerAndLogin(String tel, String password) {
        AppTestSupport.register(tel, password);
        AppTestSupport.login(tel, password);
    }

    /** Opens the screen the activity starts next, as the system would. */
    public static <T extends Activity> T openNext(Activity from) {
        return AppTestSupport.launch(AppTestSupport.nextStarted(from));
    }

    /** The texts of a view id in each laid-out row of a list. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(AppTestSupport.text(list.getChildAt(i).findViewById(id)));
        }
        return out;
    }

    /**
     * The app's component and its cookie jar are static and outlive a test, so a session of an earlier
     * test would go on; ends it through the app's own client (user/loginOut expires the cookie).
     */
    public static void startWithoutSession() throws IOException {
        OkHttpClient client = LorriMexApp.getInstance().getComponent().getOkHttpClient();
        client.newCall(new Request.Builder().url(AppTestSupport.backend().url() + "user/loginOut").build()).execute().close();
    }

    /** Pulls the refresh layout with a finger: down at the top of its list to refresh, up at its end to load more. */
    public static void pull(SmartRefreshLayout layout, boolean up) {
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
