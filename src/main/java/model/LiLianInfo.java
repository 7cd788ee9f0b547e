/*
 * Holds a LianLian order as the server returns it, plus what to show after paying, as twenty-two
 * private strings read through getters. Each of PayOrder's sixteen fields has a same-named getter
 * here, so an order can be copied across field by field. money, url, banner, title, start_date and
 * income_date match PayResult's six fields by name. No setter exists, so values arrive only
 * reflectively and absent ones stay null.
 */
package model;

/** LianLian payment parameters returned by the server, plus the pages shown after paying. */
public class LiLianInfo {
    private String risk_item;
    private String acct_name;
    private String busi_partner;
    private String card_no;
    private String dt_order;
    private String id_no;
    private String money_order;
    private String name_goods;
    private String no_agree;
    private String no_order;
    /**
     * money is separate from money_order; nothing here relates or compares the two.
     */
    private String money;
    private String notify_url;
    private String oid_partner;
    /**
     * Arrives already computed alongside the order fields and is only passed on; this class never
     * signs anything.
     */
    private String sign;
    private String sign_type;
    private String user_id;
    private String valid_order;
    private String url;
    private String banner;
    private String title;
    private String start_date;
    private String income_date;

    public String getRisk_item() {
        return risk_item;
    }

    public String getAcct_name() {
        return acct_name;
    }

    public String getBusi_partner() {
        return busi_partner;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getDt_order() {
        return dt_order;
    }

    public String getId_no() {
        return id_no;
    }

    public String getMoney_order() {
        return money_order;
    }

    public String getName_goods() {
        return name_goods;
    }

    public String getNo_agree() {
        return no_agree;
    }

    public String getNo_order() {
        return no_order;
    }

    public String getMoney() {
        return money;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOid_partner() {
        return oid_partner;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValid_order() {
        return valid_order;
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

    public String getStart_date() {
        return start_date;
    }

    public String getIncome_date() {
        return income_date;
    }
}
