package com.core.carp.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.login.RegistSecondActivity;
import com.lorrimex.stocks.util.CommonUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Test-only set-up for the bank, custody, coupon, address and pocket jobs: own users and a look at the stand-in's state. */
public final class UserSetup {

    private UserSetup() {
    }

    /** Registers a new user through the app's registration screen (SMS code, then password); the app is logged in after. */
    public static void registerInApp(final String phone, String password) {
        Intent i = new Intent().putExtra("phoneNum", phone).putExtra("sms_type", "1");
        final Activity a = Robolectric.buildActivity(RegistSecondActivity.class, i).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(phone) != null);
        ((EditText) a.findViewById(R.id.register_yanzhencode)).setText(AppTestSupport.backend().lastSmsCode(phone));
        a.findViewById(R.id.next).performClick();
        AppTestSupport.waitFor(() -> a.findViewById(R.id.regist_three_pwd).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.regist_pwd)).setText(password);
        a.findViewById(R.id.next2).performClick();
        AppTestSupport.waitFor(() -> CommonUtils.isLoggedIn() && a.isFinishing());
    }

    /** Registers a user, sets its trade password and binds it a card with a branch, as the bind-card screens do. */
    public static void registerWithCard(String phone, String password, String tradePassword, String name, String idCard,
            String bankId, String cardNo) {
        AppTestSupport.register(phone, password);
        String cookie = AppTestSupport.loginCookie(phone, password);
        AppTestSupport.post("User/setTradePass", cookie, "password", tradePassword, "passwords", tradePassword);
        AppTestSupport.post("Userbank/bankBind", cookie, "name", name, "card_id", idCard, "bank_id", bankId, "bank_no", cardNo, "binding_tel", phone);
        AppTestSupport.post("Userbank/bankBindNext", cookie, "open_bank", "营业部", "city_id", "110100");
    }

    /** What the stand-in now answers to a request of this user: the "data" of its answer (or the answer when it failed). */
    public static JSONObject data(String phone, String password, String path, String... kv) {
        JSONObject answer = AppTestSupport.post(path, AppTestSupport.loginCookie(phone, password), kv);
        JSONObject data = answer.optJSONObject("data");
        return data != null ? data : answer;
    }

    /** The custody form page the app loaded into its WebView, submitted as the page does, then with the user's entries; returns the bank's answer page. */
    public static String submitCustodyForm(String loadedPage, String... entries) {
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("action='([^']*)'").matcher(loadedPage);
        if (!action.find()) {
            throw new AssertionError("no form in " + loadedPage);
        }
        java.util.List<String> fields = new java.util.ArrayList<>();
        java.util.regex.Matcher input = java.util.regex.Pattern.compile("name='([^']*)' value='([^']*)'").matcher(loadedPage);
        while (input.find()) {
            fields.add(input.group(1));
            fields.add(android.text.Html.fromHtml(input.group(2)).toString());
        }
        String path = action.group(1).substring(AppTestSupport.backend().url().length());
        String form = AppTestSupport.body(AppTestSupport.send(path, null, fields.toArray(new String[0])));
        if (!form.contains("<form")) {
            return form;
        }
        fields.addAll(java.util.Arrays.asList(entries));
        return AppTestSupport.body(AppTestSupport.send(path, null, fields.toArray(new String[0])));
    }

    /** The next screen the activity started (skipping permission requests), waiting for it. */
    public static Intent nextScreen(final Activity from) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }
}
