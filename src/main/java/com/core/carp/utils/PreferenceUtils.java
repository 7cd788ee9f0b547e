/*
 * Wraps Android SharedPreferences in static helpers that store flags, counters and strings by key
 * in several private preference files. Each helper family has its own file: USER_INFO holds
 * general user data, and OTHER, NOTICE_INFO, AD_INFO, START_AD, HOME_MOVE, WEB_URL and
 * LOGIN_MOBILE hold the rest. Each call looks up its file through the Context, edits or reads one
 * entry and, for writes, commits at once, so no state is kept here beyond what SharedPreferences
 * itself holds. A value must be read with the family that saved it, since a key saved with
 * saveOtherString is not visible to getUserString. The nested PrefKeys class supplies both the key
 * names and the file names.
 */
package com.core.carp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All members are static and the class keeps no fields of its own. Every plain string getter
 * returns the empty string for a missing key, except getUserStringOrDefault and getHmoeMove, which
 * return the caller's default.
 */
public class PreferenceUtils {
    /**
     * The constant values are the literal names written to disk, so changing a value loses data
     * already stored under the old name, while renaming a constant is harmless. Besides key names,
     * the class also holds preference file names, fixed display texts and default numeric strings.
     */
    public static class PrefKeys {
        public static final String VERSION = "version";
        public static final String TEST = "test";
        public static final String UID = "uid";
        public static final String TEL = "tel";
        public static final String LAST_TEL = "last_tel";
        public static final String EMAIL = "email";
        public static final String NICK_NAME = "nickName";
        public static final String PASSWORD = "password";
        public static final String PWD_KEY = "pwd_key";
        public static final String BUSS_PWD = "buss_pwd";
        public static final String NAME = "name";
        public static final String IS_LOCK = "is_lock";
        public static final String ALL_MONEY = "all_money";
        public static final String PLATFORM_EARNINGS = "liyushouyu";
        public static final String ID_CARD = "id_card";
        public static final String REAL_NAME = "realName";
        public static final String LOCK_OR_NOT = "lock_or_not";
        /**
         * Holds the same string as DEFAULT_SERVICE_PHONE below.
         */
        public static final String SERVICE_PHONE_NUMBER = "55500123";
        public static final String ZERO = "0";
        public static final String HEAD_IMG = "head_img";
        public static final String WX_STATUS = "wx_status";
        public static final String WX_NAME = "wx_name";
        public static final String FINGER = "finger";
        public static final String IS_IDENTIFY = "is_identify";
        public static final String IS_LOGIN = "is_login";
        public static final String HAS_CARD = "has_card";
        public static final String HAS_DEAL_PASSWD = "has_deal_passwd";
        public static final String IS_GES_LOCKED = "is_ges_locked";
        public static final String CARD_COUNT = "card_count";
        public static final String PIC_BANK_CARD = "pic_bank_card";
        public static final String BANK_CARD_TAIL_NUM = "bank_card_tail_num";
        public static final String BANK_CARD_ALL_NUM = "bank_card_all_num";
        public static final String BANK_CARD_ID = "bank_card_id";
        public static final String BANK_CARD_NO = "bank_card_no";
        public static final String BIND_BILL_NO = "bind_bill_no";
        public static final String BANK_CARD_NUM = "bank_card_num";
        public static final String BANK_CARD = "bank_card";
        public static final String BANK_NAME = "bank_name";
        public static final String BANKINFO_ID = "bankinfo_id";
        public static final String OPEN_BANK = "open_bank";
        public static final String BANK_STATUS = "bank_status";
        public static final String BANK_CITY = "bank_city";
        public static final String ZONE_SHI = "zone_shi";
        public static final String CITY_VERSION = "city_version";
        public static final String BANK_VERSION = "bank_version";
        public static final String QUIT_TIME = "quit_time";
        public static final String NOTICE_READ = "notice_read";
        public static final String HOW_BANK_NUK = "how_bank_nuk";
        public static final String BANK_TEL = "bank_tel";
        public static final String CITY_ID = "city_id";
        public static final String LOCK_AD = "lock_ad";
        public static final String BANNER_SMS = "banner_sms";
        public static final String IS_CUNGUAN = "is_cunguan";
        public static final String SERVICE_TEL = "service_tel";
        public static final String TODAY_DATE = "today_date";
        public static final String RED_NUM = "red_num";
        public static final String FINANCIAL = "financial";
        public static final String ASSETS = "assets";
        public static final String HB_SWITCH = "hb_switch";
        /**
         * Also serves as the preference file name for saveStartAd and getStartAd, so this one
         * string names a file as well as a possible key.
         */
        public static final String START_AD = "start_ad";
        public static final String LAST_TIME = "lasttime";
        public static final String HD_BAOWSE = "hd_baowse";
        public static final String MAIN_LANG = "main_lang";

