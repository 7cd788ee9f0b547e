/*
 * Takes a registered user without a custody account from the security page through opening one and
 * then changing the trade password on the bank's web page. The security page offers the opening in
 * an alert, and its positive button starts the open form. That form gets its bank from the bank
 * list screen and its city from a picker, takes a six-digit trade password twice and submits. The
 * backend's account summary and card info confirm the opening. The account page then opens a web
 * page whose loaded form is submitted outside the WebView with the old and new passwords, and a
 * direct password-change request confirms the new one holds.
 */
package com.core.carp.bank_card;

import static com.core.carp.FinanceTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.personal.UserSetup;
import com.core.carp.security.CGAccoubtActivity;
import com.core.carp.security.SecurityActivity;
import com.core.carp.ui.cunguan.CunGuanWebActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** I3: a user without a custody account opens one, then changes its pay password on the bank's page. */
@RunWith(RobolectricTestRunner.class)
public class CustodyAccountJobTest {

    private static final String PHONE = "13900110004", PASSWORD = "abc123456";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
        // Registered once for the class; the single test logs in before opening the security page.
        AppTestSupport.register(PHONE, PASSWORD);
    }

    @Test
    public void opensCustodyAccountThenChangesPayPassword() {
        AppTestSupport.login(PHONE, PASSWORD);
        // With no custody account open, tapping the custody row shows the offer alert instead of
        // the account page.
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.layout_cg_account).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未开通银行存管账户，开通后才能进行此操作", shadowOf(offer).getMessage().toString());
        // The positive button starts the open form, which nextScreen hands back below.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final Activity open = Robolectric.buildActivity(CGBindCardActivity.class, UserSetup.nextScreen(security)).setup().get();
        ((EditText) open.findViewById(R.id.edt_name)).setText("郑十");
        ((EditText) open.findViewById(R.id.edt_idcard)).setText("110101199003077774");
        open.findViewById(R.id.layout_bindcard_select).performClick();
        Intent toList = UserSetup.nextScreen(open);
        Activity list = Robolectric.buildActivity(NewBankListActivity.class, toList).setup().get();
        final ListView banks = list.findViewById(R.id.lv_bank);
        AppTestSupport.waitFor(() -> banks.getAdapter().getCount() == 5);
        // Position 0 is the first bank in the list, which the assertion expects to be the
        // industrial and commercial bank.
        banks.performItemClick(null, 0, 0);
        // The list's result has to be passed to the open form by hand, as activities built
        // separately do not exchange results.
        shadowOf(open).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("中国工商银行", ((TextView) open.findViewById(R.id.tv_bank)).getText().toString());
        ((EditText) open.findViewById(R.id.edit_bankno)).setText("6222020000000000065");
        ((EditText) open.findViewById(R.id.edit_bindcard_phone)).setText(PHONE);
        open.findViewById(R.id.layout_opencity_select).performClick();
        // Confirming the opening-city picker without scrolling takes the first province and city.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
        assertEquals("北京市 北京市", ((TextView) open.findViewById(R.id.tv_open_bank)).getText().toString());
        // scrolled, then cancelled: the code stays that of the city shown
        open.findViewById(R.id.layout_opencity_select).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Scrolling the province wheel and then cancelling must leave the label, and the city
        // stored on the backend checked below, unchanged.
        AppTestSupport.dragOneRow(picker.getWindow().findViewById(R.id.pickerview_sheng));
        AppTestSupport.click(picker.getWindow().findViewById(R.id.btn_close));
        assertEquals("北京市 北京市", ((TextView) open.findViewById(R.id.tv_open_bank)).getText().toString());
        ((EditText) open.findViewById(R.id.edit_set_trade_pwd)).setText("654321");
        ((EditText) open.findViewById(R.id.edit_comfit_trade_pwd)).setText("654321");
        open.findViewById(R.id.btn_next).performClick();
        // Submitting is asynchronous; the success toast and the backend reads are only valid after
        // the form finishes.
        AppTestSupport.waitFor(open::isFinishing);
        assertEquals("您已成成功开通天府银行资金存管账户", ShadowToast.getTextOfLatestToast());
        JSONObject home = UserSetup.data(PHONE, PASSWORD, "Account/TotalAccount").optJSONObject("home_data");
        // After opening, the account summary's cun_open is expected to read 2.
        assertEquals(2, home.optInt("cun_open"));
        // The stored city matches the one shown, not the row the cancelled scroll moved to.
        assertEquals("北京市", UserSetup.data(PHONE, PASSWORD, "Userbank/bankInfo").optString("zone_city"));

        // as the security page opens it once the account is open
        Activity account = Robolectric.buildActivity(CGAccoubtActivity.class).setup().get();
        // The account page shows the holder's name, the phone masked to its first three and last
        // four digits, and the last four digits of the card number.
        assertEquals("郑十", ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("139****0004", ((TextView) account.findViewById(R.id.tv_phoneNum)).getText().toString());
        assertEquals("尾号(0065)", ((TextView) account.findViewById(R.id.tv_bank)).getText().toString());
        // The trade-password row starts the bank's web page rather than a native form.
        account.findViewById(R.id.layout_trade_pwd).performClick();
        Intent toBank = UserSetup.nextScreen(account);
        assertEquals(CunGuanWebActivity.class.getName(), toBank.getComponent().getClassName());
        Activity bankPage = Robolectric.buildActivity(CunGuanWebActivity.class, toBank).setup().get();
        // The page is loaded as HTML data with a base URL, not fetched from a URL, so the form's
        // markup is read from the last loadDataWithBaseURL call; busi_tp PW marks it as the
        // password form.
        String loaded = shadowOf(webView(bankPage.findViewById(android.R.id.content))).getLastLoadDataWithBaseURL().data;
        assertTrue(loaded, loaded.contains("name='busi_tp' value='PW'"));

        // Submits the loaded form with old and new passwords filled in and returns the bank's
        // answer page.
        String answer = UserSetup.submitCustodyForm(loaded, "old_pass", "654321", "new_pass", "112233", "new_pass2", "112233");
        assertTrue(answer, answer.contains("<title>交易密码修改成功</title>"));
        // Changing the password to itself with old_pass 112233 works only if 112233 is now the
        // password; the test expects code 1000 for that.
        JSONObject check = AppTestSupport.post("User/changeTradePass", AppTestSupport.loginCookie(PHONE, PASSWORD), "old_pass", "112233", "new_pass", "112233");
        assertEquals(1000, check.optInt("code"));
    }
}
