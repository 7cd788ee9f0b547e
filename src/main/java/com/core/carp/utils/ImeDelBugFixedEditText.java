/*
 * EditText whose input connection reports backspace to an optional listener. Soft keyboards that
 * delete one character through deleteSurroundingText have that call turned into backspace key-down
 * and key-up events, so both delete paths reach the same check in sendKeyEvent. With a listener
 * set, the key-down event is handed to it and consumed; without one, editing behaves as usual.
 */
package com.core.carp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection origConnection = super.onCreateInputConnection(outAttrs);
        // Wraps the default connection as mutable, so every keyboard call passes through
        // DelKeyInputConnection.
        return new DelKeyInputConnection(origConnection, true);
    }

    /**
     * Optional; when null, backspace deletes text as usual.
     */
    private OnDelKeyListener delKeyListener;

    public void setDelKeyEventListener(OnDelKeyListener delKeyListener) {
        this.delKeyListener = delKeyListener;
    }

    public interface OnDelKeyListener {
        void onDelKey();
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {
        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only key-down is consumed, and only when a listener is set; the key-up event still
            // goes to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // 监听回退键
                if (delKeyListener != null) {
                    delKeyListener.onDelKey();
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Other lengths, such as deleting a selection or text after the cursor, pass straight
            // through.
            if (beforeLength == 1 && afterLength == 0) {
                // 删除单个字符时改为发送退格键的按下与抬起事件
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
