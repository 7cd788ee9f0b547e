/*
 * Tests the mine tab with and without a session. Each test starts with no session, opens the main
 * shell, and taps the mine tab button. The logged-in tests check the masked phone shown as
 * nickname, the version line, and logout through the confirm dialog. They also check the wallet,
 * help, service phone and update entries. The guest test checks that entries needing an account
 * open the login screen instead.
 */
package com.by.discount.ui;

import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.by.discount.ShopTestSupport;
import com.by.discount.ui.web.WebActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.core.carp.login.LoginNewActivity;
import com.lorrimex.stocks.util.CommonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** B8: the mine tab: login state, logout through LogoutDialog, entries, update check, service phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MineJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        // The guest test would otherwise inherit the login of an earlier test, because the session
        // cookie outlives a test.
        ShopTestSupport.startWithoutSession();
    }

    private static MainActivity openMineTab() {
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.r_btn_mine));
        return main;
    }

    @Test
    public void loggedInUserSeesTheAccountAndLogsOut() {
        AppTestSupport.login("13800000000", "abc123456");
        final MainActivity main = openMineTab();
        // The nickname is the login phone with its middle four digits masked.
        assertEquals("138****0000", text(main.findViewById(R.id.tv_nickname)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        // The expected text is built with the same version helper the screen uses, so this check
        // follows any version change.
        assertEquals("当前版本V" + com.by.discount.util.DeviceUtils.getVersionName(main), text(main.findViewById(R.id.tv_version)));

        AppTestSupport.click(main.findViewById(R.id.tv_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppTestSupport.click(confirm.findViewById(R.id.btn_logout));
        // Logout goes over the network, so the test waits for the login prompt to come back before
        // it checks the toast, the dialog and the stored login state.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        assertFalse(CommonUtils.isLoggedIn());
        assertEquals(View.GONE, main.findViewById(R.id.tv_nickname).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void entriesOpenTheirPages() {
        AppTestSupport.login("13800000000", "abc123456");
        final MainActivity main = openMineTab();

        // the wallet link comes with user/UserCenter, requested when the tab opens: tapped until it has come
        final Intent[] opened = new Intent[1];
        // Each pass clicks and then reads the next started intent. A click before user/UserCenter
        // has answered starts nothing and yields null, so the wait keeps polling. The intent is
        // stored in the array because a lambda cannot assign a local variable.
        AppTestSupport.waitFor(() -> {
            AppTestSupport.click(main.findViewById(R.id.layout_wallet));
            return (opened[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        Intent wallet = opened[0];
        assertEquals(WebActivity.class.getName(), wallet.getComponent().getClassName());
        // open_id comes from a fresh User/loginIn call with the same credentials, and the test
        // expects it to equal the one appended to the wallet link.
        String openId = FinanceTestSupport.server("User/loginIn", "tel", "13800000000", "password", "abc123456")
                .getAsJsonObject().get("open_id").getAsString();
        assertEquals("http://m.app.example/wallet?open_id=" + openId, wallet.getStringExtra("url"));

        AppTestSupport.click(main.findViewById(R.id.tv_mine_help));
        assertEquals("帮助中心", nextStarted(main).getStringExtra("title"));

        AppTestSupport.click(main.findViewById(R.id.layout_service));
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        AppTestSupport.click(main.findViewById(R.id.layout_update));
        // The update check is asynchronous, so the wait ends only when its toast text appears.
        AppTestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestEntriesAskForLogin() {
        MainActivity main = openMineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        // Favourites and wallet both need an account, so for a guest each tap opens the login
        // screen instead of its page.
        AppTestSupport.click(main.findViewById(R.id.tv_mine_favor));
        assertEquals(LoginNewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        AppTestSupport.click(main.findViewById(R.id.layout_wallet));
        assertEquals(LoginNewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
