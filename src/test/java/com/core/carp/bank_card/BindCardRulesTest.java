/*
 * Checks the bind-card form's own input rules for a user registered once for the class and logged
 * in again before each test. openForm builds a new form for every test, opened as the security
 * page opens it. type inserts one character at a time at the cursor, as key presses would, so the
 * form's watchers see each single change. The last test sets whole texts at once instead, showing
 * that grouping still happens while the bank lookup does not, and that next then refuses to go on.
 */
package com.core.carp.bank_card;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bind-card form's own rules: grouping of the typed numbers, and the bank looked up from the card's first six digits. */
@RunWith(RobolectricTestRunner.class)
public class BindCardRulesTest {

    private static final String PHONE = "13900110005", PASSWORD = "abc123456";
    /**
     * Rebuilt by openForm before each test, so no typed text carries over between tests.
     */
    private Activity bind;

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
        // Registration happens once; login is repeated per test in openForm.
        AppTestSupport.register(PHONE, PASSWORD);
    }

    @Before
    public void openForm() {
        AppTestSupport.login(PHONE, PASSWORD);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BindCardActivity.class)
                .putExtra("opencity", "nocity").putExtra("isFromSecurity", true);
        bind = Robolectric.buildActivity(BindCardActivity.class, open).setup().get();
    }

    /**
     * Inserts at the selection end so each key lands where the cursor sits after the previous
     * edit, including after any space the form added.
     */
    private void type(int id, String keys) {
        EditText field = bind.findViewById(id);
        for (char c : keys.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void typedNumbersAreGroupedAndTheSixthCardDigitLooksUpTheBank() {
        // Five digits are grouped in fours, "62284" becoming "6228 4"; no bank is shown yet
        // because the lookup needs six digits.
        type(R.id.edit_bankno, "62284");
        assertEquals("6228 4", text(bind, R.id.edit_bankno));
        assertEquals("", text(bind, R.id.tv_bank));
        // The sixth digit completes the prefix and starts the bank lookup, whose answer arrives
        // asynchronously.
        type(R.id.edit_bankno, "8");
        assertEquals("6228 48", text(bind, R.id.edit_bankno));
        AppTestSupport.waitFor(() -> "中国农业银行".equals(text(bind, R.id.tv_bank)));
        assertEquals("单笔2万，单日5万", text(bind, R.id.tv_bank_limit));
        type(R.id.edit_bankno, "0000000000019");
        // Nineteen digits are grouped 4-4-4-4-3.
        assertEquals("6228 4800 0000 0000 019", text(bind, R.id.edit_bankno));
        type(R.id.edt_idcard, "110101199003077774");
        // The ID number is grouped differently, 6-4-4-4.
        assertEquals("110101 1990 0307 7774", text(bind, R.id.edt_idcard));
    }

    @Test
    public void unknownBinShowsTheServersAnswerAndNoBank() {
        // Six digits the backend does not know; the server's message comes back as a toast and the
        // bank label stays empty.
        type(R.id.edit_bankno, "999999");
        AppTestSupport.waitFor(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(bind, R.id.tv_bank));
    }

    @Test
    public void pastedNumberIsNotLookedUpSoNoBankIsChosen() {
        ((EditText) bind.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) bind.findViewById(R.id.edt_idcard)).setText("110101199003077774");
        ((EditText) bind.findViewById(R.id.edit_bankno)).setText("6228480000000000019");
        ((EditText) bind.findViewById(R.id.edit_bindcard_phone)).setText(PHONE);
        // Setting the whole number at once is still grouped, but no lookup runs, so no bank gets
        // chosen.
        assertEquals("6228 4800 0000 0000 019", text(bind, R.id.edit_bankno));
        // The agreement is checked before the bank, so with the box unticked that toast comes
        // first.
        bind.findViewById(R.id.btn_next).performClick();
        assertEquals("请先同意星河用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) bind.findViewById(R.id.agree_carp)).setChecked(true);
        // With the agreement ticked, next stops at the missing bank instead.
        bind.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
    }
}
