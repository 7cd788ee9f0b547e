/*
 * Covers the forgot-password flow on the login screen. openFromLogin takes a phone that the test
 * has already registered through AppTestSupport.register, types it on LoginNewActivity, follows
 * login_forget to ForgetPwdActivity and builds that screen from the started Intent. One test sends
 * and types the SMS code, then checks that only the new password is accepted afterwards. The other
 * checks that no code is sent while the new password is missing or too weak, by comparing the
 * backend's last code before and after the clicks.
 */
package com.core.carp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** C3: "forgot password" on the login screen resets the login password by SMS code and logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetLoginPasswordJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        // Repeated before each test, because Robolectric gives each test a fresh application.
        Accounts.grantPermissions();
    }

    private Activity openFromLogin(String tel) {
        final Activity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        login.findViewById(R.id.btn_login_next).performClick();
        // login_forget only shows once the phone step has been accepted, so the click waits for
        // it.
        AppTestSupport.waitFor(() -> login.findViewById(R.id.login_forget).isShown());
        login.findViewById(R.id.login_forget).performClick();
        Intent intent = AppTestSupport.nextStarted(login);
        assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
        // ForgetPwdActivity is built from the very Intent that was started, so the phone typed on
        // the login screen reaches this screen.
        return Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
    }

    @Test
    public void resetPasswordBySmsCodeAndLogIn() {
        String tel = "13900007131";
        AppTestSupport.register(tel, "before123");
        final Activity forget = openFromLogin(tel);
        EditText phone = forget.findViewById(R.id.forgot_passwd_tel);
        // The phone arrives pre-filled, grouped 3-4-4 with spaces, and cannot be edited.
        assertEquals("139 0000 7131", phone.getText().toString());
        assertFalse(phone.isEnabled());
        ((EditText) forget.findViewById(R.id.forgot_passwd_passwd)).setText("after123");
        forget.findViewById(R.id.forgot_passwd_send_code).performClick();
        // Polls until the backend holds a code for this phone. The button then shows a countdown
        // ending in 秒后重发 (resend after N seconds).
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(tel) != null);
        assertTrue(((TextView) forget.findViewById(R.id.forgot_passwd_send_code)).getText().toString().endsWith("秒后重发"));
        ((EditText) forget.findViewById(R.id.forgot_passwd_code)).setText(AppTestSupport.backend().lastSmsCode(tel));
        forget.findViewById(R.id.forgot_passwd_submit).performClick();
        // On success the screen finishes and shows 密码重置成功 (password reset). The user is left
        // logged in, and from then on only after123 is accepted.
        AppTestSupport.waitFor(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtils.isLoggedIn());
        assertTrue(Accounts.loginAccepted(tel, "after123"));
        assertFalse(Accounts.loginAccepted(tel, "before123"));
    }

    @Test
    public void codeIsOnlySentOnceANewPasswordIsTyped() {
        String tel = "13900007132";
        AppTestSupport.register(tel, "before123");
        Activity forget = openFromLogin(tel);
        // The code left by registration is kept, to show that the refused clicks below send no new
        // one.
        String registerCode = AppTestSupport.backend().lastSmsCode(tel);
        forget.findViewById(R.id.forgot_passwd_send_code).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.forgot_passwd_passwd)).setText("abc");
        forget.findViewById(R.id.forgot_passwd_send_code).performClick();
        // An empty new password gives 请输入新密码 (enter a new password). abc, which is shorter than 6
        // characters, gives the message that the password may not be all digits or shorter than 6.
        assertEquals("密码不能为纯数字或者少于6位!", ShadowToast.getTextOfLatestToast());
        // The last code is still the one from registration, so neither refused click reached the
        // backend.
        assertEquals(registerCode, AppTestSupport.backend().lastSmsCode(tel));
    }
}
