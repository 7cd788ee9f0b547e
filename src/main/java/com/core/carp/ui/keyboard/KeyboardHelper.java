/*
 * Binds a KeyboardView to a key layout and turns its key presses into edits of whichever EditText
 * was attached last. The constructor installs the layout and the listener once, and attachEditText
 * only swaps the target and shows the view, so keys pressed before any attach are dropped. Each
 * key either deletes or replaces the current selection.
 */
package com.core.carp.ui.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * Drives an in-layout KeyboardView with the given key layout and types into the attached field.
 */
public class KeyboardHelper {
    private final KeyboardView keyboardView;
    private EditText target;

    public KeyboardHelper(Activity activity, KeyboardView keyboardView, int xmlLayoutResId) {
        this.keyboardView = keyboardView;
        keyboardView.setKeyboard(new Keyboard(activity, xmlLayoutResId));
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (target == null) {
                    return;
                }
                Editable text = target.getText();
                // getSelectionStart and getSelectionEnd give -1 when the field has no cursor, and
                // clamping to 0 keeps the edit indices in range.
                int start = Math.max(target.getSelectionStart(), 0);
                int end = Math.max(target.getSelectionEnd(), 0);
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // A selection is removed as a whole. min and max are used because start is
                    // past end when the text was selected backwards.
                    if (start != end) {
                        text.delete(Math.min(start, end), Math.max(start, end));
                    } else if (start > 0) {
                        // With a plain cursor, the one character before it goes, and at position 0
                        // nothing happens.
                        text.delete(start - 1, start);
                    }
                } else {
                    // Any other code is typed as one char. It replaces the selection, or is
                    // inserted at the cursor when start equals end; e.g. code 49 types '1'.
                    text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /** Makes the keyboard type into this field and shows it. */
    public void attachEditText(EditText editText) {
        target = editText;
        keyboardView.setVisibility(View.VISIBLE);
    }
}
