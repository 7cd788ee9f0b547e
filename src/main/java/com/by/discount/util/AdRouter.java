package com.by.discount.util;

import android.content.Context;
import android.text.TextUtils;

import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.ui.web.WebActivity;
import com.lorrimex.stocks.util.StringUtils;

/**
 * Where a tap on a banner or ad leads, and the name shown for the signed-in user.
 */
public class AdRouter {

    /**
     * Opens the banner's link in the web screen; a banner without a link opens nothing.
     */
    public static void openBanner(Context context, HomeIndexBean.BannerListBean banner) {
        if (banner == null || TextUtils.isEmpty(banner.getUrl())) {
            return;
        }
        WebActivity.start(context, banner.getUrl());
    }

    public static void route(Context context, HomeIndexBean.BannerListBean banner) {
        openBanner(context, banner);
    }

    /**
     * The hidden phone number the server gave, or else the stored login phone, masked.
     */
    public static String getNickname(Context context) {
        return StringUtils.getPhoneOrStored(SpUtils.getString("file_user_info", "user_info_tel_hide"));
    }
}
