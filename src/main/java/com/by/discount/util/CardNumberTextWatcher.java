/*
 * Formats an EditText's digits into groups of four separated by spaces as the user types, and
 * keeps the cursor next to the typed character. The three TextWatcher callbacks share state
 * through fields: beforeTextChanged counts the existing spaces and clears the buffer,
 * onTextChanged copies the new text into the buffer and decides whether to format, and
 * afterTextChanged rewrites the text and the cursor.
 */
package com.by.discount.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberTextWatcher implements TextWatcher {
    private EditText editText;
    private char[] chars;

    int beforeLength = 0;
    int afterLength = 0;
    /**
     * Set true on a real length change past 3 chars. It goes back to false on the nested change
     * that setText triggers, so each edit is formatted once.
     */
    boolean needsFormat = false;
    int cursorPosition = 0;

    private StringBuffer buffer = new StringBuffer();
    /**
     * 记录变化前的空格数
     */
    int spaceCount = 0;

    /**
     * @param editText ： 需要格式化的EditText
     */
    public CardNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * text ： 插入text
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        /**
         * 获取插入后字符的长度
         */
        afterLength = text.length();
        // beforeTextChanged emptied buffer, so it now holds exactly the new text.
        buffer.append(text.toString());

        /**
         * 输入的字符长度大于三位，且字符发生改变
         */
        if ((afterLength != beforeLength) && (afterLength > 3) && !needsFormat) {
            needsFormat = true;
        } else {
            needsFormat = false;
        }
    }

    /**
     * @param text  ： 变化之前的字符串
     * @param start ： 变化前开始位置
     * @param after ： 变化后的长度
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        beforeLength = text.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                ++spaceCount;
            }
        }
    }

    /**
     * text ：变化之后的字符串
     */
    @Override
    public void afterTextChanged(Editable text) {
        if (needsFormat) {
            // 获取插入的位置
            cursorPosition = editText.getSelectionEnd();
            // 中间空位个数
            int spaceCount = 0;
            // 去空格的Buffer
            for (int i = 0; i < buffer.length(); ) {
                if (' ' == buffer.charAt(i)) {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            for (int i = 0; i < buffer.length(); i++) {
                // The indices are checked in the growing buffer, so each inserted space shifts the
                // later digits: 12345678 becomes 1234 5678, with a space after every four digits.
                if (i == 4 || i == 9 || i == 14 || i == 19) {
                    buffer.insert(i, ' ');
                    spaceCount++;
                }
            }
            // The cursor moves right only by the spaces gained. Typing 5 after 1234 leaves the
            // cursor at 5; one new space moves it to 6, just after the 5. When spaces are lost,
            // the cursor stays where it is.
            if (spaceCount > this.spaceCount) {
                cursorPosition = cursorPosition + (spaceCount - this.spaceCount);
            }

            //使用字符数组替换字符串
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            // 设置新的光标位置
            if (cursorPosition > str.length()) {
                cursorPosition = str.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }

            //更改EditText控件内容
            //注意：执行此句后又将触发onTextChanged和afterTextChanged函数
            //onTextChanged中会将needsFormat置为false，因此不会再次格式化
            editText.setText(str);
            Selection.setSelection(editText.getText(), cursorPosition);

            needsFormat = false;
        }
    }

}
