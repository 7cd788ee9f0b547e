/*
 * Registers a user with a bound card once for the class, then opens the bank page as the security
 * page would. From there it follows the unbind button to the unbind page and checks that the
 * customer-service dialog starts a phone call.
 */
package com.core.carp.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.UnbindCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** I2: my bank card, then the unbind page that sends the user to customer service. */
@RunWith(RobolectricTestRunner.class)
public class MyBankJobTest {

    /**
     * Shared by the class set-up and the login, so the user logged in is the one who was given the
     * card.
     */
    private static final String PHONE = "13900110002", PASSWORD = "abc123456";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
        // Bank id 3 and a card number ending in 0028 produce the bank name and the (尾号0028) tail
        // asserted below.
        UserSetup.registerWithCard(PHONE, PASSWORD, "123456", "王五", "110101198505123211", "3", "6217000000000000028");
    }

    @Test
    public void showsTheCardAndTheWayToUnbindIt() {
        AppTestSupport.login(PHONE, PASSWORD);
        // as the security page opens it for a user with a card
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyBankActivity.class).putExtra("isFromSecurity", true);
        final Activity bank = Robolectric.buildActivity(MyBankActivity.class, open).setup().get();
        // The card details arrive asynchronously; waiting on the tail text ensures the bank name
        // is read only after the answer has been shown.
        AppTestSupport.waitFor(() -> "(尾号0028)".contentEquals(((TextView) bank.findViewById(R.id.tv_bankwh)).getText()));
        assertEquals("中国建设银行", ((TextView) bank.findViewById(R.id.tv_bankname)).getText().toString());

        bank.findViewById(R.id.btn_unbind).performClick();
        // The unbind page is built from the screen intent the bank page started, so it shows the
        // same bank, tail and verified mark.
        Intent toUnbind = UserSetup.nextScreen(bank);
        Activity unbind = Robolectric.buildActivity(UnbindCardActivity.class, toUnbind).setup().get();
        assertEquals("中国建设银行", ((TextView) unbind.findViewById(R.id.tv_bankname)).getText().toString());
        assertEquals("(尾号0028)", ((TextView) unbind.findViewById(R.id.tv_bankwh)).getText().toString());
        assertEquals("(已认证)", ((TextView) unbind.findViewById(R.id.tv_ischeck)).getText().toString());
        unbind.findViewById(R.id.tv_tishi).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("呼叫客服", ((TextView) call.findViewById(R.id.dialog_titles)).getText().toString());
        // Confirming the dialog starts an ACTION_CALL intent whose data is the service number as a
        // tel URI.
        call.findViewById(R.id.dialog_buttons).performClick();
        Intent dial = shadowOf(unbind).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
