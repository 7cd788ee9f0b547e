/*
 * Walks the coupon wallet of a seeded user through the app's own screens: the wallet's two tabs,
 * the expired list reached from the cash tab's footer, and the detail screen of an expired coupon.
 * Each screen is built from the intent the previous one started. Each list is read only after
 * waitFor sees its adapter reach the expected count, because coupons arrive from the backend
 * asynchronously. Rows are built by calling the adapter's getView directly, so the checks do not
 * depend on which rows the list has laid out.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.personal.UserSetup;
import com.core.carp.security.CardDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the coupon wallet, its expired coupons and one coupon's detail. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    /** Seeded in data.json: a usable cash coupon, a usable interest coupon and an expired cash coupon. */
    private static final String PHONE = "13900110010", PASSWORD = "abc123456";

    /**
     * Starts the shared backend before any test logs in.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** The coupon list of the wallet's tab at index (0 cash, 1 interest). */
    private static ListView tabList(MyCardActivity wallet, int index) {
        // Relies on the fragment manager listing the wallet's tab fragments in tab order; get
        // throws if the fragment for that index has not been added yet.
        android.support.v4.app.Fragment tab = wallet.getSupportFragmentManager().getFragments().get(index);
        return tab.getView().findViewById(R.id.listview_card);
    }

    @Test
    public void walletExpiredCouponsAndDetail() {
        AppTestSupport.login(PHONE, PASSWORD);
        // as the personal page opens it: no extras
        final MyCardActivity wallet = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        final ListView cash = tabList(wallet, 0);
        AppTestSupport.waitFor(() -> cash.getAdapter().getCount() == 2); // one coupon and the footer
        View row = cash.getAdapter().getView(0, null, cash);
        assertEquals("新人专享现金券", text(row, R.id.tv_cardname));
        assertEquals("10", text(row, R.id.tv_money));
        assertEquals("元", text(row, R.id.tv_unit));
        assertEquals("月账户可用", text(row, R.id.tv_type));
        assertEquals("单笔满1000元可用", text(row, R.id.tv_smoney));

        // Switches to the interest tab; its list's adapter may still be null right after the
        // switch, hence the null check in the wait below.
        wallet.findViewById(R.id.tv_used).performClick();
        final ListView interest = tabList(wallet, 1);
        AppTestSupport.waitFor(() -> interest.getAdapter() != null && interest.getAdapter().getCount() == 2);
        View interestRow = interest.getAdapter().getView(0, null, interest);
        assertEquals("月账户加息券", text(interestRow, R.id.tv_cardname));
        // Value and unit are joined, so the check holds whichever of the two views carries the
        // percent sign.
        assertEquals("1.0%", text(interestRow, R.id.tv_money) + text(interestRow, R.id.tv_unit));

        // Position 1 is the footer counted in the earlier wait; tapping its footer view opens the
        // expired coupons list.
        cash.getAdapter().getView(1, null, cash).findViewById(R.id.item_card_foot).performClick();
        Intent toExpired = UserSetup.nextScreen(wallet);
        // The expired list is opened with a type extra of "2", whereas the wallet itself was
        // opened with no extras.
        assertEquals("2", toExpired.getStringExtra("type"));
        final Activity expired = Robolectric.buildActivity(CardInvalidActivity.class, toExpired).setup().get();
        final ListView list = expired.findViewById(R.id.listview_card);
        // Exactly one row: the single expired coupon, with no footer row in this list.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View expiredRow = list.getAdapter().getView(0, null, list);
        assertEquals("周年庆现金券", text(expiredRow, R.id.tv_cardname));
        assertEquals("已过期", text(expiredRow, R.id.tv_smoney_status));

        list.performItemClick(expiredRow, 0, 0);
        final Activity detail = Robolectric.buildActivity(CardDetailActivity.class, UserSetup.nextScreen(expired)).setup().get();
        final View shown = detail.getWindow().getDecorView();
        // The detail fills its views only after its own request returns, so the name stays empty
        // until then.
        AppTestSupport.waitFor(() -> !text(shown, R.id.tv_name).isEmpty());
        assertEquals("周年庆现金券", text(shown, R.id.tv_name));
        assertEquals("20元", text(shown, R.id.tv_money) + text(shown, R.id.tv_unit));
        assertEquals("现金券", text(shown, R.id.btn_type));
        assertEquals("有效期至:2020-12-31", text(shown, R.id.tv_endtime));
        ViewGroup rules = detail.findViewById(R.id.lin_cashrule);
        // Only the last rule line is checked, taken as the final child of the rules container.
        assertEquals("活动期间有效", ((TextView) rules.getChildAt(rules.getChildCount() - 1)).getText().toString());
    }
}
