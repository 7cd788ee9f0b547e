/*
 * Drives the financial tab of MainActivity through three routes in one Robolectric test: the
 * single banner of the pop-up dialog fragment, the account menu opened from the user-info row, and
 * the member page opened from the member-level row. Each click is checked by the Intent it starts,
 * read back with nextStarted. Pages that load data are polled with waitFor before anything is
 * asserted. The member page's total and card index are compared with what
 * FinanceTestSupport.server returns for the same endpoints, so those checks follow whatever the
 * server data is.
 */
package com.core.carp.home;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D4: the day's pop-up activity, the account menu and the member centre, all reached from the financial tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuJobTest {

    /**
     * JUnit runs this once, before the test, so AppTestSupport.backend() has been called before
     * startApp and the financial tab load anything.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void popupAccountMenuAndMemberLevels() {
        AppTestSupport.startApp();
        final MainActivity main = FinanceTestSupport.openFinancialTab();
        // The pop-up is looked up as the child fragment tagged "activity" inside the fragment
        // tagged "FinancialFragment". The cast fails if that tag holds a fragment of another kind.
        final DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FinancialFragment")
                .getChildFragmentManager().findFragmentByTag("activity");
        final ViewPager banners = popup.getDialog().findViewById(R.id.tp_viewPager);
        // Waits until the banner pager has exactly one page and has created its view, because
        // getChildAt(0) below returns null before that.
        AppTestSupport.waitFor(() -> banners.getAdapter().getCount() == 1 && banners.getChildCount() == 1);
        banners.getChildAt(0).performClick();
        Intent activity = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), activity.getComponent().getClassName());
        // The banner leads to a WebViewActivity with picId "305". The menu entries below are told
        // apart in the same way, by their picId extra.
        assertEquals("305", activity.getStringExtra("picId"));

        main.findViewById(R.id.layout_home_userInfo).performClick();
        // The Intent started by the user-info row is launched as a real activity so its views can
        // be read and clicked. The assignment assumes that activity is a CarpAccoutActivity.
        CarpAccoutActivity menu = AppTestSupport.launch(nextStarted(main));
        assertEquals("修改交易密码", text(menu, R.id.tv_carp_update_trade_pwd));
        menu.findViewById(R.id.tv_carp_shop).performClick();
        Intent mall = nextStarted(menu);
        assertEquals("金币商城", mall.getStringExtra("title"));
        assertEquals("303", mall.getStringExtra("picId"));
        menu.findViewById(R.id.tv_carp_risk).performClick();
        assertEquals("301", nextStarted(menu).getStringExtra("picId"));
        menu.findViewById(R.id.tv_carp_assets).performClick();
        assertEquals(MyTotalAssetsActivity.class.getName(), nextStarted(menu).getComponent().getClassName());

        main.findViewById(R.id.member_level).performClick();
        final MemberActivity member = AppTestSupport.launch(nextStarted(main));
        final ViewPager cards = member.findViewById(R.id.viewpager);
        // Both conditions are needed: four level cards and a filled-in total. Right after this,
        // the total and the current card index are checked against server data.
        AppTestSupport.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 4
                && text(member, R.id.member_top_all_money).length() > 0);
        JsonObject total = FinanceTestSupport.server("Account/TotalAccount").getAsJsonObject();
        assertEquals("总资产(元)", text(member, R.id.member_top_all_tips));
        assertEquals(total.get("money").getAsString(), text(member, R.id.member_top_all_money));
        int grade = FinanceTestSupport.server("Grade/GradeInfo").getAsJsonObject().getAsJsonObject("user_grade").get("grade").getAsInt();
        // Cards are indexed from 0 and grades from 1, so a user at grade 2 should find the pager
        // on item 1.
        assertEquals(grade - 1, cards.getCurrentItem());
        // Lets time pass so the gift list has laid out its first row before getChildAt(0) reads
        // it.
        FinanceTestSupport.elapse(100);
        RecyclerView gifts = member.findViewById(R.id.recycler_view);
        assertEquals("生日加息券", text(((ViewGroup) gifts.getChildAt(0)).findViewById(R.id.name)));
        // On the card for the user's own level, the upgrade button is not shown.
        assertFalse(member.findViewById(R.id.btn_update).isShown());
        member.findViewById(R.id.tv_title_two).performClick();
        String rule = FinanceTestSupport.server("Other/Webset").getAsJsonObject().get("grade_rule").getAsString();
        assertTrue(nextStarted(member).getStringExtra("path").startsWith(rule + "?is_cun="));

        // Index grade is the card one level above the user's. There the button offers 立即升级
        // (upgrade now), and the tip starts with 再转入 (turn in more).
        cards.setCurrentItem(grade);
        assertEquals("立即升级", text(member, R.id.btn_update));
        assertTrue(text(member, R.id.update_tips).startsWith("再转入"));
        member.findViewById(R.id.btn_update).performClick();
        Intent upgrade = nextStarted(member);
        assertEquals(TurnInCustomActivity.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade leads to the turn-in page with account_type 15. The 0 passed here is only
        // the fallback used when the extra is absent.
        assertEquals(15, upgrade.getIntExtra("account_type", 0));
    }
}
