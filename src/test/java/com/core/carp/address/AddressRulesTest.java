/*
 * Checks the address form's own validation. A fresh form is built before each test. submit fills
 * the three fields, clicks send and returns the latest toast. Neither rejected case finishes the
 * activity.
 */
package com.core.carp.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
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

/** The address form's checks before anything is sent: every field filled, then a mobile number. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {

    private Activity form;

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void openForm() {
        // as the address list opens it for a new address: no extras
        form = Robolectric.buildActivity(AddShopAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddShopAddressActivity.class)).setup().get();
    }

    /**
     * Returns the newest toast shown so far, so each call expects its own submit to have raised a
     * toast.
     */
    private String submit(String name, String phone, String address) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_address)).setText(address);
        form.findViewById(R.id.btn_send_address).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneMustBeAnElevenDigitMobileNumber() {
        // The numbers are refused because they have 10 digits, 12 digits, a 12 or 154 prefix,
        // spaces, or a +86 prefix. Each number is also the assertion message, so a failure names
        // it.
        for (String phone : new String[]{"1390011000", "139001100011", "12900110001", "15400110001", "139 0011 0001", "+8613900110001"}) {
            assertEquals(phone, "请填写正确的电话号码", submit("钱一", phone, "东城区长安街1号"));
        }
        assertFalse(form.isFinishing());
    }

    @Test
    public void blankFieldsAreReportedBeforeThePhone() {
        // A whitespace-only name or address counts as blank, and so does an empty phone. The
        // blank-field toast wins even though "123" is also an invalid phone.
        assertEquals("资料请填写完整", submit("  ", "123", "东城区长安街1号"));
        assertEquals("资料请填写完整", submit("钱一", "123", " "));
        assertEquals("资料请填写完整", submit("钱一", "", "东城区长安街1号"));
        assertFalse(form.isFinishing());
    }
}
