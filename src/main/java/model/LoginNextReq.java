/*
 * Carries three text values, is_register, sms_type and sms_url, through plain getter and setter
 * pairs. No serialVersionUID is declared, so Java derives one from the class's shape, and changing
 * its members breaks reading previously serialized copies.
 */
package model;

import java.io.Serializable;

public class LoginNextReq implements Serializable {
    String is_register;
    String sms_type;
    String sms_url;

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public String getSms_type() {
        return sms_type;
    }

    public void setSms_type(String sms_type) {
        this.sms_type = sms_type;
    }

    public String getSms_url() {
        return sms_url;
    }

    public void setSms_url(String sms_url) {
        this.sms_url = sms_url;
    }
}
