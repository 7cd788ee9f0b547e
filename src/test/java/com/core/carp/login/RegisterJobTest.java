/*
 * Covers registration, which the login screen leads to when the phone is not yet registered.
 * openRegister types the phone on a LoginNewActivity, follows the Intent it starts to
 * RegistSecondActivity, builds that screen and waits until the backend holds an SMS code for the
 * phone. The register screen has a code page and a password page. The tests check moving forward
 * with the right code, staying put with a wrong one, the voice-code button after the countdown,
 * and how back moves between the two pages. The first test also feeds the login result back to
 * MainActivity to see where the waiting turn-in goes.
 */
package com.core.carp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.security.Accounts;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** C2: an unregistered phone on the login screen leads to registration by SMS code, then to being logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        // Repeated before each test, because Robolectric gives each test a fresh application.
        Accounts.grantPermissions();
    }

    /** From the login screen to the register screen, which asks for the first code at once. */
    private Activity openRegister(String tel) {
        return openRegister(Robolectric.buildActivity(LoginNewActivity.class).setup().get(), tel);
    }

    private Activity openRegister(Activity login, String tel) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(tel);
        login.findViewById(R.id.btn_login_next).performClick();
        // For an unregistered phone, btn_login_next starts RegistSecondActivity instead of showing
        // the password field.
        Intent intent = AppTestSupport.nextStarted(login);
        assertEquals(RegistSecondActivity.class.getName(), intent.getComponent().getClassName());
        Activity register = Robolectric.buildActivity(RegistSecondActivity.class, intent).setup().get();
        // Returning only once a code exists lets callers read lastSmsCode(tel) straight away.
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(tel) != null);
        return register;
    }

    /** From the financial tab's turn-in, a new phone registers and is logged in on both sides; the turn-in goes on. */
    @Test
    public void registerWithTheSmsCodeLogsIn() {
        String tel = "13900007121";
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.r_btn_mine));
        // tv_login showing on the mine tab confirms the user starts logged out.
        assertTrue(main.findViewById(R.id.tv_login).isShown());
        AppTestSupport.click(main.findViewById(R.id.r_btn_financial));
        AppTestSupport.waitFor(() -> main.findViewById(R.id.main_turn_in) != null && main.findViewById(R.id.main_turn_in).isShown());
        AppTestSupport.click(main.findViewById(R.id.main_turn_in));
        IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        // Empties the application's record of started activities, so later reads see only what the
        // registration and the login result start.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        final Activity login = Robolectric.buildActivity(LoginNewActivity.class, toLogin.intent).setup().get();
        // The login activity built from toLogin.intent is passed in so that its result can be
        // handed back to main after registering.
        final Activity register = openRegister(login, tel);
        // The title reads 验证码 (code) on the first page and changes to 设置密码 (set password) on the
        // second.
        assertEquals("验证码", ((TextView) register.findViewById(R.id.title_center_text)).getText().toString());
        ((EditText) register.findViewById(R.id.register_yanzhencode)).setText(AppTestSupport.backend().lastSmsCode(tel));
        register.findViewById(R.id.next).performClick();
        AppTestSupport.waitFor(() -> register.findViewById(R.id.regist_pwd).isShown());
        assertEquals("设置密码", ((TextView) register.findViewById(R.id.title_center_text)).getText().toString());
        ((EditText) register.findViewById(R.id.regist_pwd)).setText("mypass123");
        register.findViewById(R.id.next2).performClick();
        // Finishing the register screen also finishes the login screen under it, and both must be
        // finishing before the checks run.
        AppTestSupport.waitFor(() -> register.isFinishing() && login.isFinishing());
        assertTrue(Accounts.loginAccepted(tel, "mypass123"));
        // logged in on the shopping side too: the mine tab and the financial tab follow
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.r_btn_financial).getVisibility());
        // a new user has no card: the waiting turn-in goes on to binding one
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(BindCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeStaysOnTheCodePage() {
        String tel = "13900007122";
        final Activity register = openRegister(tel);
        // Picks a code that cannot match the one sent: 000000, unless that is the real code, in
        // which case 111111.
        String wrong = "000000".equals(AppTestSupport.backend().lastSmsCode(tel)) ? "111111" : "000000";
        ((EditText) register.findViewById(R.id.register_yanzhencode)).setText(wrong);
        register.findViewById(R.id.next).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code shows 验证码错误 (wrong code) and keeps the code page, and the password page
        // never appears.
        assertTrue(register.findViewById(R.id.register_yanzhencode).isShown());
        assertFalse(register.findViewById(R.id.regist_pwd).isShown());
    }

    @Test
    public void afterTheCountdownAVoiceCodeCanBeAsked() {
        String tel = "13900007123";
        final Activity register = openRegister(tel);
        final TextView resend = register.findViewById(R.id.register_send_code);
        // hidden once the code has been sent and the countdown runs
        AppTestSupport.waitFor(() -> !resend.isShown());
        // Advances the main looper's clock by 61 seconds without real waiting, so a countdown
        // shorter than that runs out and the button shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isShown());
        // After the countdown the button offers 语音验证 (voice code), and clicking it is confirmed by
        // a toast.
        assertEquals("语音验证", resend.getText().toString());
        resend.performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("语音验证码已发送到您的手机，请注意查收", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheCodePageLeavesButOnThePasswordPageReturnsToTheCode() {
        String tel = "13900007124";
        final Activity register = openRegister(tel);
        ((EditText) register.findViewById(R.id.register_yanzhencode)).setText(AppTestSupport.backend().lastSmsCode(tel));
        register.findViewById(R.id.next).performClick();
        AppTestSupport.waitFor(() -> register.findViewById(R.id.regist_pwd).isShown());
        // On the password page, back returns to the code page and the activity stays open. A
        // second back, now on the code page, finishes the activity.
        register.onBackPressed();
        assertTrue(register.findViewById(R.id.register_yanzhencode).isShown());
        assertFalse(register.isFinishing());
        register.onBackPressed();
        assertTrue(register.isFinishing());
    }
}
