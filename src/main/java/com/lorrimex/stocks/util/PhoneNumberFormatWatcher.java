/*
 * Reformats phone input into 3 4 4 groups as the user types: onTextChanged records the cursor just
 * past the edit, and afterTextChanged strips spaces, inserts one before the 4th and 8th digits,
 * adjusts the cursor for each, then replaces the text. selfChanging makes the callbacks that the
 * replace triggers return early.
 */
package com.lorrimex.stocks.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 手机号输入格式化为 3 4 4 分组
 */
public class PhoneNumberFormatWatcher implements TextWatcher {
    private boolean selfChanging;
    private int cursorPosition;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing...
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (selfChanging)
            return;
        cursorPosition = start + 1;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChanging) {
            selfChanging = false;
            return;
        }

        String originStr = s.toString();
        int originLength = s.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < originLength; i++) {
            char c = originStr.charAt(i);
            if (c == ' ') {
                cursorPosition--;
                continue;
            }

            // Typing 4 after 123: start 3 gives cursor 4, a space is inserted at length 3 so the
            // cursor becomes 5, and 1234 becomes 123 4 with the cursor at its end.
            if (sb.length() == 3 || sb.length() == 3 + 1 + 4) {
                sb.append(' ');
                cursorPosition++;
            }
            sb.append(c);
        }

        String changed = sb.toString();
        if (!originStr.equals(changed)) {
            selfChanging = true;
            s.replace(0, originLength, changed);
            int newCursorPosition = cursorPosition > changed.length() ? changed.length() : cursorPosition;
            Selection.setSelection(s, newCursorPosition);
        }
    }
}
