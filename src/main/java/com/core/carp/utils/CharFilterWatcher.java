/*
 * Rejects typed characters outside a fixed ASCII set. beforeTextChanged records the cursor
 * position, onTextChanged takes the inserted characters from that position and tests them against
 * the pattern, and afterTextChanged writes the text back without them. The callbacks pass state
 * through fields, so they rely on the platform calling them in that order for each edit. The
 * EditText constructor is required because beforeTextChanged and afterTextChanged dereference
 * editText.
 */
package com.core.carp.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public abstract class CharFilterWatcher implements TextWatcher {

	// 允许输入的字符集合
	private static final String ALLOWED_CHARS_REGEX = "[A-Z0-9a-z!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;]+";

	private boolean isAllowed;
	private int cursorPosition;
	private EditText editText;
	private CharSequence filteredText;
	private int selectionStart;

	public CharFilterWatcher() {
	}

	public CharFilterWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 获取删除前 光标所在的位置
		selectionStart = editText.getSelectionStart();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// 根据光标位置取得输入的char
		CharSequence charSequence = "";
		// When the recorded position plus the inserted count runs past the text, charSequence
		// stays empty, and empty input counts as allowed.
		if (selectionStart + count <= s.length())
			charSequence = s.subSequence(selectionStart, selectionStart + count);

		// 校验是否合法
		isAllowed = isAllowedText(charSequence);

		if (!isAllowed) {
			// 从原string中替换失败的字符
			filteredText = s.toString().replace(charSequence, "");
			this.cursorPosition = start;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 如果被禁止，则将过滤后的文本设回edittext
		if (!isAllowed) {
			editText.setText(filteredText);
			editText.setSelection(cursorPosition);
		}
	}

	/**
	 * Empty input passes. Otherwise the whole sequence must match one or more allowed characters,
	 * so one bad character rejects the entire insertion.
	 */
	private boolean isAllowedText(CharSequence text) {
    	
		if ( TextUtils.isEmpty(text) ) {
			return true;
		}

		Pattern allowedChar = Pattern.compile(ALLOWED_CHARS_REGEX);
		if (allowedChar.matcher(text).matches()) {
			return true;
		}
		return false;
	}

}
