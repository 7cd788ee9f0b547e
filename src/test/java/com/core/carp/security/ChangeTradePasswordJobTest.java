/*
 * Covers changing the six-digit trade password on ChangeTrdActivity and on its twin
 * ChangeCGTrdActivity, plus the checks the screen makes before and after asking the server. Each
 * test registers a fresh user with trade password 111111 through Accounts and logs in. It then
 * submits through the shared submit helper and confirms on the backend which trade password is
 * stored. submit and tradePasswordIs are package-visible, so ForgetTradePasswordJobTest reuses
 * them.
 */
package com.core.carp.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C6: changing the trade password (and its custody twin), and the rules the screen checks. */
@RunWith(RobolectricTestRunner.class)
public class ChangeTradePasswordJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        Accounts.grantPermissions();
    }

    static void submit(Activity change, String oldPassword, String newPassword) {
        // Clearing toasts first lets each assertion see only the toast raised by this submit.
        ShadowToast.reset();
        ((EditText) change.findViewById(R.id.change_oldptrd)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.change_newtrd)).setText(newPassword);
        change.findViewById(R.id.submit_bt).performClick();
    }

    /** Whether the stand-in holds this trade password for tel. */
    static boolean tradePasswordIs(String tel, String login, String trade) {
        // A fresh login cookie is taken, so the check does not go through the app's session.
        String cookie = AppTestSupport.loginCookie(tel, login);
        // The check asks the backend to change trade into trade itself; a code of 1000 is taken as
        // proof that trade is the stored password, and the stored value is the same either way.
        return AppTestSupport.post("User/changeTradePass", cookie, "old_pass", trade, "new_pass", trade).optInt("code") == 1000;
    }

    @Test
    public void changeTradePasswordFromSecuritySettings() {
        String tel = "13900007161";
        Accounts.registerWithTradePassword(tel, "login123", "111111");
        AppTestSupport.login(tel, "login123");
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // Reaching the screen from the security page also checks that this row starts
        // ChangeTrdActivity.
        security.findViewById(R.id.layout_sec_changetrade).performClick();
        Intent intent = AppTestSupport.nextStarted(security);
        assertEquals(ChangeTrdActivity.class.getName(), intent.getComponent().getClassName());
        final Activity change = Robolectric.buildActivity(ChangeTrdActivity.class, intent).setup().get();
        submit(change, "111111", "222222");
        AppTestSupport.waitFor(change::isFinishing);
        assertEquals("修改交易密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(tradePasswordIs(tel, "login123", "222222"));
    }

    @Test
    public void custodyTwinChangesItToo() {
        String tel = "13900007162";
        Accounts.registerWithTradePassword(tel, "login123", "111111");
        AppTestSupport.login(tel, "login123");
        // The custody twin is built directly, without a launching intent.
        final Activity change = Robolectric.buildActivity(ChangeCGTrdActivity.class).setup().get();
        submit(change, "111111", "333333");
        AppTestSupport.waitFor(change::isFinishing);
        assertEquals("修改交易密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(tradePasswordIs(tel, "login123", "333333"));
    }

    @Test
    public void sixDigitsEachAWrongOldOneAndNoRepeat() {
        String tel = "13900007163";
        Accounts.registerWithTradePassword(tel, "login123", "111111");
        AppTestSupport.login(tel, "login123");
        Activity change = Robolectric.buildActivity(ChangeTrdActivity.class).setup().get();
        // A five-digit old password, then a five-digit new one, then an unchanged one are each
        // refused on the screen, so their toasts are there right after the click.
        submit(change, "11111", "222222");
        assertEquals("请输入6位数字的原交易密码", ShadowToast.getTextOfLatestToast());
        submit(change, "111111", "22222");
        assertEquals("请输入6位数字的新交易密码", ShadowToast.getTextOfLatestToast());
        submit(change, "111111", "111111");
        assertEquals("新密码不能与旧密码一致", ShadowToast.getTextOfLatestToast());
        submit(change, "999999", "222222");
        // The wrong old password is the one case the server has to judge, so its toast is awaited.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原交易密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // None of the four attempts changed the stored password.
        assertTrue(tradePasswordIs(tel, "login123", "111111"));
    }
}
