package com.by.discount.model.bean;

/** The user centre (user/UserCenter). */
public class UserCenterBean {
    private LylcDataBean lylcData;

    public LylcDataBean getLylcData() {
        return lylcData;
    }
}
