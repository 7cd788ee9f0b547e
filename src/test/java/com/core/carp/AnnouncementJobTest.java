/*
 * Robolectric test of the activities and notices screen, opened from the notice icon on the
 * financial tab. The main activity is paused and stopped while the screen runs, then restarted.
 * The test checks an activity row and its web intent with a picId. It then switches to the notice
 * tab and checks that the notice list is not reloaded when the user comes back to it. After
 * mark-all-read it polls the backend's red-point endpoint until the unread count is zero. It then
 * expects the main screen's new-tip dot to be hidden after the restart.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.by.discount.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** D2: activities and notices, opened from the financial tab's notice icon; mark all read clears the red point. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void activitiesNoticesAndMarkAllRead() {
        // The controller is kept so the main activity can be paused and stopped now and restarted
        // at the end.
        ActivityController<MainActivity> shell = FinanceTestSupport.openFinancialTabController();
        final MainActivity main = shell.get();
        main.findViewById(R.id.img_notice).performClick();
        Intent open = nextStarted(main);
        assertEquals(AnnouncementActivity.class.getName(), open.getComponent().getClassName());
        // The main screen is moved off the foreground before the started intent is launched by
        // hand, as happens when one screen opens another.
        shell.pause().stop();
        final AnnouncementActivity page = AppTestSupport.launch(open);

        final ListView activities = page.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> activities.getAdapter().getCount() > 0);
        // The clock is advanced before the shown texts are read.
        FinanceTestSupport.elapse(100);
        List<String> shown = FinanceTestSupport.shownTexts(activities);
        assertTrue(shown.toString(), shown.contains("风险测评"));
        assertTrue(shown.toString(), shown.contains("活动日期： 2024-01-01 - 2099-12-31"));
        // Tapping the first activity row starts the web view screen with that activity's picId.
        activities.performItemClick(activities.getChildAt(0), 0, 0);
        Intent web = nextStarted(page);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("301", web.getStringExtra("picId"));

        page.findViewById(R.id.tv_gonggao).performClick();
        final ListView notices = page.findViewById(R.id.listview_gg);
        AppTestSupport.waitFor(() -> notices.getAdapter().getCount() > 0);
        FinanceTestSupport.elapse(100);
        shown = FinanceTestSupport.shownTexts(notices);
        assertTrue(shown.toString(), shown.contains("系统升级公告"));
        assertTrue(shown.toString(), shown.contains("公告"));
        // back to the activities and to the notices again: the notices are not loaded twice
        int groups = notices.getAdapter().getCount();
        page.findViewById(R.id.tv_hd).performClick();
        page.findViewById(R.id.tv_gonggao).performClick();
        // Waits until the latest dialog is no longer showing before the count is compared.
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(groups, notices.getAdapter().getCount());

        page.findViewById(R.id.tv_all_read).performClick();
        // The backend is polled until it reports zero unread, which proves mark-all-read reached
        // the server.
        AppTestSupport.waitFor(() -> "0".equals(FinanceTestSupport.server("Notice/RedPoint").getAsJsonObject().get("browse").getAsString()));
        page.finish();
        // Restarting and resuming the main activity lets it read the red point again. The new-tip
        // dot can only hide after that.
        shell.restart().resume();
        FinanceTestSupport.elapse(1000);
        AppTestSupport.waitFor(() -> main.findViewById(R.id.img_newtip).getVisibility() == View.GONE);
    }
}
