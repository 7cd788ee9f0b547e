/*
 * String helpers around user data in preferences: the stored tel is masked for display, the
 * open_id seeds the signed value from generateNonce, and the push token is cached in file_common
 * after the first successful fetch. The rest are null- and empty-tolerant checks and conversions
 * that fall back to null, "" or "0".
 */
package com.lorrimex.stocks.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lorrimex.stocks.LorriMexApp;
import com.tencent.android.tpush.XGPushConfig;

import java.util.List;

/**
 * 字符工具类
 */
public class StringUtils {
    /**
     * 手机号脱敏处理：第4到第7位替换为*
     * 含空格时，第4到第9位中的非空格字符替换为*
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        // Example: 13812345678 becomes 138****5678; with spaces, 138 1234 5678 becomes 138 ****
        // 5678, since indices 3 and 8 hold spaces and stay.
        StringBuffer res = new StringBuffer(phoneNumber);
        if (phoneNumber.contains(" ")) {
            for (int i = 0; i < res.length(); i++) {
                if (i > 2 && i < 9 && !String.valueOf(res.charAt(i)).equals(" ")) {
                    res.replace(i, i + 1, "*");
                }
            }
            return res.toString();
        }

        for (int i = 0; i < res.length(); i++) {
            if (i > 2 && i < 7) {
                res.replace(i, i + 1, "*");
            }
        }
        return res.toString();
    }

    /**
     * 如果参数phone为空，则返回缓存的手机号（已脱敏），否则直接返回phone
     */
    public static String getPhoneOrStored(String phone) {
        return TextUtils.isEmpty(phone) ? maskPhoneNumber(PrefsHelper.getString("userInfo", "tel")) : phone;
    }

    /**
     * 如果字符串为null或者为空，则返回“0”
     * 否则直接返回这个字符串
     */
    public static String orZero(String str) {
        return TextUtils.isEmpty(str) ? "0" : str;
    }

    /**
     * 判断类型是否为15或10
     */
    public static boolean isSpecialType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return "15".equals(type) || "10".equals(type);
    }


    /**
     * 生成签名
     *
     * @return
     */
    public static String generateNonce() {
        long timestamp = System.currentTimeMillis() / 1000;// 时间戳
        // Math.random in [0,1) maps to [1,10), then times 100000, so the int is always six digits,
        // 100000 to 999999.
        int randomNumber = (int) ((Math.random() * 9 + 1) * 100000);// 随机数

        String openId = PrefsHelper.getString("userInfo", "open_id");
        // A missing open_id contributes nothing, leaving the timestamp seconds followed by the six
        // digits as the signed input.
        String Nonce = (TextUtils.isEmpty(openId) ? "" : openId) + String.valueOf(timestamp) + String.valueOf(randomNumber);
        return SignUtils.sign(Nonce);
    }


    /**
     * 两个字符串 相等 且 不为空
     */
    public static boolean isEqualNonEmpty(String type1, String type2) {
        if (TextUtils.isEmpty(type1)) {
            return false;
        }
        if (TextUtils.isEmpty(type2)) {
            return false;
        }
        if (!type1.equals(type2)) {
            return false;
        }
        return true;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context ctx) {
        // Returns an empty string when the package lookup fails or the name is missing or empty.
        String versionName = "";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

            if (null != pi && null != pi.versionName && pi.versionName.length() > 0) {
                versionName = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getFirst(List<String> s) {
        if (s == null || s.size() == 0) {
            return null;
        }
        return s.get(0);
    }

    public static String getXgPushToken() {
        // A cached token wins; an empty fetch result is not stored, so the next call asks
        // XGPushConfig again.
        String xgToken = PrefsHelper.getString("file_common", "xg_push_token");
        if (!TextUtils.isEmpty(xgToken)) {
            return xgToken;
        }
        String token = XGPushConfig.getToken(LorriMexApp.getInstance());
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        PrefsHelper.putString("file_common", "xg_push_token", token);
        return token;
    }

    public static String asString(Object object) {
        // A non-String object throws ClassCastException on the cast, which is caught and yields
        // null; a null object returns null directly.
        try {
            return (String) object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
