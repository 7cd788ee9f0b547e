/*
 * Follows a logged-out user from the financial tab's turn-in button through LoginNewActivity and
 * back. The login screen is built from the Intent that MainActivity started for a result. After a
 * successful login, the test hands the login activity's result code and Intent back to
 * MainActivity with receiveResult, and checks that MainActivity then starts TurnInCustomActivity.
 * The result is read only once the login screen is finishing.
 */
package com.core.carp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.by.discount.ui.MainActivity;
import com.by.discount.util.SpUtils;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.security.Accounts;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.lorrimex.stocks.util.CommonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** C1: the financial tab's turn-in asks a logged-out user to log in, then goes on to the turn-in page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        // Repeated before each test, because Robolectric gives each test a fresh application.
        Accounts.grantPermissions();
    }

    @Test
    public void loginFromTheFinancialTabGoesOnToTurnIn() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.r_btn_financial));
        // main_turn_in may not exist until the tab's content is in place, hence the null check
        // before isShown.
        AppTestSupport.waitFor(() -> {
            View turnIn = main.findViewById(R.id.main_turn_in);
            return turnIn != null && turnIn.isShown();
        });
        AppTestSupport.click(main.findViewById(R.id.main_turn_in));
        // The login is started for a result, so its outcome can be delivered back to MainActivity.
        IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginNewActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        final Activity login = Robolectric.buildActivity(LoginNewActivity.class, toLogin.intent).setup().get();
        // The password field stays hidden until btn_login_next accepts the phone.
        assertFalse(login.findViewById(R.id.login_psw).isShown());
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000000");
        login.findViewById(R.id.btn_login_next).performClick();
        AppTestSupport.waitFor(() -> login.findViewById(R.id.login_psw).isShown());
        ((EditText) login.findViewById(R.id.login_psw)).setText("abc123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen, with RESULT_OK as its result code.
        AppTestSupport.waitFor(login::isFinishing);

        assertTrue(CommonUtils.isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the second backend's session, from user/lyAuthLogin, is kept for its web pages
        assertTrue(SpUtils.getString("file_user_info", "user_info_cookie_value").contains("PHPSESSID"));
        // The login's result code and Intent are handed back to MainActivity by hand. MainActivity
        // answers that result by starting TurnInCustomActivity.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TurnInCustomActivity.class.getName(), next.getComponent().getClassName());
    }
}
