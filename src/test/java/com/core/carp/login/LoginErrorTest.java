/*
 * Drives LoginNewActivity through its failure cases. Each test gets a fresh login screen from
 * openLogin, enters a phone with enterPhone, and may submit a password with tryPassword.
 * tryPassword clears earlier toasts and then waits for either a toast or a dialog, so each check
 * reads only what that attempt produced. The wrong-password case registers a real account and
 * makes five attempts, expecting four toasts and then a lock dialog.
 */
package com.core.carp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.security.Accounts;
import com.lorrimex.stocks.util.CommonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C1 error paths: what the login screen shows for a bad phone, a short or wrong password and a locked account. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorTest {

    /**
     * Rebuilt before each test by openLogin, so no screen state carries over from one test to the
     * next.
     */
    private Activity login;

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void openLogin() {
        Accounts.grantPermissions();
        login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
    }

    private void enterPhone(String tel) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        login.findViewById(R.id.btn_login_next).performClick();
    }

    private void tryPassword(String password) {
        // Resetting first stops a toast from an earlier attempt from ending the wait below or
        // passing the assertions after it.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_psw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Either outcome ends the wait: errors arrive as toasts, and the lock arrives as a dialog.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void invalidPhoneIsRefusedOnTheScreen() {
        enterPhone("12345678901");
        // 12345678901 is refused by the screen's own phone check, so the password field never
        // appears.
        assertEquals(login.getString(R.string.mobile_no_checked), ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.login_psw).isShown());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        enterPhone("13800000000");
        AppTestSupport.waitFor(() -> login.findViewById(R.id.login_psw).isShown());
        // abc has 3 characters, under the minimum of 6, and the screen stays open afterwards.
        tryPassword("abc");
        assertEquals("密码必须大于或等于6位数", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheFifthLocksWithADialog() {
        String tel = "13900007111";
        AppTestSupport.register(tel, "right123");
        enterPhone(tel);
        AppTestSupport.waitFor(() -> login.findViewById(R.id.login_psw).isShown());
        // Each of the first four wrong attempts gets the 密码错误 (wrong password) toast.
        for (int i = 0; i < 4; i++) {
            tryPassword("wrong123");
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        }
        tryPassword("wrong123");
        // The fifth attempt shows no toast at all, only the lock dialog, which is why tryPassword
        // also stops waiting on a dialog.
        assertNull(ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("密码错误次数过多，账户已锁定，请找回密码或联系客服",
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals("知道了", ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
        // Dismissing with 知道了 (got it) closes the dialog, but the user stays logged out on the
        // login screen.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(CommonUtils.isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
