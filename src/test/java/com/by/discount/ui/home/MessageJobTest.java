/*
 * Robolectric tests of the message centre, reached from the home tab's message entry. The backend
 * is set up once per class, and every test begins from startWithoutSession. A user who registers
 * and logs in sees three notices in a fixed order, each with a time. Tapping the second notice
 * opens a web screen whose WebView holds that notice's page. A guest who taps the same entry gets
 * a login screen started instead.
 */
package com.by.discount.ui.home;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.registerAndLogin;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.by.discount.ShopTestSupport;
import com.by.discount.model.bean.NoticeBean;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.home.adapter.NoticeAdapter;
import com.by.discount.ui.web.WebActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.login.LoginNewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B6: the message centre, opened from the home tab, each message opening its web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MessageJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        ShopTestSupport.startWithoutSession();
    }

    @Test
    public void messagesListAndOneOpensItsPage() {
        registerAndLogin("13900880003", "abc123456");
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.tv_message));
        MessageActivity messages = openNext(main);
        assertEquals("消息中心", text(messages.findViewById(R.id.title)));
        final RecyclerView list = messages.findViewById(R.id.rcv_message);
        // Both counts must reach 3. The adapter count can reach 3 before any rows are laid out,
        // and getChildAt(1) below needs the second row to exist. The tall screen qualifier on the
        // class lets all three rows be laid out at once.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        // The titles come from the adapter's items rather than from the row views, so the
        // assertion checks the order of the data itself.
        for (NoticeBean.ListBean n : ((NoticeAdapter) list.getAdapter()).getItems()) {
            titles.add(n.getTitle());
        }
        assertEquals(Arrays.asList("注册成功", "春节期间到账时间说明", "系统升级公告"), titles);
        // Child 1 is the second notice; its time is expected as the full date-and-time text.
        assertEquals("2025-01-20 10:00:00", text(list.getChildAt(1).findViewById(R.id.tv_time)));

        // Tapping the row starts the web screen, and openNext runs that started screen so its
        // views can be read.
        AppTestSupport.click(list.getChildAt(1));
        WebActivity page = openNext(messages);
        // The page's WebView is taken as the first child of layout_web rather than looked up by
        // id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        assertEquals("http://m.app.example/notice/2", web.getUrl());
    }

    @Test
    public void guestIsSentToLoginInsteadOfTheMessages() {
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.tv_message));
        // nextStarted only reads the intent the main screen started; the login screen itself is
        // never run.
        Intent next = nextStarted(main);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
