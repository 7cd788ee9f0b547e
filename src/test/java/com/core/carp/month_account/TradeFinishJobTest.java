/*
 * Checks the turn-in result page by paying orders against the backend, then building
 * TradeFinishActivity from the intent the pay screen starts. payFromPocket picks the pocket tab
 * and fills the amount unless the caller passes null. It then submits, accepts a confirm dialog if
 * one appears, and waits until the result page has left its initial title. Each test logs in as
 * its own user. The unpaid-order test builds the result intent by hand instead, to reach the
 * failed state.
 */
package com.core.carp.month_account;

import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.address.MyGiftAndAddressActivity;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.trade.turn_in.TurnInFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E3: the turn-in result page (TradeFinishActivity) after a paid order. */
@RunWith(RobolectricTestRunner.class)
public class TradeFinishJobTest {

    /**
     * Runs once before any test so the logins and orders below reach a running backend.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** Pays a turn-in from the pocket tab of TurnInCustomActivity and returns the result page it opens. */
    static TradeFinishActivity payFromPocket(Intent turnIn, String money) {
        final TurnInCustomActivity a = Robolectric.buildActivity(TurnInCustomActivity.class, turnIn).setup().get();
        // Clicking before the account info arrives, or before the TurnInFragment page exists,
        // would find no fragment views, so both are waited for.
        AppTestSupport.waitFor(() -> a.yzhInfo != null && page(a, TurnInFragment.class) != null);
        // tv_huoqi selects the pocket tab, whose fragment holds the amount field and the pay
        // button.
        a.findViewById(R.id.tv_huoqi).performClick();
        EditText amount = page(a, TurnInFragment.class).findViewById(R.id.edt_money);
        // A null money leaves the amount as the screen filled it; the gift test depends on this.
        if (money != null) {
            amount.setText(money);
        }
        page(a, TurnInFragment.class).findViewById(R.id.btn_mybank_change).performClick();
        // Submitting either starts the next screen at once or shows a confirm dialog first, so the
        // wait ends on whichever comes first.
        AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || dialogWith(R.id.dialog_but_ok) != null);
        if (dialogWith(R.id.dialog_but_ok) != null) {
            dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
        }
        final TradeFinishActivity finish = Robolectric.buildActivity(TradeFinishActivity.class, nextStarted(a)).setup().get();
        // The result page starts with the title 转入完成 and changes it once the order reply arrives.
        // Returning earlier would let the asserts read the initial title.
        AppTestSupport.waitFor(() -> !"转入完成".equals(text(finish, R.id.title_center_text)));
        return finish;
    }

    static Intent turnIn(int accountType) {
        // The account type travels as an int extra; the buy-again test reads the same extra back
        // from the next turn-in.
        return new Intent(RuntimeEnvironment.getApplication(), TurnInCustomActivity.class).putExtra("account_type", accountType);
    }

    @Test
    public void paidTurnInShowsStepsReinvestAdAndBuyAgain() {
        AppTestSupport.login("13900005004", "abc123456");
        final TradeFinishActivity page = payFromPocket(turnIn(12), "100");
        assertEquals("转入成功", text(page, R.id.title_center_text));
        assertEquals(View.GONE, page.findViewById(R.id.ly_tradefaile).getVisibility());
        ListView steps = page.findViewById(R.id.lv_trade_step);
        // Three steps are listed, and only the first two titles are checked.
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("转入成功", ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.tv_step_title)).getText().toString());
        assertEquals("开始计息", ((TextView) steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_step_title)).getText().toString());

        // re-invest on maturity (7-day account): the rule first, then the server's answer
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_repay).getVisibility());
        // Reinvest first shows the rule dialog, and confirming it sends the request. btn_repay
        // turning selected marks the accepted answer, after which the message dialog shows the
        // reinvest confirmation.
        page.findViewById(R.id.btn_repay).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.tv_dialog_message) != null);
        Dialog rule = dialogWith(R.id.tv_dialog_message);
        assertEquals("预约复投", ((TextView) rule.findViewById(R.id.tv_dialog_title)).getText().toString());
        rule.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.btn_repay).isSelected());
        assertEquals("已预约复投，到期后自动转入7天定期",
                ((TextView) dialogWith(R.id.tv_dialog_message).findViewById(R.id.tv_dialog_message)).getText().toString());

        // the share buttons and the year banner stay hidden with their containers
        assertFalse(page.findViewById(R.id.btn_cardshare).isShown());
        assertFalse(page.findViewById(R.id.btn_bannershare).isShown());
        assertFalse(page.findViewById(R.id.iv_year_banner).isShown());

        // buy again: the prompt link opens the turn-in of the same account
        assertEquals("还想再买一笔？立即转入", text(page, R.id.tv_more_buy));
        page.findViewById(R.id.tv_more_buy).performClick();
        Intent again = nextStarted(page);
        assertEquals(TurnInCustomActivity.class.getName(), again.getComponent().getClassName());
        // Account type 12 is passed on, so the new turn-in opens on the account just paid.
        assertEquals(12, again.getIntExtra("account_type", 0));

        // the pay-success ad opens its page
        page.findViewById(R.id.iv_huodong).performClick();
        // The ad's link goes to WebViewActivity in the path extra, pointing at activity 305.
        Intent ad = nextStarted(page);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://m.app.example/act/305", ad.getStringExtra("path"));
    }

    @Test
    public void giftOrderOffersTheGiftAddress() {
        AppTestSupport.login("13900005010", "abc123456");
        // a zero-cost gift (保温杯, from 5000) preselected by the caller: the amount is set from it
        TradeFinishActivity page = payFromPocket(turnIn(15).putExtra("giftid", "501"), null);
        assertEquals("转入成功", text(page, R.id.title_center_text));
        // The address button is visible on this gift order. Its intent carries the gift id,
        // other_type 3, and the order's num_id as oid.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_address).getVisibility());
        page.findViewById(R.id.btn_address).performClick();
        Intent address = nextStarted(page);
        assertEquals(MyGiftAndAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("501", address.getStringExtra("gift_id"));
        assertEquals("3", address.getStringExtra("other_type"));
        // The order id comes from the page's own intent, so it must equal the num_id the pay
        // screen passed on.
        assertEquals(page.getIntent().getStringExtra("num_id"), address.getStringExtra("oid"));
    }

    /** Code 1001 from Order/OrderInfo (an order not paid) turns the page into the failed state with the server's message. */
    @Test
    public void unpaidOrderShowsPaymentFailed() {
        AppTestSupport.login("13800000000", "abc123456");
        // Pays through the turn-in activity's own views rather than payFromPocket, and stops at
        // the intent the pay screen starts instead of opening that result.
        final TurnInCustomActivity a = Robolectric.buildActivity(TurnInCustomActivity.class, turnIn(13)).setup().get();
        AppTestSupport.waitFor(() -> a.yzhInfo != null && page(a, TurnInFragment.class) != null);
        ((EditText) a.findViewById(R.id.edt_money)).setText("100");
        a.findViewById(R.id.btn_mybank_change).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
        // Only num_id is kept from the started intent. The result page is then built from a new
        // intent that sets isTurnIn and account type 13 by hand.
        String numId = nextStarted(a).getStringExtra("num_id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeFinishActivity.class)
                .putExtra("num_id", numId).putExtra("isTurnIn", true).putExtra("account_type", 13);
        final TradeFinishActivity page = Robolectric.buildActivity(TradeFinishActivity.class, intent).setup().get();
        // Waits for the title 支付失败; the failed panel is then visible and shows the same text.
        AppTestSupport.waitFor(() -> "支付失败".equals(text(page, R.id.title_center_text)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_tradefaile).getVisibility());
        assertEquals("支付失败", text(page, R.id.tv_trade_fiale));
    }
}