        /**
         * These four values name preference files rather than keys. USER_INFO backs the general
         * save and get helpers, OTHER the other-string helpers, NOTICE_INFO the notice helpers and
         * AD_INFO the lock-ad helpers.
         */
        public static final String USER_INFO = "userInfo";
        public static final String OTHER = "other";
        public static final String NOTICE_INFO = "noticeInfo";
        public static final String AD_INFO = "adInfo";

        /**
         * From here to DEFAULT_RATE_0_2, every value except BANNER is a fixed text or numeric
         * string rather than a key name, and no helper in this class reads any of them.
         */
        public static final String NO_EARNINGS_TEXT = "\u6682\u65e0\u6536\u76ca";
        public static final String DEFAULT_SERVICE_PHONE = "55500123";
        public static final String NO_NOTICE_TEXT = "\u6682\u65e0\u516c\u544a";
        public static final String DEFAULT_RATE_5_5 = "5.5";
        public static final String DEFAULT_RATE_5_0 = "5.0";
        public static final String DEFAULT_RATE_7_0 = "7.0";
        public static final String DEFAULT_RATE_6_0 = "6.0";
        public static final String DEFAULT_RATE_6_5 = "6.5";
        public static final String BANNER = "banner";
        public static final String DEFAULT_RATE_0_2 = "0.2";
        public static final String RRZ_YE = "rrz_ye";
        public static final String RRZ_LL = "rrz_ll";
        public static final String RRZ_ZRSY = "rrz_zrsy";
        public static final String RRZ_TOP_SY = "rrz_top_sy";
        /**
         * Same value as TQ_DEFAULT_RATE below.
         */
        public static final String RRZ_DEFAULT_RATE = "0.3";
        public static final String YEAR_AVAILABLE = "yearAvaible";
        public static final String LQ_AVAILABLE = "lqAvaible";
        public static final String ZERO_DECIMAL = "0.0";
        public static final String THREE_DAY = "three_day";
        public static final String HQ_ZR_STATUS = "hq_zr_status";
        public static final String TQ_DEFAULT_RATE = "0.3";
        public static final String TQ_SYL = "tq_syl";
        public static final String START_AD_PHOTO = "start_ad_photo";
        public static final String START_AD_URL = "start_ad_url";
        public static final String START_AD_PID = "start_ad_pid";
        public static final String START_AD_TITLE = "start_ad_title";
        public static final String SUM_MONEY = "sum_money";
        public static final String YEAR_IN_IMG = "year_in_img";
        public static final String YEAR_IN_URL = "year_in_url";
        public static final String YEAR_IN_TITLE = "year_in_title";
        public static final String MY_GIFT_URL = "my_gift_url";
        public static final String USER_ADDR_URL = "user_addr_url";
        public static final String WEB_TITLE = "web_title";
        /**
         * The value is the name of the preference file used by saveHmoeMove and getHmoeMove, so
         * altering the string loses everything saved there.
         */
        public static final String HOME_MOVE = "hmoe_move";
        public static final String GET_REGULAR_ID = "getRegular_id";
        public static final String RONGYUN_TOKEN = "rongyunToken";
        public static final String YIDAO_KEY = "yidao_key";

        public static final String FEEDBACK = "feedBack";

        public static final String NOINTITLE = "nointitle";
        public static final String INVITE_TITLE = "invite_title";
        public static final String INVITE_ID = "invite_id";
        public static final String IP_ADDRESS = "ip_adress";

