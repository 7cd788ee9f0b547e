/*
 * Stores the device IMEI in the common preferences file and the logged-in user's details in a user
 * preferences file through SpUtils. Reads return an empty string when a key is absent.
 */
package com.by.discount.prefs;

import com.by.discount.util.SpUtils;
import com.by.discount.model.bean.UserIndexBean;

import javax.inject.Inject;

/**
 * SharedPreferences方法实现 接口
 */
public class ImplPreferencesHelper implements PreferencesHelper {

    @Inject
    public ImplPreferencesHelper() {
    }

    @Override
    public String getImei() {
        return SpUtils.getString("file_common", "imei","");
    }

    @Override
    public void setImei(String imei) {
        SpUtils.putString("file_common", "imei",imei);
    }

    @Override
    public String getOpenId() {
        return SpUtils.getString("file_user_info", "open_id","");
    }

    @Override
    public void saveUserInfo(UserIndexBean userIndexBean) {
        // Writes four fields of the bean under separate keys, of which only open_id is read back
        // here; the bean must not be null.
        SpUtils.putString("file_user_info", "open_id",userIndexBean.getOpenId());
        SpUtils.putString("file_user_info", "user_info_tel",userIndexBean.getTel());
        SpUtils.putString("file_user_info", "user_info_header_url",userIndexBean.getLogo());
        SpUtils.putString("file_user_info", "user_info_tel_hide",userIndexBean.getTelHide());
    }
}
