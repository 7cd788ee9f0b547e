/*
 * Walks a newly registered user through binding a bank card across three screens in one test,
 * passing intents and results between them by hand. The bind form gets its bank from the bank list
 * screen, and that list's result is fed back into the form with receiveResult. Submitting the
 * filled form starts the branch screen, where the city picker and branch name are set. Once
 * submitting there finishes the screen, the stored card is fetched from the backend and each field
 * is compared with what was typed or chosen.
 */
package com.core.carp.bank_card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.personal.UserSetup;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** I1: a new user binds a card (bank from the list), then gives the branch and city. */
@RunWith(RobolectricTestRunner.class)
public class BindCardJobTest {

    /**
     * A phone not used by the other classes here, so the registration below yields a user with no
     * card yet.
     */
    private static final String PHONE = "13900110001", PASSWORD = "abc123456";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void newUserBindsCardAndGivesBranch() {
        UserSetup.registerInApp(PHONE, PASSWORD);
        // as the security page opens it for a user without a card
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BindCardActivity.class)
                .putExtra("opencity", "nocity").putExtra("isFromSecurity", true);
        // setup runs the activity through create, start and resume, so its views and listeners are
        // ready to click.
        Activity bind = Robolectric.buildActivity(BindCardActivity.class, open).setup().get();
        ((EditText) bind.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) bind.findViewById(R.id.edt_idcard)).setText("110101199003077774");

        bind.findViewById(R.id.layout_bindcard_select).performClick();
        // nextScreen returns the intent the bind form started when the bank row was tapped.
        Intent toList = UserSetup.nextScreen(bind);
        final Activity list = Robolectric.buildActivity(NewBankListActivity.class, toList).setup().get();
        final ListView banks = list.findViewById(R.id.lv_bank);
        // The list loads asynchronously; the test data holds five banks.
        AppTestSupport.waitFor(() -> banks.getAdapter().getCount() == 5);
        // Position 1 is the second bank; the assertions below expect the agricultural bank and its
        // limit text.
        banks.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Robolectric does not carry a result from one separately built activity to another, so
        // the list's result is handed to the bind form under the same request intent.
        shadowOf(bind).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("中国农业银行", ((TextView) bind.findViewById(R.id.tv_bank)).getText().toString());
        assertEquals("单笔2万，单日5万", ((TextView) bind.findViewById(R.id.tv_bank_limit)).getText().toString());

        ((EditText) bind.findViewById(R.id.edit_bankno)).setText("6228480000000000019");
        ((EditText) bind.findViewById(R.id.edit_bindcard_phone)).setText(PHONE);
        ((CheckBox) bind.findViewById(R.id.agree_carp)).setChecked(true);
        // Next needs the agreement box ticked and a bank chosen; BindCardRulesTest shows the
        // toasts when either is missing.
        bind.findViewById(R.id.btn_next).performClick();

        Intent toBranch = UserSetup.nextScreen(bind);
        // With every field valid, next starts the branch screen rather than submitting anything
        // itself.
        assertEquals(BindCardSelect2Activity.class.getName(), toBranch.getComponent().getClassName());
        final Activity branch = Robolectric.buildActivity(BindCardSelect2Activity.class, toBranch).setup().get();
        assertEquals("中国农业银行", ((TextView) branch.findViewById(R.id.tv_bankname)).getText().toString());
        // The branch screen repeats the bank name and the last four digits of the card number
        // typed on the form.
        assertEquals("(尾号0019)", ((TextView) branch.findViewById(R.id.tv_bankwh)).getText().toString());
        branch.findViewById(R.id.layout_bindcard_selectcity).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without scrolling takes the picker's first entries, so province and city both
        // read Beijing.
        picker.getWindow().findViewById(R.id.btn_ok).performClick();
        assertEquals("北京市 北京市", ((TextView) branch.findViewById(R.id.tv_city)).getText().toString());
        // scrolled, then cancelled: the code stays that of the city shown
        branch.findViewById(R.id.layout_bindcard_selectcity).performClick();
        picker = ShadowDialog.getLatestDialog();
        // Moves the province wheel one row and then cancels; the label must stay as it was, and
        // the zone_city check at the end shows the stored code did not follow the scroll either.
        AppTestSupport.dragOneRow(picker.getWindow().findViewById(R.id.pickerview_sheng));
        AppTestSupport.click(picker.getWindow().findViewById(R.id.btn_close));
        assertEquals("北京市 北京市", ((TextView) branch.findViewById(R.id.tv_city)).getText().toString());
        ((EditText) branch.findViewById(R.id.edit_banknum)).setText("农业银行北京朝阳支行");
        branch.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous, so the test waits for the screen to finish before reading
        // the backend.
        AppTestSupport.waitFor(branch::isFinishing);

        // Reads the card as the backend stored it, using the same phone and password that were
        // registered.
        JSONObject card = UserSetup.data(PHONE, PASSWORD, "Userbank/bankInfo");
        assertEquals("6228480000000000019", card.optString("bank_no"));
        assertEquals("李四", card.optString("real_name"));
        assertEquals("农业银行北京朝阳支行", card.optString("open_bank"));
        assertEquals("北京市", card.optString("zone_city"));
    }
}
