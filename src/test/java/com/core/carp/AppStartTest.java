/*
 * Drives the app's start in Robolectric against the shared stub backend. One test checks what the
 * Application sets up. The others launch the splash screen from the launcher intent and follow the
 * screens it starts. Each flow test builds an activity, waits with nextStarted for the intent it
 * fires, then builds the next screen from that intent, so the chain of splash, guide and main is
 * walked as the system would walk it. The two later-start tests first log in through the login
 * screen and store the current guide version in preferences, which is expected to steer the splash
 * past the guide; they differ only in whether the stored phone number is still registered.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.by.discount.ui.GuideActivity;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.SplashActivity;
import com.by.discount.util.SpUtils;
import com.core.carp.utils.PreferenceUtils;

import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.db.DbHelper;
import com.lorrimex.stocks.util.AppStorage;
import com.lorrimex.stocks.util.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1 and A2: the application's start and the launcher screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs once before the class, so the backend exists and its URL is in the carp.backend
     * property before the app first reads it.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    private static Intent launcherIntent() {
        // Asks the package manager for the package's launch intent, so the test starts whichever
        // activity the manifest declares as launcher rather than naming SplashActivity itself.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.core.carp");
    }

    @Test
    public void applicationStartsItsServices() {
        LorriMexApp app = (LorriMexApp) RuntimeEnvironment.getApplication();
        assertSame(app, LorriMexApp.getInstance());
        assertNotNull(app.getComponent().getOkHttpClient());
        // The Application must have replaced the default uncaught-exception handler with its crash
        // handler.
        assertEquals("com.lorrimex.stocks.CrashHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        assertTrue(AppStorage.getLogsDir().isDirectory());
        assertTrue(LorriMexApp.imageLoader.isInited());
        assertNotNull(DbHelper.getRealm());
    }

    @Test
    public void firstRunShowsTheGuideThenMainWithTheLoanTab() {
        Intent launch = launcherIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Polls the main looper until the splash starts a screen; with no stored login and no
        // guide version, that screen must be the guide.
        Intent guide = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // user/comLinks from the stand-in is stored for the loan tab
        assertEquals("借款", SpUtils.getString("file_url", "url_nav_name"));
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btn_go).performClick();
        // Read without waiting, so the guide's button is expected to start the main screen within
        // performClick itself.
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RadioButton loanTab = mainActivity.findViewById(R.id.r_btn_loan);
        assertEquals(View.VISIBLE, loanTab.getVisibility());
        assertEquals("借款", loanTab.getText().toString());
    }

    @Test
    public void laterStartLogsTheStoredUserInSilentlyAndGoesToMain() {
        AppTestSupport.login("13800000000", "abc123456");
        // Storing GuideActivity.VERSION marks the current guide as already seen, so the splash
        // must go to main rather than to the guide.
        SpUtils.putInt("file_common", "guide_version", GuideActivity.VERSION);
        // the name shown is refreshed by the silent login
        PreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "name", "");
        // the user allowed the phone-state permission on the first run
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash's silent login must leave the app logged in and fill again the name that was
        // blanked above.
        assertTrue(CommonUtils.isLoggedIn());
        assertFalse(PreferenceUtils.getUserString(RuntimeEnvironment.getApplication(), "name").isEmpty());
    }

    @Test
    public void laterStartWhoseStoredLoginIsRefusedStillGoesToMain() {
        AppTestSupport.login("13800000000", "abc123456");
        SpUtils.putInt("file_common", "guide_version", GuideActivity.VERSION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // the stored number is not (any longer) registered: the silent login answers 该手机号尚未注册
        PreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "tel", "13900009901");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent main = nextStarted(splash);
        // A refused silent login must not keep the user on the splash: main is still the next
        // screen.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
