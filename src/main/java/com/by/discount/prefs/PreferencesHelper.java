/*
 * Contract for reading and writing the IMEI and for reading and saving the stored user's open id
 * and details.
 */
package com.by.discount.prefs;

import com.by.discount.model.bean.UserIndexBean;

/**
 * SharePreferences的帮助类
 */
public interface PreferencesHelper {

    String getImei();
    void setImei(String imei);

    String getOpenId();
    void saveUserInfo(UserIndexBean userIndexBean);
}
