package com.core.carp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.discount.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the finance-home and asset job tests: the financial tab, started screens, and the server's own answers. */
public final class FinanceTestSupport {

    public static final String TEL = "13800000000", PASSWORD = "abc123456";
    /** A user of these tests' own (stubs/server/data.json) with 日增息 and 7-day holdings, for the jobs that change them. */
    public static final String OWN_TEL = "13900008001";
    private static final java.util.Map<String, String> sids = new java.util.HashMap<>();

    private FinanceTestSupport() {
    }

    /** Logs in on the login screen, starts the main shell and opens its financial tab, waiting for the account tabs. */
    public static MainActivity openFinancialTab() {
        return openFinancialTabController().get();
    }

    /** As openFinancialTab, keeping the controller to pause and resume the shell around the screens it starts. */
    public static ActivityController<MainActivity> openFinancialTabController() {
        return openFinancialTabController(TEL);
    }

    /** As openFinancialTabController, logged in as the given user (password PASSWORD). */
    public static ActivityController<MainActivity> openFinancialTabController(String tel) {
        AppTestSupport.login(tel, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.r_btn_financial).performClick();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.main_turn_in) != null
                && ((TextView) main.findViewById(R.id.tv_summoney)).getText().length() > 0);
        return controller;
    }

    /** Lets timers of the given length run (delayed loads, frames). */
    public static void elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the screen the activity starts next. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a shown dialog, other than except, that holds the view id (a dialog of the screen, not its loading spinner). */
    public static android.app.Dialog shownDialogWith(final int id, final android.app.Dialog except) {
        final android.app.Dialog[] found = new android.app.Dialog[1];
        AppTestSupport.waitFor(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                found[0] = d != except && d.isShowing() && d.findViewById(id) != null ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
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

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static String text(View v) {
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The texts a list row shows, built by the list's adapter as the list would (rows off screen included). */
    public static List<String> rowTexts(android.widget.ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        List<String> out = new ArrayList<>();
        collectVisible(row, out);
        return out;
    }

    private static void collectVisible(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectVisible(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The data the stand-in answers the demo user for a path, through a session of its own (as the app asks). */
    public static JsonElement server(String path, String... keyValues) {
        return serverAs(TEL, path, keyValues);
    }

    /** As server, for the given user (password PASSWORD). */
    public static JsonElement serverAs(String tel, String path, String... keyValues) {
        if (!sids.containsKey(tel)) {
            sids.put(tel, "");
            post(tel, "User/loginIn", "tel", tel, "password", PASSWORD);
        }
        return post(tel, path, keyValues);
    }

    private static JsonElement post(String tel, String path, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (!sids.get(tel).isEmpty()) {
                c.setRequestProperty("Cookie", "PHPSESSID=" + sids.get(tel));
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String cookie = c.getHeaderField("Set-Cookie");
            if (cookie != null && cookie.startsWith("PHPSESSID=")) {
                sids.put(tel, cookie.substring(10, cookie.indexOf(';')));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
