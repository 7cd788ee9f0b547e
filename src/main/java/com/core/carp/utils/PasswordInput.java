/*
 * Contract for a password entry widget: input type, reset, clear, get and set value, visibility,
 * and a PasswordKeyboard change listener.
 */
package com.core.carp.utils;

interface PasswordInput {

	void setPasswordType(PasswordType type);

	void resetInput();

	void clearPassword();

	String getPassWord();

	void setPassword(String password);

	void setOnPasswordChangedListener(PasswordKeyboard.OnPasswordChangedListener listener);

	void setPasswordVisibility(boolean visible);

}
