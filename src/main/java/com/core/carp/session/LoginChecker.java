package com.core.carp.session;

import android.content.Context;

import com.lorrimex.stocks.util.CommonUtils;

/** Login state of the user: pref file "userInfo", key "is_login". */
public class LoginChecker {

    public static boolean isLoggedIn(Context context) {
        return CommonUtils.isLoggedIn();
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }
}
