/*
 * Holds one payment-order reply: an int route code plus many plain text fields, which are read
 * back only through getters and toString. There are no setters and no constructor arguments, so
 * the fields are filled only by code that writes them directly, such as a reflection-based JSON
 * mapper. Fields the reply does not fill stay null, and pay_id stays 0. Which group of fields
 * matters depends on getPay_id(), and nothing here checks that the group for that route is filled.
 * Every other field is a String, so amounts, dates and ids arrive as text and are never parsed or
 * validated here.
 */
package modelV4;

/**
 * A bank order placed with Order/brankOrder. pay_id picks how it is paid: 4 LianLian (the
 * lower-case fields), 10 Fuiou SDK (the upper-case fields), 6/11/15 an SMS code page, 16 a web page
 * at pay_url.
 */
public class PayInfo {
    private String num_id;
    /**
     * An int, so a reply without this key leaves 0, which matches none of the routes listed above;
     * a reader of getPay_id() must handle a value outside that list.
     */
    private int pay_id;
    private String no_order;
    private String pay_url;
    private String risk_item;
    private String user_name;
    private String busi_partner;
    private String bank_no;
    private String dt_order;
    private String card_id;
    /**
     * money_order, money, pay_money and AMT are four separate amount strings; this class never
     * relates or converts them, so their units and format are whatever the reply carries.
     */
    private String money_order;
    private String name_goods;
    private String no_agree;
    private String notify_url;
    private String oid_partner;
    /**
     * sign and sign_type belong to the lower-case group and SIGN and SIGNTP to the upper-case one;
     * Java treats sign and SIGN as two distinct fields, so each group keeps its own signature.
     */
    private String sign;
    private String sign_type;
    private String valid_order;
    private String money;
    private String uid;
    /**
     * The upper-case fields keep their exact case; a mapper that matches field names exactly fills
     * one only from a key with the same case, so renaming it to camel case would leave it null.
     */
    private String NAME;
    private String BANKCARD;
    private String IDNO;
    private String IDTYPE;
    private String BACKURL;
    private String SIGN;
    private String SIGNTP;
    private String USERID;
    private String MCHNTCD;
    private String AMT;
    private String VERSION;
    private String TYPE;
    private String MCHNTORDERID;
    private String pay_money;

    public String getNum_id() {
        return num_id;
    }

    public int getPay_id() {
        return pay_id;
    }

    public String getNo_order() {
        return no_order;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getRisk_item() {
        return risk_item;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBusi_partner() {
        return busi_partner;
    }

    public String getBank_no() {
        return bank_no;
    }

    public String getDt_order() {
        return dt_order;
    }

    public String getCard_id() {
        return card_id;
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

    public String getValid_order() {
        return valid_order;
    }

    public String getMoney() {
        return money;
    }

    public String getUid() {
        return uid;
    }

    public String getNAME() {
        return NAME;
    }

    public String getBANKCARD() {
        return BANKCARD;
    }

    public String getIDNO() {
        return IDNO;
    }

    public String getIDTYPE() {
        return IDTYPE;
    }

    public String getBACKURL() {
        return BACKURL;
    }

    public String getSIGN() {
        return SIGN;
    }

    public String getSIGNTP() {
        return SIGNTP;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getMCHNTCD() {
        return MCHNTCD;
    }

    public String getAMT() {
        return AMT;
    }

    public String getVERSION() {
        return VERSION;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getMCHNTORDERID() {
        return MCHNTORDERID;
    }

    public String getPay_money() {
        return pay_money;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order; a null field prints as the text null
        // inside its quotes (for example name='null'), and pay_id prints unquoted because it is an
        // int. Card, ID and signature fields print as they are held, without masking.
        return "PayInfo{" +
                "num_id='" + num_id + '\'' +
                ", pay_id=" + pay_id +
                ", no_order='" + no_order + '\'' +
                ", pay_url='" + pay_url + '\'' +
                ", risk_item='" + risk_item + '\'' +
                ", user_name='" + user_name + '\'' +
                ", busi_partner='" + busi_partner + '\'' +
                ", bank_no='" + bank_no + '\'' +
                ", dt_order='" + dt_order + '\'' +
                ", card_id='" + card_id + '\'' +
                ", money_order='" + money_order + '\'' +
                ", name_goods='" + name_goods + '\'' +
                ", no_agree='" + no_agree + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", oid_partner='" + oid_partner + '\'' +
                ", sign='" + sign + '\'' +
                ", sign_type='" + sign_type + '\'' +
                ", valid_order='" + valid_order + '\'' +
                ", money='" + money + '\'' +
                ", uid='" + uid + '\'' +
                ", NAME='" + NAME + '\'' +
                ", BANKCARD='" + BANKCARD + '\'' +
                ", IDNO='" + IDNO + '\'' +
                ", IDTYPE='" + IDTYPE + '\'' +
                ", BACKURL='" + BACKURL + '\'' +
                ", SIGN='" + SIGN + '\'' +
                ", SIGNTP='" + SIGNTP + '\'' +
                ", USERID='" + USERID + '\'' +
                ", MCHNTCD='" + MCHNTCD + '\'' +
                ", AMT='" + AMT + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", TYPE='" + TYPE + '\'' +
                ", MCHNTORDERID='" + MCHNTORDERID + '\'' +
                ", pay_money='" + pay_money + '\'' +
                '}';
    }
}
