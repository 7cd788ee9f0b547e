package com.by.discount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.by.discount.model.bean.ProductBean;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.home.adapter.ProductAdapter;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.lorrimex.stocks.LorriMexApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the shopping-module job tests (B1-B12): the main shell, started screens, gestures, own users. */
public final class ShopJobSupport {

    public static final String DEMO_TEL = "13800000000", DEMO_PASSWORD = "abc123456";

    private ShopJobSupport() {
    }

    /**
     * The app's component and its cookie jar outlive a test (static), so a session of an earlier test
     * would go on; ends it through the app's own client (user/loginOut expires the cookie).
     */
    public static void freshSession() {
        OkHttpClient client = LorriMexApp.getInstance().getComponent().getOkHttpClient();
        try {
            client.newCall(new Request.Builder().url(AppTestSupport.backend().url() + "user/loginOut").build()).execute().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the main shell on its home tab and waits for its categories and first page of products. */
    public static MainActivity startMain() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView products = main.findViewById(R.id.rcv_product);
        final RecyclerView categories = main.findViewById(R.id.rcv_cat);
        AppTestSupport.waitFor(() -> products.getChildCount() > 0 && categories.getChildCount() > 0);
        return main;
    }

    /** Registers a new user on the stand-in as the registration screen does (SMS code, then User/regist). */
    public static void register(String tel, String password) {
        post("User/sendRegistSms", null, "tel", tel, "type", "1");
        post("User/regist", null, "tel", tel, "password", password, "sms_code", AppTestSupport.backend().lastSmsCode(tel));
    }

    /** Registers a user of this test and logs the app in with it on the login screen. */
    public static void registerAndLogin(String tel, String password) {
        register(tel, password);
        AppTestSupport.login(tel, password);
    }

    /** Runs the main looper once (lets ButterKnife's click debouncing reset between taps). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user would, after letting earlier work finish. */
    public static void tap(View v) {
        idle();
        v.performClick();
        idle();
    }

    /** Waits for the screen the activity starts next. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the activity starts next. */
    public static <T extends Activity> T openNext(Activity from) {
        return launch(nextStarted(from));
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts of a view id in each laid-out row of a list. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i).findViewById(id)));
        }
        return out;
    }

    /** The titles of the products a product list holds, in order. */
    public static List<String> productTitles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (ProductBean p : ((ProductAdapter) list.getAdapter()).getItems()) {
            out.add(p.getTitle());
        }
        return out;
    }

    /** Pulls the refresh layout with a finger: down to refresh, or up at the end of the list to load more. */
    public static void pull(SmartRefreshLayout layout, boolean up) {
        idle();
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        idle();
        float x = layout.getWidth() / 2f, start = layout.getHeight() / 2f, end = start + (up ? -1 : 1) * layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, start + (end - start) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, end, 0));
        idle();
    }

    /** The "data" the stand-in now answers this user for a path (through a session of its own). */
    public static JSONObject serverData(String tel, String password, String path, String... kv) {
        try {
            HttpURLConnection login = send("User/loginIn", null, "tel", tel, "password", password);
            login.getInputStream().close();
            String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
            JSONObject answer = read(send(path, cookie, kv));
            return answer.optJSONObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject post(String path, String cookie, String... kv) {
        try {
            return read(send(path, cookie, kv));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject read(HttpURLConnection c) throws IOException {
        try {
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static HttpURLConnection send(String path, String cookie, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
