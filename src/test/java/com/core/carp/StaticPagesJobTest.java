/*
 * One Robolectric test that walks several small pages in turn, opening each the way its caller
 * does. It checks the agreement page from the bind-card screen, and the settling page from the
 * financial tab's turn-out while the backend reports a settlement window around the current time.
 * It then checks the contracts page, whose two web fragments load urls from the Other/Webset
 * reply, and the prize details, whose picture pager leads to the big-picture screen. Finally it
 * checks AdImageFragment in a bare FragmentActivity. The MainActivity from openFinancialTab is
 * kept and reused for the turn-out step.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.by.discount.ui.MainActivity;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.homepage.AdImageFragment;
import com.core.carp.homepage.CreditContractWebFragment;
import com.core.carp.homepage.Detail_PrizeActivity;
import com.core.carp.homepage.HtAndAnquanActivity;
import com.core.carp.homepage.SafeGuaranteeWebFragment;
import com.core.carp.homepage.ShowBigPictrueActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** D5: the static and small pages, each opened the way its caller opens it (or by intent where nothing does). */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void staticPagesShowTheirContent() {
        AppTestSupport.startApp();
        MainActivity main = FinanceTestSupport.openFinancialTab();
        // The bind-card screen is given opencity set to nocity; the intent its agreement link
        // starts is then launched.
        BindCardActivity bind = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), BindCardActivity.class)
                .putExtra("opencity", "nocity"));
        bind.findViewById(R.id.tv_agreement).performClick();
        AgreementActivity agreement = AppTestSupport.launch(nextStarted(bind));
        assertEquals("星河用户服务协议", text(agreement, R.id.title_center_text));

        // a turn-out inside the daily settlement window (AccountActionHandler asks Order/cashRestrict) shows the settling page
        String start = LocalTime.now().minusMinutes(1).format(DateTimeFormatter.ofPattern("HH:mm"));
        String end = LocalTime.now().plusMinutes(10).format(DateTimeFormatter.ofPattern("HH:mm"));
        AppTestSupport.backend().settlementWindow(start, end);
        final Intent[] started = new Intent[1];
        try {
            main.findViewById(R.id.main_turn_out).performClick();
            // the bind-card screen above may still start its own next screen: skip to the turn-out's
            AppTestSupport.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                    && started[0].getComponent() != null
                    && CurrentAttornActivity.class.getName().equals(started[0].getComponent().getClassName()));
        } finally {
            // The window is reset in finally, so it does not stay in force if the wait fails.
            AppTestSupport.backend().settlementWindow("00:00", "00:00");
        }
        CurrentAttornActivity settling = AppTestSupport.launch(started[0]);
        assertEquals("系统结算中", text(settling, R.id.title_center_text));
        assertEquals("转让时间为" + start + "起", text(settling, R.id.prompt_text));
        assertEquals("至" + end + "止", text(settling, R.id.prompt_text2));

        HtAndAnquanActivity contracts = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), HtAndAnquanActivity.class));
        // The fragments are reached through their static getInstance. Only the url prefix is
        // checked; the is_cun value is not.
        WebView safety = SafeGuaranteeWebFragment.getInstance().webView;
        com.google.gson.JsonObject web = FinanceTestSupport.server("Other/Webset").getAsJsonObject();
        assertTrue(safety.getUrl(), safety.getUrl().startsWith(web.get("about_safe").getAsString() + "?is_cun="));
        // Clicking the second tab moves the pager to page 1 and marks that tab as selected.
        contracts.findViewById(R.id.tv_zhaiquan).performClick();
        WebView credit = CreditContractWebFragment.getInstance().webView;
        assertTrue(credit.getUrl(), credit.getUrl().startsWith(web.get("credit_contract").getAsString() + "?is_cun="));
        assertEquals(1, ((ViewPager) contracts.findViewById(R.id.my_viewpager)).getCurrentItem());
        assertTrue(contracts.findViewById(R.id.tv_zhaiquan).isSelected());

        Detail_PrizeActivity prize = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), Detail_PrizeActivity.class));
        assertEquals("奖品详情", text(prize, R.id.title_center_two));
        // The prize info starts hidden; tv_more reveals it and changes its own label.
        assertFalse(prize.findViewById(R.id.layout_prize_info).isShown());
        prize.findViewById(R.id.tv_more).performClick();
        assertEquals("收起", text(prize, R.id.tv_more));
        assertTrue(prize.findViewById(R.id.layout_prize_info).isShown());
        ViewPager images = prize.findViewById(R.id.prize_viewpager);
        images.setCurrentItem(2);
        // The started intent's position must be 2, the item made current, and the big-picture
        // pager opens at that index out of 4 pictures.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent big = nextStarted(prize);
        assertEquals(2, big.getIntExtra("position", -1));
        ShowBigPictrueActivity pictures = AppTestSupport.launch(big);
        ViewPager bigPager = pictures.findViewById(R.id.big_picture_viewpager);
        assertEquals(4, bigPager.getAdapter().getCount());
        assertEquals(2, bigPager.getCurrentItem());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view already exists for the assertion
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AdImageFragment.newInstance(1)).commitNow();
        assertTrue(host.findViewById(R.id.img_disp_pic).isShown());
    }
}
