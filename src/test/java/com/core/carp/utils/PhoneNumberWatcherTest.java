/*
 * Checks that PhoneNumberWatcher, attached to an EditText, regroups an eleven-digit number 3-4-4
 * with spaces and leaves the cursor at the end.
 */
package com.core.carp.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberWatcherTest {

    private EditText phoneField() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new PhoneNumberWatcher(edit));
        return edit;
    }

    @Test
    public void groupsAPhoneNumberThreeFourFour() {
        EditText edit = phoneField();
        edit.setText("13812345678");
        assertEquals("138 1234 5678", edit.getText().toString());
        // Two inserted spaces make 11 + 2 = 13 characters, and the selection sits after the last
        // one.
        assertEquals(13, edit.getSelectionStart());
    }
}
