/*
 * Drives the pocket page and its automatic-transfer settings screen end to end under Robolectric,
 * against the test backend started once for the class. The single test logs in the seeded user and
 * checks the balance and the switched-off status. It then follows the settings row to
 * AutoIntoActivity, turns the switch on, enters an amount and saves. Finally it reads the saved
 * setting back from the backend and resumes the pocket page to see its status refresh. The steps
 * must run in this order, since each one waits on the server answer that the step before it
 * triggered.
 */
package com.core.carp.pocket;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.personal.UserSetup;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J4: the pocket page, and switching on the automatic transfer of the pocket balance above an amount. */
@RunWith(RobolectricTestRunner.class)
public class PocketMoneyJobTest {

    /** Seeded in data.json with 300.50 in the pocket and the automatic transfer off. */
    private static final String PHONE = "13900110012", PASSWORD = "abc123456";

    /**
     * Runs before any test, so the backend is up before the login posts to it.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void switchOnAutoTransfer() {
        // Logging in first makes the pocket page's request carry this user's session, so the page
        // shows the seeded 300.50.
        AppTestSupport.login(PHONE, PASSWORD);
        // as the personal page opens it: no extras
        ActivityController<PocketMoneyActivity> controller = Robolectric.buildActivity(PocketMoneyActivity.class).setup();
        final PocketMoneyActivity pocket = controller.get();
        // The balance arrives asynchronously, so the test waits for it instead of asserting at
        // once; the title and status checks after it rely on that load having finished.
        AppTestSupport.waitFor(() -> "300.50".equals(text(pocket.getWindow().getDecorView(), R.id.tv_totalAsset)));
        assertEquals("零钱", text(pocket.getWindow().getDecorView(), R.id.title_center_two));
        assertEquals("未开启", text(pocket.getWindow().getDecorView(), R.id.tv_status));

        pocket.findViewById(R.id.lin_auto_into).performClick();
        // The intent is taken from what the click started, so AutoIntoActivity is built with the
        // exact extras the pocket page put in.
        Intent toAuto = UserSetup.nextScreen(pocket);
        final AutoIntoActivity auto = Robolectric.buildActivity(AutoIntoActivity.class, toAuto).setup().get();
        assertEquals("零钱自动转入", text(auto.getWindow().getDecorView(), R.id.tv_title_auto_text));
        // the server's answer (switch off) hides the amount panels; until it comes everything shows
        AppTestSupport.waitFor(() -> auto.findViewById(R.id.lin_prompt).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, auto.findViewById(R.id.text_prompt).getVisibility());
        assertEquals(View.GONE, auto.findViewById(R.id.set_pocket_money).getVisibility());

        // Tapping the switch is what brings back the amount panel that the switched-off answer
        // hid.
        auto.findViewById(R.id.autointo_lock).performClick();
        assertEquals(View.VISIBLE, auto.findViewById(R.id.set_pocket_money).getVisibility());
        ((EditText) auto.findViewById(R.id.edt_into_money)).setText("500.5");
        // Typing 500.5 already gives a prompt reading 500, and typing 500 gives the same text.
        assertEquals("超过500元的部分将自动转入", text(auto.getWindow().getDecorView(), R.id.text_prompt2));
        ((EditText) auto.findViewById(R.id.edt_into_money)).setText("500");
        assertEquals("超过500元的部分将自动转入", text(auto.getWindow().getDecorView(), R.id.text_prompt2));
        auto.findViewById(R.id.btn_autointo_determine).performClick();
        // This toast has a custom view, so its text is read from the second child of the toast's
        // layout rather than with getTextOfLatestToast.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && "保存成功".equals(((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString()));
        // Advancing the main looper by two seconds lets the screen's delayed close run, after
        // which the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(auto.isFinishing());

        JSONObject setting = UserSetup.data(PHONE, PASSWORD, "Account/AutoShow");
        assertEquals(1, setting.optInt("is_auto"));
        // The backend returns the amount with two decimals, so the 500 typed comes back as
        // "500.00".
        assertEquals("500.00", setting.optString("money"));
        // Pausing and resuming the pocket page makes it ask again, and its status text then picks
        // up the saved setting; startsWith allows more text after the switched-on word.
        controller.pause().resume();
        AppTestSupport.waitFor(() -> text(pocket.getWindow().getDecorView(), R.id.tv_status).startsWith("已开启"));
    }
}
