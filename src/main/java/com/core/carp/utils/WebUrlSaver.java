/*
 * Copies each link field of a WebUrlInfo into the WEB_URL preference file through
 * PreferenceUtils.saveWebUrl, one key per field, so that getWebUrlWithCunFlag can later read any
 * of them back by the same PrefKeys constant.
 */
package com.core.carp.utils;

import android.content.Context;

import modelV4.WebUrlInfo;

public class WebUrlSaver {
    /**
     * Each of the 26 calls commits on its own, so this performs 26 synchronous disk writes in
     * sequence, and if one throws, the keys written before it stay saved. Both info and context
     * must be non-null.
     */
    public void saveWebUrlInfo(Context context, WebUrlInfo info) {
        // A null field removes its key, so getWebUrlWithCunFlag then builds its result on the
        // empty string.
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ABOUT_PLATFORM, info.getAbout_liyu());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ABOUT_SAFE, info.getAbout_safe());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_IN_11, info.getAcc_in_11());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_IN_12, info.getAcc_in_12());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_IN_13, info.getAcc_in_13());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_TYPE_15, info.getAcc_type_15());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_TYPE_16, info.getAcc_type_16());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_TYPE_17, info.getAcc_type_17());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.CARD_TIP, info.getCard_tip());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_TYPE_49, info.getAcc_type_49());
        // Stored under FINANCIAL_WEBURL, not the separate FINANCIAL key, so a reader must use this
        // same constant.
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.FINANCIAL_WEBURL, info.getFinancial());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.REGISTER_BINDCARD, info.getRegister_bindcard());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.INVESTMENT_CASH, info.getInvestment_cash());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ABOUT_YIELD, info.getAbout_yield());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.BASE_SAFE, info.getBase_safe());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.USER_BENEFITS, info.getUser_benefits());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.CREDIT_CONTRACT, info.getCredit_contract());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_OUT_11, info.getAcc_out_11());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.ACC_OUT_13, info.getAcc_out_13());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.UE_TIP, info.getUe_tip());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.REGISTER_PROTOCOL, info.getRegister_protocol());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.AUTOCHANGE_PROTOCOL, info.getAutochange_protocol());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.RISK_PROTOCOL, info.getRisk_protocol());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.TFBANK_PROTOCOL, info.getTfbank_protocol());
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.LIMIT_MONEY, info.getLimit_money());
        // Reads the grade_rule field directly rather than through a getter, unlike every other
        // line here.
        PreferenceUtils.saveWebUrl(context, PreferenceUtils.PrefKeys.GRADE_RULE, info.grade_rule);
    }
}
