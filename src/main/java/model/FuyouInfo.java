/*
 * Holds Fuiou payment parameters and the pages shown after paying as eighteen private strings read
 * through getters. No constructor or setter assigns them, so each starts null and can only be
 * filled reflectively, and a renamed field would stay null. Nothing here parses amt or the dates,
 * or checks sign.
 */
package model;

/** Fuiou payment parameters returned by the server, plus the pages shown after paying. */
public class FuyouInfo {
    private String acct_name;
    private String card_no;
    private String id_no;
    private String money_order;
    private String no_order;
    private String id_type;
    private String backurl;
    private String sign;
    private String signtp;
    private String uid;
    private String mchntcd;
    private String fy_key;
    private String amt;
    /**
     * The dates stay text, so whatever format the server sends passes through unchecked.
     */
    private String start_date;
    private String income_date;
    /**
     * url, banner and title share their names with PayResult's post-payment fields.
     */
    private String url;
    private String banner;
    private String title;

    public String getAcct_name() {
        return acct_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getId_no() {
        return id_no;
    }

    public String getMoney_order() {
        return money_order;
    }

    public String getNo_order() {
        return no_order;
    }

    public String getId_type() {
        return id_type;
    }

    public String getBackurl() {
        return backurl;
    }

    public String getSign() {
        return sign;
    }

    public String getSigntp() {
        return signtp;
    }

    public String getUid() {
        return uid;
    }

    public String getMchntcd() {
        return mchntcd;
    }

    public String getFy_key() {
        return fy_key;
    }

    public String getAmt() {
        return amt;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getIncome_date() {
        return income_date;
    }

    public String getUrl() {
        return url;
    }

    public String getBanner() {
        return banner;
    }

    public String getTitle() {
        return title;
    }
}
