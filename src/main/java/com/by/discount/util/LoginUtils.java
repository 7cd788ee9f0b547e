/*
 * Login-state helpers. A login check opens the login screen when the user is signed out. A logout
 * wipes SpUtils storage, re-injects the app component and posts event 2 on RxBus. Two restarts
 * launch MainActivity after logout, each marked by a different boolean extra, and one helper masks
 * phone numbers.
 */
package com.by.discount.util;

import android.content.Context;
import android.content.Intent;

import com.by.discount.component.RxBus;
import com.by.discount.ui.MainActivity;
import com.core.carp.login.LoginNewActivity;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.util.CommonUtils;

public class LoginUtils {

    public static boolean isLoggedIn() {
        return CommonUtils.isLoggedIn();
    }

    public static boolean checkLogin(Context context) {
        boolean isLoggedIn = isLoggedIn();
        if (!isLoggedIn) {
            // The login screen is launched and false is returned, so callers can stop their
            // action.
            LoginNewActivity.launch(context);
        }
        return isLoggedIn;
    }

    public static void logoutAndClear() {
        SpUtils.clear();
        LorriMexApp.getInstance().inject();
        RxBus.getInstance().post(2);
    }

    /**
     * 强制重启登录
     */
    public static void restartForReLogin() {
        Context context = LorriMexApp.getInstance();
        logoutAndClear();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_login_again", true);
        // NEW_TASK is required because the application context is not an activity. CLEAR_TOP drops
        // any activities above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void restartForSingleSignOn() {
        Context context = LorriMexApp.getInstance();
        logoutAndClear();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_single_sign_on", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static String maskPhoneNumber(String phoneNumber) {
        int length = phoneNumber.length();
        // Keeps the first three and last four digits: 13812345678 becomes 138****5678. At length
        // 7, 1234567 becomes 123****4567 because the two parts overlap; shorter input is returned
        // unchanged.
        if (length >= 7) {
            StringBuilder sb = new StringBuilder();
            sb.append(phoneNumber.substring(0, 3));
            sb.append("****");
            sb.append(phoneNumber.substring(length - 4, length));
            String maskedNumber = sb.toString();
            sb.delete(0, sb.length());
            return maskedNumber;
        }
        return phoneNumber;
    }

}
