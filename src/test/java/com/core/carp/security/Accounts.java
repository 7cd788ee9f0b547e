package com.core.carp.security;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.core.carp.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test-only set-up for the account jobs: own users on the stand-in, granted permissions, the next started screen. */
public final class Accounts {

    private Accounts() {
    }

    /** The permissions the account screens ask for, granted as a user would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Registers tel with the stand-in the way the app does (SMS code, then User/regist). */
    public static void register(String tel, String password) {
        post("User/sendRegistSms", null, "tel", tel, "type", "1");
        post("User/regist", null, "tel", tel, "password", password, "sms_code", AppTestSupport.backend().lastSmsCode(tel));
    }

    /** Registers tel and sets its trade password. */
    public static void registerWithTradePassword(String tel, String password, String tradePassword) {
        register(tel, password);
        String cookie = loginCookie(tel, password);
        post("User/setTradePass", cookie, "password", tradePassword, "passwords", tradePassword);
    }

    /** Whether the stand-in accepts this login password for tel. */
    public static boolean loginAccepted(String tel, String password) {
        return post("User/loginIn", null, "tel", tel, "password", password).contains("\"code\":1000");
    }

    /** The session cookie ("PHPSESSID=...") of a fresh login. */
    public static String loginCookie(String tel, String password) {
        return send("User/loginIn", null, "tel", tel, "password", password).getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Posts a form to the stand-in, with the session cookie when given; returns the answer's body. */
    public static String post(String path, String cookie, String... kv) {
        try {
            return new String(send(path, cookie, kv).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpURLConnection send(String path, String cookie, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().url() + path).openConnection();
            c.setDoOutput(true);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append(form.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return c;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
