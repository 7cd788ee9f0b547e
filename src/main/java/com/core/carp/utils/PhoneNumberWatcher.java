/*
 * Reformats an EditText's digits into 3-4-4 groups separated by spaces after each edit.
 * afterTextChanged drops the existing spaces, reinserts them, and writes the result back when it
 * differs. That write re-enters afterTextChanged with isSelfChanging set, so the cursor reading is
 * skipped. The second pass then finds equal text and clears the flag.
 */
package com.core.carp.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberWatcher implements TextWatcher {

	private EditText editText;
	private int cursorPosition = 0;
	private boolean isSelfChanging = false;

	public PhoneNumberWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		AppLog.logDebug("PhoneTextWatcher", "beforeTextChanged~~~~~~~~~~");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		AppLog.logDebug("PhoneTextWatcher", "onTextChanged~~~~~~~~~~");
	}

	@Override
	public void afterTextChanged(Editable s) {

		AppLog.logDebug("PhoneTextWatcher", "afterTextChanged~~~~~~~~~~");
		if (!isSelfChanging) {

			cursorPosition = editText.getSelectionStart();

			if (cursorPosition == 4)
				cursorPosition = 5;
			else if (cursorPosition == 9)
				cursorPosition = 10;
		}

		String string = s.toString();
		int len = s.length();
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			if (c != ' ') {
				// A space goes in before the 4th and 8th kept characters, so 13812345678 becomes
				// "138 1234 5678".
				if ((buffer.length() == 3 || buffer.length() == 8)) { // 按3-4-4分段
					buffer.append(' ');
				}
				buffer.append(c);
			}
		}
		String phoneNumber = buffer.toString();
		if (!string.equals(phoneNumber)) {

			isSelfChanging = true;
			// setText calls this watcher again synchronously, which is why the flag is set first.
			editText.setText(phoneNumber);
			// 移动光标
			if (!TextUtils.isEmpty(buffer.toString()))
				editText.setSelection(buffer.length());
		} else {

			isSelfChanging = false;
			if (!TextUtils.isEmpty(buffer.toString()))
				editText.setSelection(buffer.length());
		}
	}
}
