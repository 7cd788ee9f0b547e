/*
 * Logs a user in, adds one symbol to the watchlist and follows the reward popup the server sends
 * with that add. The add must reach the server and call its completion callback. Then the popup's
 * activity start, recorded on the application, is built as a DialogActivity, which shows an alert
 * carrying the reward message.
 */
package com.lorrimex.stocks.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.by.discount.ui.DialogActivity;
import com.core.carp.AppTestSupport;
import com.lorrimex.stocks.util2.StockFormatter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * K4: the server's reward_popup (sent with a user's first watchlist add) goes through
 * RewardPopupParser before the add completes, which shows it over the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPopupJobTest {

    private static final String TEL = "13900007002";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void firstWatchlistAddParsesTheRewardAndCompletes() {
        AppTestSupport.login(TEL, "abc123456");
        // A one-element array lets the callback lambda count completions.
        final int[] done = new int[1];
        StockFormatter.updateStockSelection(1, 5, "000858.SZ", () -> done[0]++);
        // The toast is checked right after the call, while completion is then polled separately.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> done[0] == 1);
        assertEquals(Arrays.asList("000858.SZ"), AppTestSupport.backend().watchlist(TEL));
        // The popup is started from the application context, so its intent is read from the
        // application's shadow rather than from an activity.
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(DialogActivity.class, popup).setup();
        // The message has three newline-separated lines, the last two each ending in 10 for a
        // first add.
        assertEquals("首次添加自选\n获得积分 10\n累计积分 10", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
