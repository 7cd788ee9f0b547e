/*
 * Carries one flat record of order values (ids, amounts, fees, times, a status and an IP string)
 * in private fields, each behind a getter and setter pair. No method computes or checks anything:
 * every setter stores its argument as given and every getter returns the stored value, so the
 * class only moves data between whatever fills it and whatever reads it. Every field is an int or
 * a String, and the class implements Serializable, so a whole instance can go through standard
 * Java serialization.
 */
package modelV4;

import java.io.Serializable;

/**
 * 不用开户的转入
 */
public class NoBankZhuanruFinish implements Serializable {
    /**
     * Fields left unset read as 0 for the int ones and null for the String ones. A reader
     * therefore cannot tell a real zero amount or time from a value that was never set.
     */
    private int uid;
    private int conf_id;
    private int pay_bank;
    private String order_key;
    /**
     * oid is a String but parent_oid is an int, so linking a record to its parent needs a
     * conversion in one direction.
     */
    private String oid;
    /**
     * money is a String, while order_money, pay_money, account_money and the fee fields are ints.
     * Comparing or adding money to any of them needs an explicit parse first, and this class does
     * not keep the two forms in step.
     */
    private String money;
    private String other_type;
    private int order_money;
    private String yid;
    private int pay_id;
    private int account_type;
    private int platform;
    private int discount_fee;
    /**
     * c_time, pay_time and u_time are plain ints. Their unit is whatever the caller stores, and
     * nothing here orders or checks them against each other.
     */
    private int c_time;
    private int status;
    private int pay_time;
    private int transfer_fee;
    private int account_money;
    private String ip;
    private int pay_money;
    private String num_id;
    private int u_time;
    private String other_id;
    private int parent_oid;
    private int cash_fee;
    private String order_type;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getConf_id() {
        return conf_id;
    }

    public void setConf_id(int conf_id) {
        this.conf_id = conf_id;
    }

    public int getPay_bank() {
        return pay_bank;
    }

    public void setPay_bank(int pay_bank) {
        this.pay_bank = pay_bank;
    }

    public String getOrder_key() {
        return order_key;
    }

    public void setOrder_key(String order_key) {
        this.order_key = order_key;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOther_type() {
        return other_type;
    }

    public void setOther_type(String other_type) {
        this.other_type = other_type;
    }

    public int getOrder_money() {
        return order_money;
    }

    public void setOrder_money(int order_money) {
        this.order_money = order_money;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(int discount_fee) {
        this.discount_fee = discount_fee;
    }

    public int getC_time() {
        return c_time;
    }

    public void setC_time(int c_time) {
        this.c_time = c_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPay_time() {
        return pay_time;
    }

    public void setPay_time(int pay_time) {
        this.pay_time = pay_time;
    }

    public int getTransfer_fee() {
        return transfer_fee;
    }

    public void setTransfer_fee(int transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public int getAccount_money() {
        return account_money;
    }

    public void setAccount_money(int account_money) {
        this.account_money = account_money;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPay_money() {
        return pay_money;
    }

    public void setPay_money(int pay_money) {
        this.pay_money = pay_money;
    }

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public int getU_time() {
        return u_time;
    }

    public void setU_time(int u_time) {
        this.u_time = u_time;
    }

    public String getOther_id() {
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    public int getParent_oid() {
        return parent_oid;
    }

    public void setParent_oid(int parent_oid) {
        this.parent_oid = parent_oid;
    }

    public int getCash_fee() {
        return cash_fee;
    }

    public void setCash_fee(int cash_fee) {
        this.cash_fee = cash_fee;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }
}
