package com.by.discount.model.bean;

/** The user after user/silenceLogin: telHide is the masked phone number, logo the avatar. */
public class UserIndexBean {
    private String openId;
    private String tel;
    private String logo;
    private String telHide;

    public String getOpenId() {
        return openId;
    }

    public String getTel() {
        return tel;
    }

    public String getLogo() {
        return logo;
    }

    public String getTelHide() {
        return telHide;
    }
}
