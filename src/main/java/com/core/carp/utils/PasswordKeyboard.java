package com.core.carp.utils;

/** Holder of the listener type of password entry views (PasswordInput). */
public class PasswordKeyboard {

    public interface OnPasswordChangedListener {
        void onTextChanged(String password);

        void onInputFinish(String password);
    }
}
