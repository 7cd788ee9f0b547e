/*
 * Builds a LianLian order one setter at a time. There are no getters, so its values leave only
 * through toString or reflective serialization. A new PayOrder starts with all sixteen fields
 * null, and each setter stores its value unchecked, null included. Nothing here ties sign to the
 * other fields.
 */
package model;

/** LianLian order; the field names are the SDK keys (PaySignUtil signs and serializes it). */
public class PayOrder {
    /**
     * Because the field names are the serialized keys, renaming one changes what the SDK receives.
     */
    private String busi_partner;
    private String no_order;
    private String dt_order;
    private String name_goods;
    private String notify_url;
    private String sign_type;
    private String valid_order;
    private String user_id;
    private String id_no;
    private String acct_name;
    private String money_order;
    private String card_no;
    private String no_agree;
    private String risk_item;
    private String oid_partner;
    private String sign;

    public void setBusi_partner(String busi_partner) {
        this.busi_partner = busi_partner;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public void setName_goods(String name_goods) {
        this.name_goods = name_goods;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setValid_order(String valid_order) {
        this.valid_order = valid_order;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }

    public void setRisk_item(String risk_item) {
        this.risk_item = risk_item;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    /**
     * Setting another field afterwards does not update sign; no code here recomputes it.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, each in single quotes. An empty value
        // prints '' and a null prints 'null', so the output shows sign='null' until setSign is
        // called. card_no, id_no and acct_name appear in full.
        return "PayOrder{" +
                "busi_partner='" + busi_partner + '\'' +
                ", no_order='" + no_order + '\'' +
                ", dt_order='" + dt_order + '\'' +
                ", name_goods='" + name_goods + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", sign_type='" + sign_type + '\'' +
                ", valid_order='" + valid_order + '\'' +
                ", user_id='" + user_id + '\'' +
                ", id_no='" + id_no + '\'' +
                ", acct_name='" + acct_name + '\'' +
                ", money_order='" + money_order + '\'' +
                ", card_no='" + card_no + '\'' +
                ", no_agree='" + no_agree + '\'' +
                ", risk_item='" + risk_item + '\'' +
                ", oid_partner='" + oid_partner + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
