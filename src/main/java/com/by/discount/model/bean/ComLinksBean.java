/*
 * Holds the common links read from a response body. The fields are exposed only through getters
 * and there are no setters.
 */
package com.by.discount.model.bean;

/** Common links (user/comLinks); quick 1 enables one-key login. */
public class ComLinksBean {
    private String regLink;
    private String privacyLink;
    private String aboutLink;
    private String navLink;
    private String navName;
    private String helpLink;
    /**
     * As a primitive int, this reads 0 when the response leaves the field out.
     */
    private int quick;

    public String getRegLink() {
        return regLink;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }

    public String getAboutLink() {
        return aboutLink;
    }

    public String getNavLink() {
        return navLink;
    }

    public String getNavName() {
        return navName;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public int getQuick() {
        return quick;
    }
}
