package com.by.discount.model.bean;

/** The wallet/yield page link of the user centre. */
public class LylcDataBean {
    private String link;

    public String getLink() {
        return link;
    }
}
