/*
 * Covers changing the login password from the settings page: a success, a refusal on the screen, a
 * refusal from the server, and what happens when the session has already ended. open registers and
 * logs in a fresh user and reaches Change_pswActivity through the settings click, so every test
 * starts from the app's own intent. submit fills both fields and taps the button. Each test then
 * asks the backend directly, through Accounts.loginAccepted, which password it now accepts, since
 * a toast alone does not prove the change. Each test uses its own phone number, so the
 * registrations do not collide.
 */
package com.core.carp.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.by.discount.ui.MainActivity;
import com.by.discount.ui.mine.SettingsActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.util.CommonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** C4: changing the login password from the mine tab's settings, and what the screen does when it fails. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLoginPasswordJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        // Granted before each test, because the screens reached here ask for these permissions.
        Accounts.grantPermissions();
    }

    /** Logs tel in and opens the change screen the way the settings page does. */
    private Activity open(String tel, String password) {
        // Registering first gives the user a known password whichever test runs.
        AppTestSupport.register(tel, password);
        AppTestSupport.login(tel, password);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_update_pwd).performClick();
        Intent intent = AppTestSupport.nextStarted(settings);
        assertEquals(Change_pswActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Change_pswActivity.class, intent).setup().get();
    }

    private static void submit(Activity change, String oldPassword, String newPassword) {
        // Resetting the toasts makes getTextOfLatestToast report only what this submit caused, not
        // a toast left by an earlier step.
        ShadowToast.reset();
        ((EditText) change.findViewById(R.id.register_cellphone)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.log_in)).setText(newPassword);
        // The first field set takes the old password and the second the new one; the click sends
        // both.
        change.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void changeLoginPasswordFromSettings() {
        String tel = "13900007141";
        final Activity change = open(tel, "first123");
        submit(change, "first123", "second123");
        // The screen closes only after the server answers, so the test waits for it to finish
        // before reading the toast.
        AppTestSupport.waitFor(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Changing the password leaves the user logged in.
        assertTrue(CommonUtils.isLoggedIn());
        assertTrue(Accounts.loginAccepted(tel, "second123"));
    }

    @Test
    public void newPasswordMustDifferAndTheOldOneMustBeRight() {
        String tel = "13900007142";
        Activity change = open(tel, "first123");
        // An unchanged password is refused on the screen before any request, so its toast is there
        // at once.
        submit(change, "first123", "first123");
        assertEquals("新密码不能与旧密码一致", ShadowToast.getTextOfLatestToast());
        submit(change, "wrong123", "second123");
        // A wrong old password is caught by the server, so this toast arrives asynchronously and
        // has to be waited for.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // After both refusals the old password still works on the backend.
        assertTrue(Accounts.loginAccepted(tel, "first123"));
    }

    @Test
    public void endedSessionReopensMainLoggedOut() {
        String tel = "13900007143";
        Activity change = open(tel, "first123");
        // the server ends the app's session (as after a login elsewhere)
        HttpUrl server = HttpUrl.get(AppTestSupport.backend().url());
        // Every cookie the app holds for the backend is posted to User/logout, which ends that
        // session on the server while the app still counts itself logged in.
        for (Cookie cookie : LorriMexApp.component.getCookieManager().loadForRequest(server)) {
            AppTestSupport.post("User/logout", cookie.name() + "=" + cookie.value());
        }
        submit(change, "first123", "second123");
        // The next request fails for the ended session, so the screen starts MainActivity with
        // is_single_sign_on set and the app ends up logged out.
        Intent main = AppTestSupport.nextStarted(change);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_single_sign_on", false));
        assertFalse(CommonUtils.isLoggedIn());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The password change never went through.
        assertTrue(Accounts.loginAccepted(tel, "first123"));
    }
}
