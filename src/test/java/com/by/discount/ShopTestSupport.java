package com.by.discount;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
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

    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Posts a form to the stand-in as the app does, with a session cookie when given; returns its answer. */
    public static JSONObject post(String path, String cookie, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().url() + path).openConnection();
            c.setDoOutput(true);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            String session = c.getHeaderField("Set-Cookie");
            return session == null ? answer : answer.put("cookie", session.split(";")[0]);
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user of this test as the registration screen does, then logs the app in on the login screen. */
    public static void registerAndLogin(String tel, String password) {
        post("User/sendRegistSms", null, "tel", tel, "type", "1");
        post("User/regist", null, "tel", tel, "password", password, "sms_code", AppTestSupport.backend().lastSmsCode(tel));
        AppTestSupport.login(tel, password);
    }

    /** Opens the screen the activity starts next, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from) {
        Intent next = nextStarted(from);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of a view id in each laid-out row of a list. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i).findViewById(id)));
        }
        return out;
    }
}
