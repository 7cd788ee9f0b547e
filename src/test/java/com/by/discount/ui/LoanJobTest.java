/*
 * Tests the loan tab end to end. openLoanTab runs the splash until it has stored the nav link
 * under file_url/url_nav. It then starts the main shell, checks that the loan tab is shown, taps
 * it, and returns the X5 web view inside the loan fragment. One test checks that a logged-in
 * session's cookie reaches the cookie store for the loan page. The other drives the page's
 * WebViewClient directly, to see which links are handed off and which load in the page.
 */
package com.by.discount.ui;

import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.by.discount.ShopTestSupport;
import com.by.discount.util.SpUtils;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** B7: the loan tab, shown once the splash has stored the nav link from user/comLinks, with the page in the X5 web view. */
@RunWith(RobolectricTestRunner.class)
public class LoanJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        ShopTestSupport.startWithoutSession();
    }

    /** The splash stores the links, then the main shell opens its loan tab. */
    private static WebView openLoanTab(MainActivity[] mainOut) {
        // Setting up the splash only begins the link fetch; the wait below polls until the stored
        // link is non-empty, and only then is the main shell built and the loan tab expected to be
        // visible.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.waitFor(() -> !SpUtils.getString("file_url", "url_nav").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView loanTab = main.findViewById(R.id.r_btn_loan);
        assertEquals(View.VISIBLE, loanTab.getVisibility());
        assertEquals("借款", text(loanTab));
        AppTestSupport.click(loanTab);
        Fragment loan = main.getSupportFragmentManager().findFragmentByTag("LoanFragment");
        assertEquals("借款", text(loan.getView().findViewById(R.id.title)));
        // The activity leaves through the one-element array because the return value is the web
        // view; the second test needs the activity to read the intents it starts.
        mainOut[0] = main;
        return (WebView) ((ViewGroup) loan.getView().findViewById(R.id.layout_web)).getChildAt(0);
    }

    @Test
    public void loanTabShowsTheStoredLinkWithTheSession() {
        AppTestSupport.login("13800000000", "abc123456");
        WebView web = openLoanTab(new MainActivity[1]);
        assertEquals("http://m.shop.example/loan", web.getUrl());
        String cookie = CookieManager.getInstance().getCookie("http://m.shop.example/loan");
        // The cookie text is passed as the failure message, so a mismatch shows what was actually
        // stored.
        assertTrue(cookie, cookie.startsWith("PHPSESSID="));
    }

    @Test
    public void fileAndPhoneLinksLeaveThePageOtherLinksLoadInIt() {
        MainActivity[] main = new MainActivity[1];
        WebView web = openLoanTab(main);
        // The X5 view wraps a platform WebView as its first child, and that inner view is the one
        // whose WebViewClient the Robolectric shadow exposes.
        android.webkit.WebView page = (android.webkit.WebView) web.getChildAt(0);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // A pdf link, query included, is consumed (true) and handed off as a VIEW intent whose
        // data is the full link.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://m.shop.example/doc/contract.pdf?v=2"));
        Intent file = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals("http://m.shop.example/doc/contract.pdf?v=2", file.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(page, "tel:4001234567"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main[0]).getNextStartedActivity().getAction());

        // A plain page link is also consumed, yet the X5 view ends up on it, so the client itself
        // loads the link into the same view.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://m.shop.example/loan/apply"));
        assertEquals("http://m.shop.example/loan/apply", web.getUrl());
    }
}
