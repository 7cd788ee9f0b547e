package com.core.carp.utils;

import android.content.Context;

import com.core.carp.login.LoginNewActivity;

/** Sends the user to the login screen, e.g. when the server answers 1044 (not logged in). */
public class LoginGuard {

    public static void toLogin(Context context) {
        LoginNewActivity.launch(context);
    }

    public static void redirectToLogin(Context context) {
        toLogin(context);
    }

    public static void handleExpired(Context context) {
        toLogin(context);
    }

    public static void requireLogin(Context context) {
        toLogin(context);
    }
}
