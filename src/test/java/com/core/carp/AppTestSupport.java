package com.core.carp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.by.discount.ui.SplashActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.server.BackendStub;

/** One backend stand-in for the whole test run (the app reads carp.backend once), and a wait for the app's background work. */
public final class AppTestSupport {

    private static BackendStub backend;

    private AppTestSupport() {
    }

    public static synchronized BackendStub backend() {
        if (backend == null) {
            try {
                backend = BackendStub.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("carp.backend", backend.url());
        }
        return backend;
    }

    /** Starts the launcher screen as the system does; waits for the screen it opens and the web addresses it loads. */
    public static Intent startApp() {
        final android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        final Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage("com.core.carp")).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null)
                && PreferenceUtils.getWebUrlWithCunFlag(app, "grade_rule").startsWith("http"));
        return next[0];
    }

    /** Logs in through the app's own login screen, as a user would. */
    public static void login(String tel, String password) {
        final Activity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        click(login.findViewById(R.id.btn_login_next));
        waitFor(() -> login.findViewById(R.id.layout_login_page).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.login_psw)).setText(password);
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> CommonUtils.isLoggedIn() && login.isFinishing());
        // what the login screen started (its permission request) is not the caller's business
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Taps a view and lets the main looper run. ButterKnife's click listeners ignore taps until a
     * posted runnable re-enables them, so every tap must be followed by the looper running.
     */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a finger gives it: down and up at one place. */
    public static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A finger drags a picker wheel up by one row and lifts; waits until the wheel has settled. */
    public static void dragOneRow(View wheel) {
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 10, 60, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 10, 60, 0));
        final long until = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds, letting network replies and timers arrive. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen (or other intent) the activity starts next. */
    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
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

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** Posts a form to the stand-in as the app does, with a session cookie ("PHPSESSID=...") when given; the connection holds its answer. */
    public static HttpURLConnection send(String path, String cookie, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + path).openConnection();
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
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The body of the stand-in's answer. */
    public static String body(HttpURLConnection c) {
        try {
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form (send) and returns the answer, with the session it opens under "cookie". */
    public static JSONObject post(String path, String cookie, String... kv) {
        try {
            HttpURLConnection c = send(path, cookie, kv);
            JSONObject answer = new JSONObject(body(c));
            String session = c.getHeaderField("Set-Cookie");
            return session == null ? answer : answer.put("cookie", session.split(";")[0]);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The session cookie ("PHPSESSID=...") of a fresh login on the stand-in. */
    public static String loginCookie(String tel, String password) {
        return post("User/loginIn", null, "tel", tel, "password", password).optString("cookie");
    }

    /** Registers tel with the stand-in the way the app does (SMS code, then User/regist), without logging the app in. */
    public static void register(String tel, String password) {
        post("User/sendRegistSms", null, "tel", tel, "type", "1");
        post("User/regist", null, "tel", tel, "password", password, "sms_code", backend().lastSmsCode(tel));
    }
}
