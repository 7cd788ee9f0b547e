/*
 * Robolectric tests cover the gift and coupon pickers reached from the pocket page of
 * TurnInCustomActivity. Each picker is started for a result and built from the intent the host
 * started. A row is chosen and confirmed, and the picker's result is fed back to the host through
 * the shadow, after which the host fills in the amount field. payFromPocket then confirms the
 * order and expects TradeFinishActivity, and the backend balance shows whether the choice went
 * with the order. The last test calls GiftChooseNewActivity directly to check what it returns and
 * how it clears a chosen gift.
 */
package com.core.carp.trade.turn_in;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.month_account.TradeFinishActivity;
import com.core.carp.security.CardChooseActivity;
import com.core.carp.security.GiftChooseActivity;
import com.core.carp.security.GiftChooseNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

import model.GiftItem;

/** E9: the gift and coupon pickers, opened from the turn-in pages; the choice sets the amount and goes with the order. */
@RunWith(RobolectricTestRunner.class)
public class PickersJobTest {

    /** Own user with a pocket balance and coupons (data.json). */
    private static final String TEL = "13900005004";

    /**
     * Starts the backend before any login.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** Taps the gift/coupon row of a page, runs the picker it opens through pick, and hands its result back. */
    static void pick(TurnInCustomActivity host, View page, Picker pick) {
        // Tapping the row starts the picker for a result. The call pops that start from the result
        // queue, and the next call removes the same start from the plain queue. Without that
        // removal, the nextStarted call in payFromPocket would return the picker instead of the
        // result screen.
        page.findViewById(R.id.ll_year_gift).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        // The Picker callback builds and drives the picker; it must have set RESULT_OK before it
        // returns.
        Activity picker = pick.run(started.intent);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result intent to the host for the recorded request, the way
        // returning from the picker would.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Lets each test supply its own steps inside whichever picker the host opened.
     */
    interface Picker {
        Activity run(Intent intent);
    }

    /**
     * Waits until the list adapter exists and holds at least rows entries, since the rows load
     * asynchronously.
     */
    static ListView loaded(final Activity a, final int rows) {
        final ListView list = a.findViewById(R.id.listview_card);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    /** The row of a coupon list whose name is title. */
    static View row(ListView list, String title) {
        // getView with no recycled view inflates a new row each time, so clicks on the returned
        // row go to that row's own listeners. If no name matches, an AssertionError fails the
        // test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_cardname)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no coupon " + title);
    }

    /**
     * Only for the pocket page: the confirmation dialog's OK pays at once, with no SMS step, and
     * the next started screen must be the result.
     */
    static void payFromPocket(TurnInCustomActivity a, View page) {
        page.findViewById(R.id.btn_mybank_change).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
        assertEquals(TradeFinishActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void couponFromCardChooserSetsTheAmountAndAddsItsCash() {
        AppTestSupport.login(TEL, "abc123456");
        BigDecimal month = balance(TEL, 13);
        // For account type 13 the gift row opens CardChooseActivity, the coupon list; the
        // assertion inside the lambda checks this.
        final TurnInCustomActivity a = TurnInJobTest.open(13);
        a.findViewById(R.id.tv_huoqi).performClick();
        View page = page(a, TurnInFragment.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_year_gift).getVisibility());
        pick(a, page, intent -> {
            assertEquals(CardChooseActivity.class.getName(), intent.getComponent().getClassName());
            CardChooseActivity chooser = Robolectric.buildActivity(CardChooseActivity.class, intent).setup().get();
            // On this chooser a coupon is selected through card_detaillayout, while the second tab
            // of GiftChooseActivity below uses card_chooselayout.
            row(loaded(chooser, 1), "转入现金券").findViewById(R.id.card_detaillayout).performClick();
            chooser.findViewById(R.id.btn_sure).performClick();
            return chooser;
        });
        // Choosing this coupon writes its required amount, 1000, into the field.
        assertEquals("1000", ((EditText) page.findViewById(R.id.edt_money)).getText().toString());

        payFromPocket(a, page);
        // Worked example: the order turns in 1000, and the balance rises by 1010, so the coupon
        // adds 10 on top of the amount paid.
        assertEquals(month.add(new BigDecimal("1010")), balance(TEL, 13));
    }

    /** A gift chosen first, then a coupon from the second tab: the coupon replaces the gift (amount and order). */
    @Test
    public void couponChosenAfterAGiftReplacesIt() {
        AppTestSupport.login(TEL, "abc123456");
        BigDecimal year = balance(TEL, 15);
        // For account type 15 the same row opens GiftChooseActivity instead.
        final TurnInCustomActivity a = TurnInJobTest.open(15);
        a.findViewById(R.id.tv_huoqi).performClick();
        final View page = page(a, TurnInFragment.class);
        pick(a, page, intent -> {
            assertEquals(GiftChooseActivity.class.getName(), intent.getComponent().getClassName());
            GiftChooseActivity chooser = Robolectric.buildActivity(GiftChooseActivity.class, intent).setup().get();
            ListView gifts = loaded(chooser, 2);
            View first = gifts.getAdapter().getView(0, null, gifts);
            assertEquals("保温杯", ((TextView) first.findViewById(R.id.tv_gift_title)).getText().toString());
            first.findViewById(R.id.ll_year_select).performClick();
            chooser.findViewById(R.id.btn_sure).performClick();
            return chooser;
        });
        // Selecting the first gift sets the amount to 5000.
        assertEquals("5000", ((EditText) page.findViewById(R.id.edt_money)).getText().toString());

        pick(a, page, intent -> {
            GiftChooseActivity chooser = Robolectric.buildActivity(GiftChooseActivity.class, intent).setup().get();
            // tv_card switches to the coupon tab. Its list lives in the second fragment of the
            // chooser's fragment manager, so the lookup depends on that fragment order.
            chooser.findViewById(R.id.tv_card).performClick();
            final View cardPage = chooser.getSupportFragmentManager().getFragments().get(1).getView();
            final ListView cards = cardPage.findViewById(R.id.listview_card);
            AppTestSupport.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
            row(cards, "年账户加息券").findViewById(R.id.card_chooselayout).performClick();
            cardPage.findViewById(R.id.btn_sure).performClick();
            return chooser;
        });
        // Taking the coupon replaces the 5000 from the gift with 1000.
        assertEquals("1000", ((EditText) page.findViewById(R.id.edt_money)).getText().toString());

        // 1000 is below the gift's 5000, so the order only goes through because the coupon replaced the gift
        payFromPocket(a, page);
        // Only the 1000 that was paid reaches the balance.
        assertEquals(year.add(new BigDecimal("1000")), balance(TEL, 15));
    }

    @Test
    public void yearGiftPickerReturnsTheChosenGift() {
        AppTestSupport.login(TEL, "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftChooseNewActivity.class);
        GiftChooseNewActivity chooser = Robolectric.buildActivity(GiftChooseNewActivity.class, intent).setup().get();
        ListView gifts = loaded(chooser, 1);
        View row = gifts.getAdapter().getView(0, null, gifts);
        row.findViewById(R.id.tv_alone).performClick();
        chooser.findViewById(R.id.btn_sure).performClick();
        // The chosen gift is returned as a serializable extra under "giftitem".
        GiftItem chosen = (GiftItem) shadowOf(chooser).getResultIntent().getSerializableExtra("giftitem");
        assertEquals("611", chosen.getId());

        // opened again with that gift: it comes preselected, and tapping its option again clears the choice
        intent = new Intent(RuntimeEnvironment.getApplication(), GiftChooseNewActivity.class).putExtra("giftItem", chosen);
        chooser = Robolectric.buildActivity(GiftChooseNewActivity.class, intent).setup().get();
        loaded(chooser, 1);
        // The row is inflated again from the new chooser's list, because the earlier row belongs
        // to the first chooser.
        row = ((ListView) chooser.findViewById(R.id.listview_card)).getAdapter().getView(0, null, (ListView) chooser.findViewById(R.id.listview_card));
        row.findViewById(R.id.tv_alone).performClick();
        chooser.findViewById(R.id.btn_sure).performClick();
        // Tapping the preselected option a second time clears the choice, so confirming returns no
        // gift.
        assertNull(shadowOf(chooser).getResultIntent().getSerializableExtra("giftitem"));
    }
}
