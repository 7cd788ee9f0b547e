/*
 * Covers the splash start with its guide pages, and the chain of guide dialogs. The first two
 * tests show that leaving the guide, either from GuideActivity or from the pager adapter's last
 * page, starts the main screen and makes the next splash skip the guide. The dialog tests show
 * each dialog under the tag "guide", and shown idles the main looper before looking that tag up,
 * so it returns whichever dialog replaced the previous one. Timed steps are driven with idleFor,
 * which moves the main looper's clock forward and runs what comes due.
 */
package com.core.carp.guide;

import static com.core.carp.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.home.MemberActivity;
import com.core.carp.login.LoginNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** A4: the other start (splash, guide pages) and the guide dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void firstStartShowsTheGuideOnceThenMain() {
        // On a fresh start the splash sends the user to the guide.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Built directly, since its intent carries nothing the guide needs.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The third page is the last one, and its start button is reached through pageViews.
        pager.setCurrentItem(2);
        // Start starts the main screen and finishes the guide.
        guide.pageViews.get(2).findViewById(R.id.iv_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second splash goes straight to main, because leaving the guide was recorded.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void pagerAdapterLastPageLeavesTheGuideForGood() {
        // A plain host shows GuidePagerAdapter working without GuideActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(host);
        List<View> pages = Arrays.asList(inflater.inflate(R.layout.leader_view1, null),
                inflater.inflate(R.layout.leader_view2, null), inflater.inflate(R.layout.leader_view3, null));
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        pager.setAdapter(new GuidePagerAdapter(pages, host));
        pager.setCurrentItem(2, false);
        // Idling lets the pager create the view at position 2 before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pages.get(2).findViewById(R.id.iv_start_weibo).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        assertTrue(host.isFinishing());

        // Leaving through the adapter also records the guide as seen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * Fragment changes commit on a posted step, so the looper is idled before the lookup.
     */
    private static Fragment shown(FragmentActivity host) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag("guide");
    }

    @Test
    public void freshGuideDialogsLeadOneToTheNext() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FreshGuideFirstDialog first = new FreshGuideFirstDialog();
        first.show(host.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        first.getView().findViewById(R.id.fresh_coin).performClick();
        // The second dialog appears only after a delay following the coin tap, so three seconds
        // are passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Fragment second = shown(host);
        assertTrue(second instanceof FreshGuideSecondDialog);
        // Right after appearing, the countdown reads 6.
        assertEquals("6", ((TextView) second.getView().findViewById(R.id.tv_count_down)).getText().toString());

        // Next skips the countdown and shows the third dialog at once.
        second.getView().findViewById(R.id.go_next).performClick();
        Fragment third = shown(host);
        assertTrue(third instanceof FreshGuideThreeDialog);
        // Seven seconds later the third dialog has been replaced by the fourth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Fragment four = shown(host);
        assertTrue(four instanceof FreshGuideFourDialog);

        View view = four.getView();
        ((SeekBar) view.findViewById(R.id.seekBar)).setProgress(((SeekBar) view.findViewById(R.id.seekBar)).getMax());
        assertEquals(View.GONE, view.findViewById(R.id.fresh_first).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fresh_second).getVisibility());
        view.findViewById(R.id.go_next).performClick();
        assertTrue(shown(host) instanceof FreshGuideFiveDialog);
    }

    @Test
    public void guideCountdownWaitsWhileTheAppIsAway() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        new FreshGuideSecondDialog().show(host.getSupportFragmentManager(), "guide");
        // The countdown dialog runs for 1.5 seconds while the host is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Pausing, saving state and stopping mimic the app going to the background; ten seconds
        // then pass while it is stopped.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.restart().resume();
        Fragment second = shown(host);
        assertTrue(second instanceof FreshGuideSecondDialog);
        // After coming back it reads 5, so the ten seconds away did not count.
        assertEquals("5", ((TextView) second.getView().findViewById(R.id.tv_count_down)).getText().toString());
        // Six more seconds in the foreground finish the countdown and bring the third dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown(host) instanceof FreshGuideThreeDialog);
    }

    @Test
    public void freshGuideRegisterOpensLogin() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FreshGuideFirstDialog first = new FreshGuideFirstDialog();
        first.show(host.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        // The register button starts login and dismisses the dialog, so the tag lookup returns
        // null.
        first.getView().findViewById(R.id.fresh_reged).performClick();
        assertEquals(LoginNewActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        assertNull(shown(host));
    }

    @Test
    public void memberGuideImageOpensMembership() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MemberGuideDialog dialog = new MemberGuideDialog();
        dialog.show(host.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        // The image starts the membership screen and removes the dialog from its manager.
        dialog.getView().findViewById(R.id.img_guide_one_).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        assertNull(shown(host));
        assertFalse(dialog.isAdded());
    }
}
