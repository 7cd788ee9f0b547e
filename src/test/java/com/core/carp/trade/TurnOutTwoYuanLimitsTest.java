/*
 * Robolectric tests check the fixed 2-yuan minimum on two turn-out paths: the pocket withdrawal
 * screen HQToBankActivity, and the older tabs inside DayZCActivity. Both paths read a refusal
 * message from FinanceTestSupport.submitTurnOut, and a null result means the amount was accepted.
 * For the pocket screen the balance arrives in the intent. For the older tabs it is loaded from
 * the backend for SMALL, and the page is used only after its balance line shows the expected
 * figure. The two paths differ at exactly 2: the pocket screen accepts it and the older tabs
 * refuse it.
 */
package com.core.carp.trade;

import static com.core.carp.AppTestSupport.text;
import static com.core.carp.FinanceTestSupport.page;
import static com.core.carp.FinanceTestSupport.submitTurnOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.pocket.PocketMoneyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F3/F4 rules: the fixed 2-yuan floors of the pocket withdrawal and of the older turn-out tabs. */
@RunWith(RobolectricTestRunner.class)
public class TurnOutTwoYuanLimitsTest {

    /**
     * Fixture user whose small day and demand balances make the floor and the balance limit
     * collide.
     */
    static final String SMALL = "13900006005";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * The balance shown and checked is whatever hq_money says; the source key marks the screen as
     * opened from the pocket page.
     */
    private static HQToBankActivity withdraw(String pocketMoney) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HQToBankActivity.class);
        intent.putExtra("hq_money", pocketMoney);
        intent.putExtra(PocketMoneyActivity.sourceKey, "PocketMoney");
        return Robolectric.buildActivity(HQToBankActivity.class, intent).setup().get();
    }

    /**
     * sourceFrom picks the DayZCActivity variant. The bank-transfer tab is shown first, and the
     * cash-out tab needs a tap on tv_huoqi.
     */
    private static View olderTab(String sourceFrom, Class<? extends android.support.v4.app.Fragment> tab, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayZCActivity.class);
        intent.putExtra("sourceFrom", sourceFrom);
        DayZCActivity zc = Robolectric.buildActivity(DayZCActivity.class, intent).setup().get();
        if (tab == CashOutFragment.class) {
            zc.findViewById(R.id.tv_huoqi).performClick();
        }
        // Waiting for the loaded balance matters, because a submission made before it arrives
        // would be checked against no balance. The page is looked up again after the wait.
        AppTestSupport.waitFor(() -> text(page(zc, tab), R.id.tv_tishi).equals("可转出金额 : " + shown + "元"));
        return page(zc, tab);
    }

    @Test
    public void pocketWithdrawalAllowsTwoYuanAndUpToTheBalance() {
        AppTestSupport.login(SMALL, "abc123456");
        // With "0.00" any amount, here 10, gets the no-balance message.
        Activity empty = withdraw("0.00");
        assertEquals("您当前没有可转出金额", submitTurnOut(empty.getWindow().getDecorView(), "10"));

        View page = withdraw("300.50").getWindow().getDecorView();
        // With 300.50 available, 1.99 is under the floor, 300.51 is one cent over the balance, and
        // 2 is the lowest accepted amount, so this floor is inclusive.
        assertEquals("请输入大于2元的金额", submitTurnOut(page, "1.99"));
        assertEquals("您提现金额超过账户可转出金额", submitTurnOut(page, "300.51"));
        assertNull(submitTurnOut(page, "2"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void olderTurnOutNeedsMoreThanTwoYuanUnlessTheBalanceIsLess() {
        AppTestSupport.login(SMALL, "abc123456");
        // demand balance 1.00: below the balance the floor is named, above it the balance
        View card = olderTab("hq", BankTransferFragment.class, "1.00");
        // 0.5 breaks the floor and 1.5 breaks the 1.00 balance. Which rule is named depends on the
        // amount, not on the order of the checks alone.
        assertEquals("请输入大于2元的金额", submitTurnOut(card, "0.5"));
        assertEquals("您提现金额超过账户可转出金额", submitTurnOut(card, "1.5"));

        // day balance 2.00: 2 of 2 is refused as the floor
        View pocket = olderTab("day", CashOutFragment.class, "2.00");
        // Unlike the pocket screen, 2 is refused here even though it equals the balance, because
        // these tabs need strictly more than 2.
        assertEquals("请输入大于2元的金额", submitTurnOut(pocket, "2"));
        assertEquals("请输入大于2元的金额", submitTurnOut(pocket, "1"));
    }
}
