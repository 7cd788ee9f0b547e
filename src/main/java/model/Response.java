/*
 * Collects the Fuiou result with one setter per field. Only responsecode and responsemsg have
 * getters, so the other eight are stored but cannot be read back through this class.
 */
package model;

/** The Fuiou SDK result, parsed from its <RES> XML; responsecode "0000" means paid. */
public class Response {
    private String version;
    private String type;
    /**
     * Null until setResponsecode runs, so "0000".equals(getResponsecode()) treats an unset code as
     * not paid, where getResponsecode().equals would throw.
     */
    private String responsecode;
    private String responsemsg;
    private String mchntcd;
    private String mchntorderid;
    private String orderid;
    private String amt;
    private String bankcard;
    private String sign;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The code stays text: "0" or "00" is not "0000", so compare strings, not numbers.
     */
    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public void setMchntcd(String mchntcd) {
        this.mchntcd = mchntcd;
    }

    public void setMchntorderid(String mchntorderid) {
        this.mchntorderid = mchntorderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
