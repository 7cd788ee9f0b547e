package com.core.carp.login;

import android.content.Context;
import android.text.TextUtils;

import com.core.carp.utils.PreferenceUtils;

/**
 * Gesture-lock state in the userInfo preferences: the on/off flag "lock_or_not" and the saved pattern.
 */
public class LoginHelper {

    private static final String KEY_PATTERN = "gesture_pattern";

    private final Context context;

    /**
     * Callers create it as a field, before the activity is attached, so preferences are only read
     * later, in the methods.
     */
    public LoginHelper(Context context) {
        this.context = context;
    }

    public boolean isLockEnabled() {
        return PreferenceUtils.getBoolean(context, PreferenceUtils.PrefKeys.LOCK_OR_NOT);
    }

    public boolean hasPattern() {
        return !TextUtils.isEmpty(PreferenceUtils.getUserString(context, KEY_PATTERN));
    }

    /** The lock is set when it is switched on and a pattern has been drawn. */
    public boolean isLockSet() {
        return isLockEnabled() && hasPattern();
    }

    public void enableLock(String uid) {
        PreferenceUtils.saveBoolean(context, PreferenceUtils.PrefKeys.LOCK_OR_NOT, true);
    }

    /** Switches the lock off and forgets the pattern, so switching it on again asks for a new one. */
    public void disableLock(String tel) {
        PreferenceUtils.saveBoolean(context, PreferenceUtils.PrefKeys.LOCK_OR_NOT, false);
        PreferenceUtils.removeUserString(context, KEY_PATTERN);
    }

    public void savePattern(String pattern) {
        PreferenceUtils.saveString(context, KEY_PATTERN, pattern);
    }
}
