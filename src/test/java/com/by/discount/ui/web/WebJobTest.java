/*
 * Robolectric tests of the web page screen. The mine tab's help entry opens it on a URL ending in
 * the help route. Through the inner platform WebView's client, a tel link starts a dial intent, a
 * custom scheme starts a view intent, and an http link loads in the same view. The back button
 * steps back through web history before it finishes the screen. A message whose notice has no link
 * still opens the screen, which shows an empty-URL toast.
 */
package com.by.discount.ui.web;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.registerAndLogin;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.by.discount.ShopTestSupport;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.home.MessageActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** B11: the web page screen with its URL actions, opened from the mine tab's help entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class WebJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        ShopTestSupport.startWithoutSession();
    }

    @Test
    public void helpPageLoadsAndItsLinksAct() {
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.r_btn_mine));
        AppTestSupport.click(main.findViewById(R.id.tv_mine_help));
        WebActivity page = openNext(main);
        assertEquals("帮助中心", text(page.findViewById(R.id.title)));
        // The WebView is taken as the first child of layout_web.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        String help = web.getUrl();
        // The actual URL is given as the failure message, so a mismatch shows what was loaded.
        assertTrue(help, help.endsWith("/#/help"));

        // The wrapping WebView holds the platform WebView as its first child. The Robolectric
        // shadow, and through it the WebViewClient, are reached from that inner view.
        android.webkit.WebView inner = (android.webkit.WebView) web.getChildAt(0);
        WebViewClient client = shadowOf(inner).getWebViewClient();
        // Returning true means the client handled the tel link itself by starting a dial intent
        // rather than loading it.
        assertTrue(client.shouldOverrideUrlLoading(inner, "tel:4001234567"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(client.shouldOverrideUrlLoading(inner, "taobao://item.taobao.com/item.htm?id=1"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        // The shadow records history only through pushEntryToHistory, so entries are pushed to
        // give the back button something to go back to.
        shadowOf(inner).pushEntryToHistory(help);
        assertTrue(client.shouldOverrideUrlLoading(inner, "http://m.app.example/faq"));
        // The http link is also reported as handled, yet it loads in this same view, as the
        // wrapper's URL shows.
        assertEquals("http://m.app.example/faq", web.getUrl());
        shadowOf(inner).pushEntryToHistory("http://m.app.example/faq");
        // With history present, the first back makes one goBack call and keeps the screen open.
        // The second back, with nothing left to go back to, finishes the screen.
        AppTestSupport.click(page.findViewById(R.id.iv_back));
        assertEquals(1, shadowOf(inner).getGoBackInvocations());
        assertFalse(page.isFinishing());
        AppTestSupport.click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMessageWithoutALinkOnlyShowsAToast() {
        registerAndLogin("13900880007", "abc123456");
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.tv_message));
        MessageActivity messages = openNext(main);
        final RecyclerView list = messages.findViewById(R.id.rcv_message);
        // All three rows must be laid out before child 0 is read and tapped.
        AppTestSupport.waitFor(() -> list.getChildCount() == 3);
        assertEquals("注册成功", text(list.getChildAt(0).findViewById(R.id.tv_title)));
        AppTestSupport.click(list.getChildAt(0));
        // The started web screen is run so that the toast it shows for the missing URL can appear.
        openNext(messages);
        assertEquals("url不能为空", ShadowToast.getTextOfLatestToast());
    }
}
