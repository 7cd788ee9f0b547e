package com.by.discount.ui.web;

import static com.by.discount.ShopJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.by.discount.ui.MainActivity;
import com.by.discount.ui.home.MessageActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** B11: the web page screen with its URL actions, opened from the mine tab's help entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class WebJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void helpPageLoadsAndItsLinksAct() {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.r_btn_mine));
        tap(main.findViewById(R.id.tv_mine_help));
        WebActivity page = openNext(main);
        assertEquals("帮助中心", text(page.findViewById(R.id.title)));
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        String help = web.getUrl();
        assertTrue(help, help.endsWith("/#/help"));

        android.webkit.WebView inner = (android.webkit.WebView) web.getChildAt(0);
        WebViewClient client = shadowOf(inner).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(inner, "tel:4001234567"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(client.shouldOverrideUrlLoading(inner, "taobao://item.taobao.com/item.htm?id=1"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        shadowOf(inner).pushEntryToHistory(help);
        assertTrue(client.shouldOverrideUrlLoading(inner, "http://m.app.example/faq"));
        assertEquals("http://m.app.example/faq", web.getUrl());
        shadowOf(inner).pushEntryToHistory("http://m.app.example/faq");
        tap(page.findViewById(R.id.iv_back));
        assertEquals(1, shadowOf(inner).getGoBackInvocations());
        assertFalse(page.isFinishing());
        tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMessageWithoutALinkOnlyShowsAToast() {
        freshSession();
        registerAndLogin("13900880007", "abc123456");
        MainActivity main = startMain();
        tap(main.findViewById(R.id.tv_message));
        MessageActivity messages = openNext(main);
        final RecyclerView list = messages.findViewById(R.id.rcv_message);
        AppTestSupport.waitFor(() -> list.getChildCount() == 3);
        assertEquals("注册成功", text(list.getChildAt(0).findViewById(R.id.tv_title)));
        tap(list.getChildAt(0));
        openNext(messages);
        assertEquals("url不能为空", ShadowToast.getTextOfLatestToast());
    }
}
