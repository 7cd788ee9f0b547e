/*
 * Follows a user who holds experience gold from the total-assets page to its own page, checks the
 * header, then moves 300 of it through the transfer screen and sees it listed. A hook before each
 * test clears the activity's static fragment so the run starts with a new one. The controller for
 * the gold page is kept so the page can be paused and resumed after the transfer, which makes it
 * load its records again. Pressing back at the end must finish the whole activity.
 */
package com.core.carp.experience_gold;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.asset.MyTotalAssetsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** F5: experience gold, from the total-assets page: the header and records, then putting some of it to work. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceGoldJobTest {

    /**
     * Package-visible so ExperienceGoldRulesTest works on the same user's balance.
     */
    static final String USER = "13900006001";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** The app keeps one records fragment for the process; an earlier test's, still in its own screen, is not this run's. */
    @Before
    public void freshProcess() {
        // Clearing the static field makes the activity create a new fragment in this run's screen.
        ReflectionHelpers.setStaticField(ExperienceGoldFragment.class, "instance", null);
    }

    @Test
    public void putExperienceGoldToWorkAndSeeItListed() {
        AppTestSupport.login(USER, "abc123456");
        MyTotalAssetsActivity assets = Robolectric.buildActivity(MyTotalAssetsActivity.class).setup().get();
        assets.findViewById(R.id.ly_tiyanjin).performClick();
        Intent open = nextStarted(assets);
        assertEquals(ExperienceGoldActivity.class.getName(), open.getComponent().getClassName());

        // The controller is kept for the pause and resume after the transfer.
        ActivityController<ExperienceGoldActivity> controller = Robolectric.buildActivity(ExperienceGoldActivity.class, open).setup();
        ExperienceGoldActivity gold = controller.get();
        // The header lives in a fragment, so tv_money can be null until the fragment is attached
        // and empty until the data arrives.
        AppTestSupport.waitFor(() -> gold.findViewById(R.id.tv_money) != null && text(gold, R.id.tv_money).length() > 0);
        assertEquals("体验金总额(元)", text(gold, R.id.tv_money_str));
        // The header values come from the test data for this user.
        assertEquals("1000.50", text(gold, R.id.tv_money));
        assertEquals("3.20", text(gold, R.id.tv_yield_money));
        // the empty view is shown from the start; its text comes with the (empty) records
        AppTestSupport.waitFor(() -> "您暂时没有已计息的体验金".equals(text(gold, R.id.tv_is_show)));
        assertEquals(View.VISIBLE, gold.findViewById(R.id.ly_no_gold).getVisibility());

        gold.findViewById(R.id.tv_zhuanru).performClick();
        Intent in = nextStarted(gold);
        assertEquals(ZhuanRuExperienceGoldActivity.class.getName(), in.getComponent().getClassName());
        ZhuanRuExperienceGoldActivity zhuanRu = Robolectric.buildActivity(ZhuanRuExperienceGoldActivity.class, in).setup().get();
        // Waits for the transfer screen to load the same balance the gold page showed.
        AppTestSupport.waitFor(() -> text(zhuanRu, R.id.tv_experiencegold_number).equals("1000.50"));
        assertEquals("万份收益(元)", text(zhuanRu, R.id.tv_experience_left));
        assertEquals("2.19", text(zhuanRu, R.id.tv_tenThousand_earn));
        SeekBar seekBar = zhuanRu.findViewById(R.id.seekBar1);
        // The bar's maximum is the whole part of the balance: 1000.50 gives 1000.
        assertEquals(1000, seekBar.getMax());
        // Moving the bar updates the amount label straight away, 300 here.
        seekBar.setProgress(300);
        assertEquals("300", text(zhuanRu, R.id.tv_zhuan_money));
        zhuanRu.findViewById(R.id.tv_lijizhuanru).performClick();
        AppTestSupport.waitFor(() -> "转出成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After transferring, the balance drops to 1000.50 - 300 = 700.50 and the bar returns to
        // 0.
        AppTestSupport.waitFor(() -> text(zhuanRu, R.id.tv_experiencegold_number).equals("700.50"));
        assertEquals(0, seekBar.getProgress());
        // The backend's own balance confirms the transfer actually went through.
        assertEquals("700.50", AppTestSupport.backend().balance(USER, 48));

        // back on the experience gold page the record is listed and the total is unchanged
        controller.pause().resume();
        ListView list = gold.findViewById(R.id.tv_experience_listview);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built from the adapter directly, so the check does not depend on the list
        // having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("体验金计息7天", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
        assertEquals("+300.00", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // The header total still reads 1000.50 after 300 was moved.
        assertEquals("1000.50", text(gold, R.id.tv_money));

        // back leaves the page, not just its one fragment
        gold.onBackPressed();
        // isFinishing shows the activity itself is closing rather than just popping a fragment.
        assertTrue(gold.isFinishing());
    }
}
