/*
 * Drives the trade-password setup screen under Robolectric against the backend that
 * AppTestSupport.backend prepares once for the class. Each test registers and logs in its own
 * number, so the account starts with no trade password. The shared submit step clears toasts,
 * fills both password fields and presses submit. The tests check the security screen's label
 * before and after saving, the two input rules, and the screen a year-account turn-out opens once
 * the password is set.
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
import com.core.carp.trade.MonthZCActivity;
import com.core.carp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** C5: setting the trade password from the security settings, its input rules, and where it goes next. */
@RunWith(RobolectricTestRunner.class)
public class SetTradePasswordJobTest {

    /**
     * Runs once before any test, because every test registers and logs in against this backend.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Runs before every test, so each activity built below starts with the permissions
     * Accounts.grantPermissions grants.
     */
    @Before
    public void permissions() {
        Accounts.grantPermissions();
    }

    private static void submit(Activity set, String password, String again) {
        // Clears earlier toasts, so getTextOfLatestToast reports only what this submission showed
        // and never a message left from a previous one.
        ShadowToast.reset();
        ((EditText) set.findViewById(R.id.edt_tradepsw)).setText(password);
        ((EditText) set.findViewById(R.id.edt_confirm_tradepsw)).setText(again);
        set.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void setTradePasswordFromSecuritySettings() {
        String tel = "13900007151";
        AppTestSupport.register(tel, "login123");
        AppTestSupport.login(tel, "login123");
        ActivityController<SecurityActivity> security = Robolectric.buildActivity(SecurityActivity.class).setup();
        TextView label = security.get().findViewById(R.id.tv_changetrdpsw);
        assertEquals("设置交易密码", label.getText().toString());
        // Tapping the row must start SetTrapPassword; its intent is then used to build that screen
        // with the same extras.
        security.get().findViewById(R.id.layout_sec_changetrade).performClick();
        Intent intent = AppTestSupport.nextStarted(security.get());
        assertEquals(SetTrapPassword.class.getName(), intent.getComponent().getClassName());
        final Activity set = Robolectric.buildActivity(SetTrapPassword.class, intent).setup().get();
        submit(set, "246810", "246810");
        // Saving completes in the background, so the test waits until the page finishes itself
        // before reading the toast.
        AppTestSupport.waitFor(set::isFinishing);
        assertEquals("设置交易密码成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the security screen makes it reload, and the same label view must
        // now read the change-password text.
        security.pause().resume();
        assertEquals("修改交易密码", label.getText().toString());
        // the stand-in now holds it: it is accepted as the old trade password
        String cookie = AppTestSupport.loginCookie(tel, "login123");
        assertEquals(1000, AppTestSupport.post("User/changeTradePass", cookie, "old_pass", "246810", "new_pass", "246810").optInt("code"));
    }

    @Test
    public void bothEntriesMustMatchAndHaveSixDigits() {
        AppTestSupport.register("13900007152", "login123");
        AppTestSupport.login("13900007152", "login123");
        Activity set = Robolectric.buildActivity(SetTrapPassword.class,
                new Intent().putExtra("isFromSecurityActivity", true)).setup().get();
        // Mismatch is checked before length: two different six-digit entries get the mismatch
        // toast.
        submit(set, "246810", "246811");
        assertEquals("两次输入的交易密码不一致", ShadowToast.getTextOfLatestToast());
        // Equal but five-digit entries pass the match check and fail the length rule.
        submit(set, "24681", "24681");
        assertEquals("请输入6位数交易密码", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit closes the page or sets the has_deal_passwd preference.
        assertFalse(set.isFinishing());
        assertFalse(PreferenceUtils.getBoolean(set, "has_deal_passwd"));
    }

    @Test
    public void afterAYearAccountTurnOutAskedForItTheTurnOutOpens() {
        AppTestSupport.register("13900007153", "login123");
        AppTestSupport.login("13900007153", "login123");
        // the extras AccountActionHandler.routeTurnOut passes for a year account without a trade password
        Intent fromTurnOut = new Intent().putExtra("isYearDetailTrunOut", true).putExtra("account_type", 15);
        final Activity set = Robolectric.buildActivity(SetTrapPassword.class, fromTurnOut).setup().get();
        submit(set, "135790", "135790");
        // The int extra 15 put above must come back as the String "15" on the MonthZCActivity
        // intent.
        Intent next = AppTestSupport.nextStarted(set);
        assertEquals(MonthZCActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("account_type"));
        assertTrue(set.isFinishing());
    }
}
