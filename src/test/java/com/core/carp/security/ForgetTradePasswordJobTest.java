/*
 * Covers resetting a forgotten trade password with an ID number and an SMS code, and the custody
 * pay password with a voice code. openFromChange registers a user with trade password 111111, logs
 * in and follows the change screen's forgot link, so the forgot screen gets the intent the app
 * builds. fill enters the ID number and the new password. The code is read from the backend's last
 * record for the user and typed in before submitting, and the result is checked on the backend
 * with ChangeTradePasswordJobTest.tradePasswordIs. SmsCodeSender is shared across the app, so a
 * countdown left by an earlier test must be ended before a new send.
 */
package com.core.carp.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.utils.SmsCodeSender;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C7: resetting a forgotten trade password (and the custody pay password) by ID number and code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetTradePasswordJobTest {

    /**
     * A well-formed ID number, used by the resets that are expected to succeed.
     */
    private static final String ID_CARD = "110101199001011237";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        Accounts.grantPermissions();
    }

    /** Logs in a user with a trade password and opens the forgot screen from the change screen's link. */
    private static Activity openFromChange(Class<? extends Activity> changeScreen, Class<? extends Activity> forgetScreen, String tel) {
        Accounts.registerWithTradePassword(tel, "login123", "111111");
        AppTestSupport.login(tel, "login123");
        Activity change = Robolectric.buildActivity(changeScreen).setup().get();
        change.findViewById(R.id.tv_forget_passwd).performClick();
        Intent intent = AppTestSupport.nextStarted(change);
        assertEquals(forgetScreen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(forgetScreen, intent).setup().get();
    }

    private static void fill(Activity forget, String idCard, String password) {
        ((EditText) forget.findViewById(R.id.edit_forgetTpwd)).setText(idCard);
        ((EditText) forget.findViewById(R.id.EditText0001)).setText(password);
    }

    /** The SMS sender is app-wide: an earlier send's countdown is ended so that this one goes out. */
    private static void endEarlierCountdown() {
        final SmsCodeSender sender = SmsCodeSender.getInstance();
        // countdown sits at 60 when nothing is counting, so any other value means an earlier send
        // is still running; setting it to 0 ends that countdown, and the wait lasts until it is
        // back at 60 and a new send can go out.
        if (sender.countdown != 60) {
            sender.countdown = 0;
            AppTestSupport.waitFor(() -> sender.countdown == 60);
        }
    }

    @Test
    public void resetTradePasswordBySmsCode() {
        String tel = "13900007171";
        final Activity forget = openFromChange(ChangeTrdActivity.class, Forgettradpassactivity.class, tel);
        // The screen shows the user's number with the middle four digits masked.
        assertEquals("139****7171", ((TextView) forget.findViewById(R.id.tv_phone)).getText().toString());
        fill(forget, ID_CARD, "444444");
        endEarlierCountdown();
        // button2 sends the code; the wait below covers its request reaching the backend.
        forget.findViewById(R.id.button2).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(tel) != null);
        ((EditText) forget.findViewById(R.id.EditText01)).setText(AppTestSupport.backend().lastSmsCode(tel));
        // button1 submits the ID number, the new password and the code together.
        forget.findViewById(R.id.button1).performClick();
        AppTestSupport.waitFor(forget::isFinishing);
        assertEquals("设置交易密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ChangeTradePasswordJobTest.tradePasswordIs(tel, "login123", "444444"));
    }

    @Test
    public void resetCustodyPayPasswordByVoiceCode() {
        String tel = "13900007172";
        final Activity forget = openFromChange(ChangeCGTrdActivity.class, ForgetCGtradpassactivity.class, tel);
        fill(forget, ID_CARD, "555555");
        // The voice-code link is used instead of the SMS button; the voice layout showing while
        // the other layout is hidden confirms the voice path was taken.
        forget.findViewById(R.id.yuyincode).performClick();
        AppTestSupport.waitFor(() -> forget.findViewById(R.id.yuyinlayout).isShown());
        assertFalse(forget.findViewById(R.id.voice_LinearLayout1).isShown());
        ((EditText) forget.findViewById(R.id.EditText01)).setText(AppTestSupport.backend().lastSmsCode(tel));
        // The code typed above is again the backend's last one recorded for this number.
        forget.findViewById(R.id.button1).performClick();
        AppTestSupport.waitFor(forget::isFinishing);
        assertEquals("设置支付密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ChangeTradePasswordJobTest.tradePasswordIs(tel, "login123", "555555"));
    }

    @Test
    public void idNumberIsCheckedBeforeSendingAndSubmitting() {
        String tel = "13900007173";
        Activity forget = openFromChange(ChangeTrdActivity.class, Forgettradpassactivity.class, tel);
        // An empty ID number is refused before any code is sent.
        fill(forget, "", "444444");
        forget.findViewById(R.id.button2).performClick();
        assertEquals("身份证号不能为空!", ShadowToast.getTextOfLatestToast());
        // A five-character ID number is refused on submit even with a code and password filled in,
        // and the stored trade password stays 111111.
        fill(forget, "12345", "444444");
        ((EditText) forget.findViewById(R.id.EditText01)).setText("123456");
        forget.findViewById(R.id.button1).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        assertTrue(ChangeTradePasswordJobTest.tradePasswordIs(tel, "login123", "111111"));
    }
}
