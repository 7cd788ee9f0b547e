package com.core.carp.security;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.core.carp.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

/** Test-only set-up for the account jobs: own users on the stand-in, granted permissions. */
public final class Accounts {

    private Accounts() {
    }

    /** The permissions the account screens ask for, granted as a user would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Registers tel and sets its trade password. */
    public static void registerWithTradePassword(String tel, String password, String tradePassword) {
        AppTestSupport.register(tel, password);
        String cookie = AppTestSupport.loginCookie(tel, password);
        AppTestSupport.post("User/setTradePass", cookie, "password", tradePassword, "passwords", tradePassword);
    }

    /** Whether the stand-in accepts this login password for tel. */
    public static boolean loginAccepted(String tel, String password) {
        return AppTestSupport.post("User/loginIn", null, "tel", tel, "password", password).optInt("code") == 1000;
    }
}
