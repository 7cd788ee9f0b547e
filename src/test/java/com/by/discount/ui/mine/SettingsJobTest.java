/*
 * Robolectric tests of the settings screen, opened through the mine tab. A logged-in user's tap on
 * the password entry starts the password change screen, and the back button finishes settings. For
 * a guest the same tap starts the login screen instead.
 */
package com.by.discount.ui.mine;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.by.discount.ShopTestSupport;
import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.security.Change_pswActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** B10: settings, opened from the mine tab, leading to the change of the login password (C4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class SettingsJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        ShopTestSupport.startWithoutSession();
    }

    /**
     * The title is asserted here, so each test fails early if the mine tab's settings entry did
     * not open this screen.
     */
    private static SettingsActivity openSettings() {
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.r_btn_mine));
        AppTestSupport.click(main.findViewById(R.id.tv_settings));
        SettingsActivity settings = openNext(main);
        assertEquals("设置", text(settings.findViewById(R.id.title)));
        return settings;
    }

    @Test
    public void changePasswordOpensTheChangeScreen() {
        // A logged-in session is what makes the password entry go to the change screen rather than
        // to login.
        AppTestSupport.login("13800000000", "abc123456");
        SettingsActivity settings = openSettings();
        AppTestSupport.click(settings.findViewById(R.id.tv_update_pwd));
        assertEquals(Change_pswActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // Back finishes the settings screen.
        AppTestSupport.click(settings.findViewById(R.id.iv_back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void guestIsSentToLoginFirst() {
        // No login here, so the same tap must be redirected to the login screen.
        SettingsActivity settings = openSettings();
        AppTestSupport.click(settings.findViewById(R.id.tv_update_pwd));
        assertEquals(LoginNewActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }
}
