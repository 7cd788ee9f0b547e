/*
 * Robolectric tests cover card turn-ins of 1000 whose bank pays through an SDK rather than through
 * the SMS page. submitByCard logs in, opens TurnInCustomActivity for account type 13, submits the
 * amount on the bank page and confirms it, and returns the controller. The LianLian test first
 * makes the SDK's PayService bindable, then waits for the cancel message. The Fuiou test checks
 * the order data stored through the SDK's AppConfig, then restarts the activity as if returning
 * from the SDK screen. In both tests the balance for 13 must not change.
 */
package com.core.carp.trade.turn_in;

import static com.core.carp.FinanceTestSupport.balance;
import static com.core.carp.FinanceTestSupport.dialogWith;
import static com.core.carp.FinanceTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.fuiou.pay.util.AppConfig;
import com.yintong.secure.service.PayService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * E8: card turn-ins whose bank pays through an SDK (Order/brankOrder pay_id 4 LianLian, 10 Fuiou): the order is
 * handed to the SDK, whose stand-in never completes a payment, and its unpaid answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPayJobTest {

    /**
     * Starts the backend before any login.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle
     * afterwards.
     */
    static ActivityController<TurnInCustomActivity> submitByCard(String tel, String money) {
        AppTestSupport.login(tel, "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurnInCustomActivity.class).putExtra("account_type", 13);
        ActivityController<TurnInCustomActivity> controller = Robolectric.buildActivity(TurnInCustomActivity.class, intent).setup();
        final TurnInCustomActivity a = controller.get();
        // Waits for yzhInfo and the bank page, which together show that the screen's data has
        // loaded before the amount is typed.
        AppTestSupport.waitFor(() -> a.yzhInfo != null && page(a, BankTurnInFragment.class) != null);
        View bank = page(a, BankTurnInFragment.class);
        ((EditText) bank.findViewById(R.id.edt_money)).setText(money);
        bank.findViewById(R.id.btn_mybank_change).performClick();
        AppTestSupport.waitFor(() -> dialogWith(R.id.dialog_but_ok) != null);
        dialogWith(R.id.dialog_but_ok).findViewById(R.id.dialog_but_ok).performClick();
        return controller;
    }

    @Test
    public void lianLianPaymentIsHandedToItsServiceAndItsCancelIsShown() {
        // the system binds the SDK's service (declared in the manifest) when SecurePayer asks for it
        Application app = RuntimeEnvironment.getApplication();
        // Without this mapping, Robolectric would not hand a binder back when the app binds
        // PayService. The binder comes from a real PayService instance that the test creates.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PayService.class),
                new ComponentName(app, PayService.class), Robolectric.setupService(PayService.class).onBind(null));
        String tel = "13900005004"; // card of 中国银行, paid through LianLian
        BigDecimal month = balance(tel, 13);
        submitByCard(tel, "1000");
        // String.valueOf turns a missing toast into "null", so polling before any toast does not
        // throw.
        AppTestSupport.waitFor(() -> "用户中途取消支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(month, balance(tel, 13));
    }

    @Test
    public void fuiouPaymentIsHandedToItsSdkAndItsUnpaidAnswerIsShownOnReturn() {
        String tel = "13900005010"; // card of 招商银行, paid through Fuiou
        BigDecimal month = balance(tel, 13);
        ActivityController<TurnInCustomActivity> controller = submitByCard(tel, "1000");
        final Application app = RuntimeEnvironment.getApplication();
        // The order reaches the Fuiou SDK through AppConfig; the test waits until sdk_data is
        // stored.
        AppTestSupport.waitFor(() -> !AppConfig.getData(app, "sdk_data").isEmpty());
        // Worked example: 1000 entered is stored as 100000, which is the amount times 100.
        assertEquals("100000", AppConfig.getData(app, "mchnt_amt"));
        assertEquals("6225880000000000019", AppConfig.getData(app, "mchnt_bank_number"));

        // back from the SDK's screen
        controller.pause().stop().restart().start().resume();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig.getData(app, "sdk_data"));
        assertEquals(month, balance(tel, 13));
    }
}
