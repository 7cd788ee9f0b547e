/*
 * Holds one record as eleven private text fields, each with a getter and setter that only read or
 * assign it. The money, the rate in shouyilv, and the tx_, arr_, bank_ and suc_ times are kept
 * exactly as given, so any parsing, formatting or ordering happens outside this class. Unset
 * fields read as null.
 */
package model;

import java.io.Serializable;

public class MonRecordDetail implements Serializable {
    /**
     * A fixed UID keeps earlier serialized copies loadable after compatible changes, such as
     * adding a field. Changing it makes those copies fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = -7712085503868514673L;
    private String money;
    private String tx_time;
    private String shouyilv;
    private String num_id;
    private String ord_type;
    private String status;
    private String arr_status;
    private String action_type;
    private String arr_time;
    private String bank_time;
    private String suc_time;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShouyilv() {
        return shouyilv;
    }

    public void setShouyilv(String shouyilv) {
        this.shouyilv = shouyilv;
    }

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public String getOrd_type() {
        return ord_type;
    }

    public void setOrd_type(String ord_type) {
        this.ord_type = ord_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getArr_time() {
        return arr_time;
    }

    public void setArr_time(String arr_time) {
        this.arr_time = arr_time;
    }

    public String getBank_time() {
        return bank_time;
    }

    public void setBank_time(String bank_time) {
        this.bank_time = bank_time;
    }

    public String getArr_status() {
        return arr_status;
    }

    public void setArr_status(String arr_status) {
        this.arr_status = arr_status;
    }

    /**
     * Times are stored as text, so sorting them as strings matches time order only when every
     * value uses the same zero-padded layout.
     */
    public String getTx_time() {
        return tx_time;
    }

    public void setTx_time(String tx_time) {
        this.tx_time = tx_time;
    }

    public String getSuc_time() {
        return suc_time;
    }

    public void setSuc_time(String suc_time) {
        this.suc_time = suc_time;
    }
}
