/*
 * Stores the logged-in user's open id, nickname and avatar in the "userInfo" preference file and
 * the is_xg flag in "file_common". saveLoginInfo writes these and then posts two RxBus events, the
 * first carrying the open id, and passes the response's reward popup data to RewardPopupParser.
 * saveUserInfo writes the same four keys without events or popup.
 */
package com.core.carp.utils;

import com.by.discount.component.RxBus;
import com.lorrimex.stocks.util.PrefsHelper;
import com.lorrimex.stocks.util.RewardPopupParser;

import modelV4.LoginSussessinfo;

/**
 * @类描述： 登录信息统一保存到此处
 */
public class LoginInfoManager {
    /**
     * 保存登录信息到本地
     */
    public static void saveLoginInfo(LoginSussessinfo loginSussessinfo) {
        // The open id is read once and used both as the stored preference and as the first event's
        // data.
        String openID = loginSussessinfo.getOpen_id();
        PrefsHelper.putString( "userInfo", "open_id", openID);
        PrefsHelper.putString( "userInfo", "name", loginSussessinfo.getNickname());
        PrefsHelper.putString("userInfo", "head_img", loginSussessinfo.getHead_img());
        PrefsHelper.putString("file_common", "is_xg", loginSussessinfo.getIsXg());

        RxBus.getInstance().postWithData(1, openID);
        RxBus.getInstance().post(58);

        // The popup runs after the preference writes and both posts.
        RewardPopupParser.onRewardPopup(loginSussessinfo.getRewardPopupBean()); //奖励弹框

    }

    /**
     * 修改个人信息时保存用户登录信息到本地
     */
    public static void saveUserInfo(LoginSussessinfo loginSussessinfo) {
        PrefsHelper.putString( "userInfo", "open_id", loginSussessinfo.getOpen_id());
        PrefsHelper.putString( "userInfo", "name", loginSussessinfo.getNickname());
        PrefsHelper.putString("userInfo", "head_img", loginSussessinfo.getHead_img());
        PrefsHelper.putString("file_common", "is_xg", loginSussessinfo.getIsXg());
    }

}
