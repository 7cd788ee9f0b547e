/*
 * Drives the splash screen ImageActivity under Robolectric against the shared test backend in two
 * states: with a stored start ad plus saved login, and with neither. Before each test builds the
 * activity, the backend is set up once for the class and the phone-state permission is granted.
 * The assertions read the next started intent and the finishing flag from the activity's shadow.
 * In the ad case, time is moved on by idling the main looper, so the countdown is checked without
 * real waiting.
 */
package com.core.carp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A4: the ad splash, with the start ad and the login a returning user has stored. */
@RunWith(RobolectricTestRunner.class)
public class AdSplashJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void phoneStateGranted() {
        // Runs before each test, so the permission is already held when the activity is created
        // inside the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void adShowsCountdownAndItsTapOpensMainOnceLoggedIn() {
        // The ad photo and target are stored through saveStartAd, apart from the plain string
        // store that holds the login below.
        PreferenceUtils.saveStartAd(RuntimeEnvironment.getApplication(), "start_ad_photo", "http://img.shop.example/ad/start.jpg");
        PreferenceUtils.saveStartAd(RuntimeEnvironment.getApplication(), "start_ad_url", "http://m.shop.example/act/start");
        PreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "tel", "13900007001");
        PreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "password", "abc123456");

        // setup() drives create, start and resume; idling the main looper afterwards flushes
        // posted work so the countdown label shows its first value.
        final ImageActivity splash = Robolectric.buildActivity(ImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3S 跳过", ((TextView) splash.findViewById(R.id.tv_count_down)).getText().toString());
        // waitFor re-runs this lambda until it returns true, so the tap is repeated on each poll;
        // peek leaves the intent queued for the next line to take.
        AppTestSupport.waitFor(() -> {
            splash.findViewById(R.id.img_AD).performClick();
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isFromStartAd", false));
        // Opening main from the ad does not finish the splash; only the countdown does, as checked
        // below.
        assertFalse(splash.isFinishing());

        // Three seconds of looper time matches the 3S label; afterwards the splash is finishing
        // and has started nothing more, so main was opened once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutAdOrLoginTheSplashGoesStraightToMain() {
        final ImageActivity splash = Robolectric.buildActivity(ImageActivity.class).setup().get();
        // With nothing stored the splash finishes by itself; isFinishing is polled rather than the
        // looper being moved on by a fixed time.
        AppTestSupport.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
