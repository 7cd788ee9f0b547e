/*
 * Checks the experience-gold transfer screen's limits for two users, one holding gold and one
 * holding none. open logs in and waits for the balance label to fill; background reads which
 * drawable resource the bar's background image was made from; openPopup taps the entry icon and
 * returns the amount popup. The first test steps the bar across its quarter points and then tries
 * amounts under 100 both with the bar and in the popup. The second shows that an empty balance
 * stops both the all button and the confirm button.
 */
package com.core.carp.experience_gold;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** F5 rules: the seek bar follows the whole balance, its background the quarter, and both ways of putting gold to work have a floor. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceGoldRulesTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    private static ZhuanRuExperienceGoldActivity open(String tel) {
        AppTestSupport.login(tel, "abc123456");
        // Built with no intent, so the screen loads the logged-in user's balance by itself.
        ZhuanRuExperienceGoldActivity page = Robolectric.buildActivity(ZhuanRuExperienceGoldActivity.class).setup().get();
        AppTestSupport.waitFor(() -> text(page, R.id.tv_experiencegold_number).length() > 0);
        return page;
    }

    private static int background(ZhuanRuExperienceGoldActivity page) {
        // getCreatedFromResId gives the resource id the drawable was made from, so it can be
        // compared directly with R.drawable values.
        return shadowOf(((ImageView) page.findViewById(R.id.seekbar_bg)).getDrawable()).getCreatedFromResId();
    }

    private static PopupWindow openPopup(ZhuanRuExperienceGoldActivity page) {
        page.findViewById(R.id.iv_zhuanru).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void seekBarBackgroundAllButtonAndFloor() {
        ZhuanRuExperienceGoldActivity page = open(ExperienceGoldJobTest.USER);
        String balance = text(page, R.id.tv_experiencegold_number);
        SeekBar bar = page.findViewById(R.id.seekBar1);
        int max = bar.getMax();
        // The maximum is the balance's whole part, for example 1000.50 giving 1000.
        assertEquals((int) Double.parseDouble(balance), max);

        // With a maximum of 1000, 249 keeps the base image, 250 switches to bg1, 500 to bg2 and
        // 750 to bg3, so each step changes exactly at a quarter.
        bar.setProgress(max / 4 - 1);
        assertEquals(R.drawable.tiyanjin_bg, background(page));
        bar.setProgress(max / 4);
        assertEquals(R.drawable.tiyanjin_bg1, background(page));
        bar.setProgress(max / 2);
        assertEquals(R.drawable.tiyanjin_bg2, background(page));
        // Integer division is done first: 1000 / 4 * 3 is 250 * 3, which is 750.
        bar.setProgress(max / 4 * 3);
        assertEquals(R.drawable.tiyanjin_bg3, background(page));

        // 99 is one below the 100 floor, so the transfer is refused with a toast.
        bar.setProgress(99);
        page.findViewById(R.id.tv_lijizhuanru).performClick();
        assertEquals("体验金起投金额100", ShadowToast.getTextOfLatestToast());

        PopupWindow pop = openPopup(page);
        EditText input = pop.getContentView().findViewById(R.id.et_money);
        assertEquals("请输入不少于100元的整数金额", input.getHint().toString());
        pop.getContentView().findViewById(R.id.tv_pop_all).performClick();
        // The all button fills in the whole part of the balance, "1000.50" giving "1000".
        assertEquals(balance.split("\\.")[0], input.getText().toString());
        input.setText("99");
        pop.getContentView().findViewById(R.id.pop_button_ok).performClick();
        assertEquals("请输入金额大于100", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt changed the backend's balance.
        assertEquals(balance, AppTestSupport.backend().balance(ExperienceGoldJobTest.USER, 48));
    }

    @Test
    public void noExperienceGoldBlocksTheAllButtonAndTheTransfer() {
        ZhuanRuExperienceGoldActivity page = open("13900006002");
        // This user has no experience gold, so the bar's maximum is 0.
        assertEquals("0.00", text(page, R.id.tv_experiencegold_number));
        assertEquals(0, ((SeekBar) page.findViewById(R.id.seekBar1)).getMax());
        PopupWindow pop = openPopup(page);
        pop.getContentView().findViewById(R.id.tv_pop_all).performClick();
        assertEquals("暂无可转入体验金", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.getContentView().findViewById(R.id.et_money)).setText("200");
        // Cleared so the check below sees a toast from the confirm click and not the earlier one
        // with the same text.
        ShadowToast.reset();
        pop.getContentView().findViewById(R.id.pop_button_ok).performClick();
        assertEquals("暂无可转入体验金", ShadowToast.getTextOfLatestToast());
    }
}
