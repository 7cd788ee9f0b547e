/*
 * Robolectric tests of MainActivity, built fresh by startMain for each check. Each tab's screen is
 * a fragment tagged with its class's simple name, and switching tabs hides the previous fragment
 * instead of removing it. Consent is the boolean is_agree in PrefsHelper's file_common. Tests that
 * must not see the privacy dialog set it before starting, and the dialog tests read it after
 * clicking. Dialogs are looked up among those ShadowDialog has recorded.
 */
package com.core.carp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.by.discount.ui.HomeFragment;
import com.by.discount.ui.LoanFragment;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.MineFragment;
import com.by.discount.util.SpUtils;
import com.lorrimex.stocks.dialog.AgreePrivacyDialog;
import com.lorrimex.stocks.dialog.AgreeTwoDialog;
import com.lorrimex.stocks.util.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A3: the main shell with its four tabs, the floating ad, the privacy consent and double back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the last recorded dialog of the given type that is still showing, or null. Dismissed
     * dialogs are skipped because the recorded list keeps every dialog shown so far.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /**
     * Fails unless a fragment tagged with the class's simple name is attached and not hidden,
     * which proves the tab's screen is the visible one.
     */
    private static Fragment shown(MainActivity main, Class<?> type) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        assertNotNull(type.getSimpleName(), f);
        assertTrue(f.isAdded() && !f.isHidden());
        return f;
    }

    @Test
    public void eachTabOpensItsScreen() {
        // The test logs in, sets a nav url and name, and gives consent up front, so no privacy
        // dialog covers the tabs.
        AppTestSupport.login("13800000000", "abc123456");
        SpUtils.put("file_url", "url_nav", AppTestSupport.backend().url() + "loan");
        SpUtils.put("file_url", "url_nav_name", "借款");
        PrefsHelper.putBoolean("file_common", "is_agree", true);
        MainActivity main = startMain();
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HomeFragment") != null);
        shown(main, HomeFragment.class);
        // the home tab's floating ad comes over the screen, and a tap opens its banner
        View ad = main.getFloatMenu().getmMenuView();
        // Each poll moves time on by 100 so the ad's delayed appearance can happen; without that,
        // the view might never become shown.
        AppTestSupport.waitFor(() -> {
            FinanceTestSupport.elapse(100);
            return ad.isShown();
        });
        AppTestSupport.tap(ad);
        assertEquals("http://m.shop.example/act/redbag", AppTestSupport.nextStarted(main).getStringExtra("url"));
        AppTestSupport.click(main.findViewById(R.id.r_btn_loan));
        shown(main, LoanFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.r_btn_financial).getVisibility());
        AppTestSupport.click(main.findViewById(R.id.r_btn_financial));
        shown(main, FinancialFragment.class);
        AppTestSupport.click(main.findViewById(R.id.r_btn_mine));
        shown(main, MineFragment.class);
        // The home fragment stays added but hidden after the other tabs are opened.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").isHidden());
    }

    @Test
    public void agreeingToPrivacyIsStoredAndNotAskedAgain() {
        startMain();
        Dialog dialog = showing(AgreePrivacyDialog.class);
        AppTestSupport.click(dialog.findViewById(R.id.tv_agree));
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean("file_common", "is_agree", false));

        // Forgets the dialogs shown so far, so the check after the second start sees only what
        // that start shows. The consent stored by the click is why no dialog is expected.
        ShadowDialog.reset();
        startMain();
        assertNull(showing(AgreePrivacyDialog.class));
    }

    @Test
    public void refusingPrivacyOpensTheSecondDialog() {
        startMain();
        Dialog first = showing(AgreePrivacyDialog.class);
        // Cancelling closes the first dialog, opens AgreeTwoDialog and leaves consent unset.
        AppTestSupport.click(first.findViewById(R.id.tv_cancel));
        assertFalse(first.isShowing());
        Dialog second = showing(AgreeTwoDialog.class);
        assertFalse(PrefsHelper.getBoolean("file_common", "is_agree", false));
        // agreeing there returns to the first dialog
        AppTestSupport.click(second.findViewById(R.id.tv_agree));
        // showing skips closed dialogs, so a non-null result means a privacy dialog is up again.
        assertNotNull(showing(AgreePrivacyDialog.class));
    }

    @Test
    public void backTwiceExits() {
        // Consent is given first so that no dialog is up when back is pressed.
        PrefsHelper.putBoolean("file_common", "is_agree", true);
        MainActivity main = startMain();
        // The first press only shows the exit hint toast; the second press finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
