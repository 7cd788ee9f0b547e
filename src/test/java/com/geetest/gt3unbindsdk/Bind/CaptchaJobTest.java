/*
 * Assembles a captcha bind session by hand, wiring GT3GeetestUtilsBind to a recording host
 * listener and a GtDialog, then plays the page's part by calling the JavaScript interface object
 * the dialog registers on its WebView. The host listener appends each callback to a list as it
 * arrives, so tests assert on the exact order of events. One test follows a ready-then-pass flow
 * that ends with the dialog closing; the other follows an error report that is shown in the dialog
 * before it closes.
 */
package com.geetest.gt3unbindsdk.Bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lorrimex.stocks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** K5: the captcha dialog opened as the GT3 bind session would, driven through its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaJobTest {

    /** The host app's listener: records what it hears. */
    static final class HostListener implements GT3GeetestBindListener {
        /**
         * Every callback appends one entry here, in arrival order.
         */
        final List<String> heard = new ArrayList<>();

        public void gt3DialogReady() {
            heard.add("ready");
        }

        public void gt3GeetestStatisticsJson(String json) {
            heard.add("stats " + json);
        }

        public void gt3DialogOnError(String error) {
            heard.add("error " + error);
        }

        public boolean gt3SetIsCustom() {
            return true;
        }

        public void gt3GetDialogResult(boolean success, String result) {
            heard.add("result " + success + " " + result);
        }

        public void gt3GetDialogResult(String result) {
            heard.add("result " + result);
        }

        public void gt3CloseDialog(int num) {
            heard.add("close " + num);
        }
    }

    private GT3GeetestUtilsBind bind;
    private HostListener host;

    /** Opens a session: the dialog shown in the activity, the page loaded with the server's config. */
    private GtDialog.JsInterface open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new HostListener();
        bind = new GT3GeetestUtilsBind();
        bind.gtListener = host;
        bind.dialog = new GtDialog(activity);
        // Events from the page go through this listener to bind and on to host via
        // bind.gtListener, as the tests' assertions show.
        bind.dialog.setGtListener(new GeetestBindListener(bind));
        bind.dialog.show();
        // applyConfig loads the page with the key and challenge, which the first test finds in the
        // loaded URL's query.
        bind.dialog.applyConfig(new GeetestConfig("gt-key", "challenge-1", "", "[static.geetest.com]",
                "embed", "3.0", 0), 10000);
        assertSame(bind.dialog, ShadowDialog.getLatestDialog());
        // The object registered under the name JSInterface is taken from the WebView's shadow so
        // tests can call it as the page would.
        return (GtDialog.JsInterface) shadowOf(bind.dialog.webView).getJavascriptInterface("JSInterface");
    }

    @Test
    public void pageReadyThenPassedReachesTheHost() {
        GtDialog.JsInterface js = open();
        assertTrue(shadowOf(bind.dialog.webView).getLastLoadedUrl().contains("gt=gt-key&challenge=challenge-1"));

        js.gtReady();
        // gtReady yields two callbacks: ready, then a statistics JSON with load_result 1 and an
        // empty error code.
        assertEquals("[ready, stats {\"load_result\":\"1\",\"error_code\":\"\"}]", host.heard.toString());

        js.gtCallBack("1", "{\"geetest_validate\":\"v1\"}", "");
        // Index 2 is the entry after ready and stats; the first argument 1 arrives as success
        // true, with the validate JSON passed on unchanged.
        assertEquals("result true {\"geetest_validate\":\"v1\"}", host.heard.get(2));
        // The dialog is not closed at once; one second of looper time lets the delayed dismissal
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bind.dialog.isShowing());
    }

    @Test
    public void pageErrorShowsTheCodeThenCloses() {
        GtDialog.JsInterface js = open();
        js.gt3Error("{\"user_error\":\"网络不给力\",\"error_code\":\"204u\"}");
        // The host hears the code without its trailing letter: 204u becomes 204, which the dialog
        // also shows.
        assertEquals("error 204", host.heard.get(0));
        assertEquals("204", ((TextView) bind.dialog.findViewById(R.id.tv_test_geetest_cord)).getText().toString());
        assertEquals("请求超时，请稍后重试", ((TextView) bind.dialog.findViewById(R.id.gt3_ot_tv1)).getText().toString());
        // This close is awaited by polling rather than by moving the looper on a fixed time.
        com.core.carp.AppTestSupport.waitFor(() -> !bind.dialog.isShowing());
    }
}
