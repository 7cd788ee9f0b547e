package com.nornero.app;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only annotation used as a holder for constants. The values are compile-time strings
 * inlined into callers, so a changed value takes effect only after those callers are recompiled.
 * The *_FILE entries name a storage file, and the entries below each one are keys inside it.
 * Changing a value stops earlier saved data from being found.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface StorageKeys {
    //*****************************标记********************************************
    //用于判断是否一键登陆的标记
    String ONE_KEY_LOGIN = "one_key_login";

    //******************************广告********************************************
    //广告文件
    String AD_FILE = "file_ad";
    //广告图片
    String AD_IMG = "ad_img";
    //是否点击
    String AD_CLICK = "ad_click";

    //********************************用户********************************************
    //用户信息相关文件
    String USER_INFO_FILE = "file_user_info";
    //openId
    String OPEN_ID = "open_id";
    //phone
    String USER_TEL = "user_info_tel";
    //phone
    String USER_TEL_HIDE = "user_info_tel_hide";
    //header img
    String USER_HEADER_URL = "user_info_header_url";
    //name
    String USER_NICKNAME = "user_info_nickname";
    //cookie
    String USER_COOKIE = "user_info_cookie_value";
    //carp
    String USER_COOKIE_CARP = "user_info_cookie_value_carp";

    //******************************通用********************************************
    //通用文件
    String COMMON_FILE = "file_common";
    //设备id
    String IMEI = "imei";
    //GUIDE_VERSION
    String GUIDE_VERSION = "guide_version";

    //******************************推送**********************************************
    //****XG********
    //TOKEN
    String XG_PUSH_TOKEN = "xg_push_token";
    //Notification是否被点击
    String NOTIFICATION_CLICKED = "is_notification_clicked";
    //Notification内容
    String PUSH_EXTRAS = "push_extras";

    //******************************更新**********************************************
    //new version
    String NEW_VERSION = "new_version";
    //ignore_version
    String IGNORE_VERSION = "ignore_version";

    //******************************配置********************************************
    //配置相关文件
    String URL_FILE = "file_url";
    //url reg
    String URL_REG = "url_reg";
    //url privacy
    String URL_PRIVACY = "url_privacy";
    //url about
    String URL_ABOUT = "url_about";
    //url nav
    String URL_NAV = "url_nav";
    //url nav name
    String URL_NAV_NAME = "url_nav_name";
    //url help
    String URL_HELP = "url_help";

}
