/*
 * Checks mobile numbers through CommonUtils.isPhoneNumber, with isMobileNo and isValid as aliases,
 * and groups 11-character numbers for display.
 */
package com.core.carp.utils;

import com.lorrimex.stocks.util.CommonUtils;

/** Mainland mobile numbers: 11 digits. */
public class PhoneUtils {

    public static boolean isPhoneNumber(String phone) {
        // Null is rejected here before CommonUtils sees it.
        return phone != null && CommonUtils.isPhoneNumber(phone);
    }

    public static boolean isMobileNo(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValid(String phone) {
        return isPhoneNumber(phone);
    }

    /** 3-4-4 groups, e.g. "13812345678" gives "138 1234 5678". */
    public static String formatPhone(String phone) {
        // Any other length comes back unchanged; phone must not be null here.
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