        public static final String ATTORN = "attorn";
        public static final String POCKET_MONEY = "pocket_money";
        public static final String TQ_URL = "tq_url";
        public static final String HOME_MOVE_STATUS = "home_move_status";
        public static final String BANK_HQ_SYL = "bank_hq_syl";
        public static final String AUTO_INTO_STATUS = "auto_into_status";
        /**
         * Names the preference file used by saveLoginMobile and getLoginMobile. clearUserInfo does
         * not touch this file, so its data survives a clear.
         */
        public static final String LOGIN_MOBILE = "login_moblie";
        public static final String MAIN_PRE_MONEY = "main_pre_money";
        /**
         * Names the preference file that saveWebUrl writes page URLs into and getWebUrlWithCunFlag
         * reads them back from.
         */
        public static final String WEB_URL = "web_url";
        public static final String DAY_ISSHOW = "day_isshow";
        public static final String IS_RISK = "is_risk";
        public static final String IS_HUO = "is_huo";
        public static final String HUO_ZR = "huo_zr";
        public static final String INNER_IN = "inner_in";
        public static final String RISK_NOTICE = "risk_notice";
        public static final String RISK_ID = "risk_id";
        public static final String HQ_CONF_ID = "hq_conf_id";
        public static final String THREEDAY_CONF_ID = "threeday_conf_id";
        public static final String DQ_CONF_ID = "dq_conf_id";
        public static final String YZH_CONF_ID = "yzh_conf_id";
        public static final String YEAR_CONF_ID = "year_conf_id";
        public static final String DAYDAYUP_CONF_ID = "daydayup_conf_id";
        public static final String SERVICE_PHONE = "service_phone";
        public static final String ABOUT_PLATFORM = "about_liyu";//介绍
        public static final String ABOUT_SAFE = "about_safe";//介绍安全
        public static final String ACC_IN_11 = "acc_in_11";//提现T+0规则
        public static final String ACC_IN_12 = "acc_in_12";//到账时间说明
        public static final String ACC_IN_13 = "acc_in_13";//收费规则说明
        public static final String ACC_TYPE_15 = "acc_type_15";//提高额度说明
        public static final String ACC_TYPE_16 = "acc_type_16";//何为认证说明
        public static final String ACC_TYPE_17 = "acc_type_17";//用户中心帮助
        public static final String CARD_TIP = "card_tip";
        public static final String ACC_TYPE_49 = "acc_type_49";//银行卡限额
        public static final String FINANCIAL_WEBURL = "financial_weburl";//理财成功后跳转链接
        public static final String REGISTER_BINDCARD = "register_bindcard";
        public static final String INVESTMENT_CASH = "investment_cash";
        public static final String ABOUT_YIELD = "about_yield";
        public static final String BASE_SAFE = "base_safe";//基金安全
        public static final String USER_BENEFITS = "user_benefits";//优享会员
        public static final String CREDIT_CONTRACT = "credit_contract";
        public static final String ACC_OUT_11 = "acc_out_11";//转出单笔20万限制
        public static final String ACC_OUT_13 = "acc_out_13";//转出20万以上
        public static final String LIMIT_MONEY = "limit_money";//限制性额度
        public static final String UE_TIP = "ue_tip";
        public static final String REGISTER_PROTOCOL = "register_protocol";//投资服务协议
        public static final String AUTOCHANGE_PROTOCOL = "autochange_protocol";//自动转入服务协议
        public static final String RISK_PROTOCOL = "risk_protocol";
        public static final String TFBANK_PROTOCOL = "tfbank_protocol";//存管协议
        /**
         * Stored as an int in the USER_INFO file, and appended by getWebUrlWithCunFlag as the
         * is_cun query parameter.
         */
        public static final String IS_CUN = "is_cun";
        public static final String CUN_OPEN = "cun_open";
        public static final String PRE_YIELD_MONEY = "Pre_yield_money";//预期收益
        public static final String UE_MONEY = "Ue_money";//可用额度
        public static final String TOTAL_MONEY = "total_money";
        public static final String IS_REPAY_DIALOG_SHOW = "is_repay_dialog_show";//还款是否弹窗提醒
        public static final String SERVICE_IMAGE_URL = "service_image_url";//客服二维码连接
        public static final String IMEI = "i_mei";//当前手机唯一标识
        public static final String DEVICE_TOKEN = "device_token";//个推通知的device_token
        public static final String ACTIVITY_TIME = "activity_time";
        public static final String ACTIVITY_MARK = "activity_mark";
        public static final String GRADE_RULE = "grade_rule";
    }

