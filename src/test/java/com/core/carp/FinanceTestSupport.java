package com.core.carp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.by.discount.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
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

    /**
     * On an SMS pay page (code field register_yanzhencode, button register): a wrong code is refused
     * (验证码错误), then the code the stand-in issued to phone pays. The screen the page starts.
     */
    public static Intent payWithIssuedCode(Activity sms, String phone) {
        EditText code = sms.findViewById(R.id.register_yanzhencode);
        code.setText("000000".equals(AppTestSupport.backend().lastSmsCode(phone)) ? "111111" : "000000");
        sms.findViewById(R.id.register).performClick();
        AppTestSupport.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        code.setText(AppTestSupport.backend().lastSmsCode(phone));
        sms.findViewById(R.id.register).performClick();
        return AppTestSupport.nextStarted(sms);
    }

    /** Types the amount into a turn-out page and presses its button; answers the toast it shows, or null. */
    public static String submitTurnOut(View page, String money) {
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.edt_money)).setText(money);
        page.findViewById(R.id.btn_mybank_change).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        // a view is shown when it and every ancestor are visible: the walk checks the views below root
        if (root.isShown()) {
            collectVisible(root, out);
        }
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

    /** The data the stand-in answers the demo user for a path, through a session of its own (as the app asks). */
    public static JsonElement server(String path, String... keyValues) {
        return serverAs(TEL, path, keyValues);
    }

    /** As server, for the given user (password PASSWORD). */
    public static JsonElement serverAs(String tel, String path, String... keyValues) {
        if (!sids.containsKey(tel)) {
            sids.put(tel, AppTestSupport.loginCookie(tel, PASSWORD));
        }
        return JsonParser.parseString(AppTestSupport.body(AppTestSupport.send(path, sids.get(tel), keyValues))).getAsJsonObject().get("data");
    }

    /** Taps the list row titled title (its tv_title) and waits for the screen it opens. */
    public static Intent openRow(Activity page, android.widget.ListView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(AppTestSupport.text(rows.getChildAt(i), R.id.tv_title))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                return AppTestSupport.nextStarted(page);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A shown dialog that holds the view id, or null. */
    public static android.app.Dialog dialogWith(int id) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits for the view of the fragment of the given class inside a pager activity. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        final View[] view = new View[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** The stand-in's balance of the user's account of the given type. */
    public static BigDecimal balance(String tel, int type) {
        return new BigDecimal(AppTestSupport.backend().balance(tel, type));
    }

    /** The first WebView under a view. */
    public static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
