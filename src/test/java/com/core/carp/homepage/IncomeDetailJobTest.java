/*
 * Opens the 7-day product page from its card on the financial tab and checks, in order: the
 * figures and rules text, the line graph, and the income calculator dialog with its turn-in
 * button. The static card helper finds a product card by its title and is shared with
 * YieldRulesTest. The graph check draws the second child of ll_chart_view onto a bitmap canvas and
 * inspects Robolectric's record of drawn circles and text, so it tests where the rate is plotted,
 * not just its label. The calculator's result is checked for the default amount and for a typed
 * amount, and the typed amount must reach the turn-in Intent.
 */
package com.core.carp.homepage;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.FinanceTestSupport;
import com.core.carp.R;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.LineGraphView2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** G4: the 7-day product page opened from its card on the financial tab: figures, rules, line graph, calculator, turn in. */
@RunWith(RobolectricTestRunner.class)
public class IncomeDetailJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** The account card of the financial tab whose tab title is the given one. */
    static View card(MainActivity main, String tab) {
        // Only the pager's current child views are searched. A title that matches none of them
        // ends in the AssertionError below, which names the missing tab.
        ViewGroup pager = main.findViewById(R.id.main_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (tab.equals(text(pager.getChildAt(i).findViewById(R.id.tv_title)))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + tab);
    }

    @Test
    public void productFiguresGraphAndCalculator() {
        MainActivity main = FinanceTestSupport.openFinancialTab();
        // The click goes to the card's inner home_viewpager, and the Intent it starts must carry
        // account_type 12 for this product.
        card(main, "7天").findViewById(R.id.home_viewpager).performClick();
        Intent open = nextStarted(main);
        assertEquals(12, open.getIntExtra("account_type", 0));
        final IncomeDetailActivity page = AppTestSupport.launch(open);
        final ViewGroup graphs = page.findViewById(R.id.ll_chart_view);
        // Polls until the title is filled in and ll_chart_view holds more than one child, because
        // the graph read below is child 1.
        AppTestSupport.waitFor(() -> text(page, R.id.title_center_two).length() > 0 && graphs.getChildCount() > 1);

        assertEquals("7天定期", text(page, R.id.title_center_two));
        assertEquals("5.00%", text(page, R.id.yield_rate_start));
        assertEquals("7天", text(page, R.id.deposit_day));
        assertEquals("转入", text(page, R.id.btn_income));
        assertEquals("100元起投", text(page, R.id.btn_hint));
        List<String> rules = FinanceTestSupport.shownTexts(page.findViewById(R.id.ll_description));
        assertTrue(rules.toString(), rules.contains("计息规则") && rules.contains("转入次日起息"));
        // horizontalLabels is a private field of LineGraphView2, read here by reflection. It must
        // hold seven labels, and the last must look like 12-31: two digits, a dash, two digits.
        String[] labels = ReflectionHelpers.getField((LineGraphView2) graphs.getChildAt(1), "horizontalLabels");
        assertEquals(7, labels.length);
        assertTrue(labels[6], labels[6].matches("\\d\\d-\\d\\d"));
        // the flat rate is drawn where the axis reads it: the axis label nearest the last point says 5.00
        View graph = graphs.getChildAt(1);
        // The bitmap takes the graph's laid-out size. createBitmap throws on a width or height of
        // 0, so the view must already be laid out at this point.
        Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The last circle drawn is taken as the last data point, and its centre y is the height to
        // match.
        float pointY = drawn.getDrawnCircle(drawn.getCirclePaintHistoryCount() - 1).centerY;
        ShadowCanvas.TextHistoryEvent nearest = null;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent t = drawn.getDrawnTextEvent(i);
            // Only texts of the form d.dd, such as 5.00, count as axis labels. The one with the
            // smallest vertical distance to the point wins. On a tie the earlier label stays,
            // because the comparison is strict.
            if (t.text.matches("\\d\\.\\d\\d") && (nearest == null || Math.abs(t.y - pointY) < Math.abs(nearest.y - pointY))) {
                nearest = t;
            }
        }
        // With a flat 5.00% rate, the point must sit nearest the 5.00 label.
        assertEquals("5.00", nearest.text);

        page.findViewById(R.id.img_syjisuan).performClick();
        // Waits for a showing dialog that contains tv_repect_money, so the dialog picked up is the
        // calculator and not some other dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_repect_money) != null);
        Dialog calculator = ShadowDialog.getLatestDialog();
        // With the untouched default amount, the expected income is 9.35 and tv_bank_money reads
        // 0.66.
        assertEquals("9.35", text(calculator.findViewById(R.id.tv_repect_money)));
        assertEquals("0.66", text(calculator.findViewById(R.id.tv_bank_money)));
        ((EditText) calculator.findViewById(R.id.et_money)).setText("20000");
        // The result updates as soon as et_money changes, with no extra click: typing 20000 turns
        // 9.35 into 18.71.
        assertEquals("18.71", text(calculator.findViewById(R.id.tv_repect_money)));
        calculator.findViewById(R.id.tv_turn_in).performClick();
        Intent turnIn = nextStarted(page);
        assertEquals(TurnInCustomActivity.class.getName(), turnIn.getComponent().getClassName());
        // The typed amount is passed on as a string extra, exactly as typed, along with the same
        // account_type 12.
        assertEquals("20000", turnIn.getStringExtra("money"));
        assertEquals(12, turnIn.getIntExtra("account_type", 0));
    }
}