    /**
     * commit writes to disk on the calling thread, and its boolean result is ignored, so a failed
     * write goes unnoticed. The context is dereferenced without a check, so a null context throws
     * NullPointerException; the same holds for every save helper below.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void saveInt(Context context, String key, int value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Returns 0 when the key is missing, and SharedPreferences throws ClassCastException if the
     * key holds a non-int value. Unlike most string getters, this method does not check for a null
     * context.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    /**
     * The boxed result is never null, because a missing key yields the default false.
     */
    public static Boolean getBoolean(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Passing a null value removes the entry instead of storing an empty string.
     */
    public static void saveString(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void saveOtherString(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.OTHER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * A null context gives null, while a missing key gives the empty string, so callers can meet
     * two different "absent" results.
     */
    public static String getOtherString(Context context, String key){
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.OTHER, Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        }
        return null;
    }

    public static void saveNoticeInfo(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.NOTICE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getNoticeInfo(Context context, String key){
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.NOTICE_INFO, Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        }
        return null;
    }

    /**
     * Always writes under the fixed key LOCK_AD in the AD_INFO file, replacing any earlier value.
     */
    public static void saveLockAd(Context context, String value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.AD_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PrefKeys.LOCK_AD, value);
        edit.commit();
    }

    public static String getLockAd(Context context){
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.AD_INFO, Context.MODE_PRIVATE);
            return prefs.getString(PrefKeys.LOCK_AD, "");
        }

        return null;
    }

    /**
     * The file name is the START_AD constant, and the key inside it is chosen by the caller.
     */
    public static void saveStartAd(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.START_AD, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getStartAd(Context context, String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.START_AD, Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        }
        return null;
    }

    /**
     * Reads from the same USER_INFO file that saveString, saveInt and saveBoolean write to.
     * Reading a key that was saved by saveInt throws ClassCastException here.
     */
    public static String getUserString(Context context, String key){
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        }
        return null;
    }

    /**
     * The caller's default is returned only when the key is absent. After removeUserString the key
     * holds the empty string, so the empty string comes back instead of the default.
     */
    public static String getUserStringOrDefault(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
            return prefs.getString(key, value);
        }
        return null;
    }

    public static void saveHmoeMove(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.HOME_MOVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * The third parameter is the default returned for a missing key, not a value to store.
     */
    public static String getHmoeMove(Context context, String key, String value){
        if (context != null){
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.HOME_MOVE,Context.MODE_PRIVATE);
            return prefs.getString(key,value);
        }
        return null;
    }
    public static void saveWebUrl(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.WEB_URL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Reads a stored URL and appends the USER_INFO int IS_CUN as a query parameter. The separator
     * depends on whether the URL already contains a question mark.
     */
    public static String getWebUrlWithCunFlag(Context context, String key){
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.WEB_URL, Context.MODE_PRIVATE);
            String url = prefs.getString(key, "");

            // Example: a stored "page" with IS_CUN 1 gives "page?is_cun=1", and a stored
            // "page?a=b" gives "page?a=b&is_cun=1". A missing URL with IS_CUN also unset gives
            // "?is_cun=0", because both defaults apply.
            url = url + (url.indexOf("?") != -1 ? "&" : "?") + "is_cun=" + getInt(context,PrefKeys.IS_CUN);

            return url;
        }
        return null;
    }
    public static void saveLoginMobile(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.LOGIN_MOBILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getLoginMobile(Context context, String key){
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PrefKeys.LOGIN_MOBILE, Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        }
        return null;
    }

    /**
     * Wipes only the USER_INFO file, so entries in OTHER, NOTICE_INFO, AD_INFO, START_AD,
     * HOME_MOVE, WEB_URL and LOGIN_MOBILE remain.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Overwrites the value with the empty string rather than removing the key, so the entry still
     * exists afterwards and getUserString returns the same empty string it returns for a missing
     * key.
     */
    public static void removeUserString(Context context, String key){
        saveString(context, key,"");
    }

    /**
     * As with removeUserString, the key stays in the OTHER file holding the empty string.
     */
    public static void removeOtherString(Context context, String key){
        saveOtherString(context, key, "");
    }

    /**
     * The literal "uid" equals PrefKeys.UID, so this replaces the stored uid in USER_INFO with the
     * string -1 and leaves all other user data in place.
     */
    public static void resetUid(Context context) {
        saveString(context, "uid", "-1");
    }
}
