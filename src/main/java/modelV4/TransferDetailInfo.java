/*
 * Holds one transfer detail record: detail and order ids, total, principal, yield and expected
 * yield amounts, status and button texts with a button status code, a memo, and the transfer
 * discount, cash and cash rate. Every member is a private field behind a plain getter and setter,
 * so nothing is computed or validated here.
 */
package modelV4;

import java.io.Serializable;

/**
 * modelV4 获取转出信息时所需要数据类
 * */
public class TransferDetailInfo implements Serializable{
    /**
     * detail_id and account_type are ints that read 0 when unset, so a real id of 0 looks the same
     * as a missing one.
     */
    private int detail_id;
    private int account_type;
    private String order_sn;
    private String total_money;
    private String money;
    private String yield_money;
    /**
     * pre_yield_money and yield_money are separate Strings, and neither is derived from the other
     * here.
     */
    private String pre_yield_money;
    private String status_str;
    private String btn_str;
    /**
     * btn_status is an int paired with the btn_str text. The two are set separately, and nothing
     * keeps them consistent.
     */
    private int btn_status;
    private String memo;
    /**
     * transfer_discount is a double while transfer_cash and the money fields are Strings. Any
     * arithmetic combining them needs a parse, and double rounding applies to the discount.
     */
    private double transfer_discount;
    private String transfer_cash;
    private String transfer_cash_rate;	//总城转让费率

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getYield_money() {
        return yield_money;
    }

    public void setYield_money(String yield_money) {
        this.yield_money = yield_money;
    }

    public String getPre_yield_money() {
        return pre_yield_money;
    }

    public void setPre_yield_money(String pre_yield_money) {
        this.pre_yield_money = pre_yield_money;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getBtn_str() {
        return btn_str;
    }

    public void setBtn_str(String btn_str) {
        this.btn_str = btn_str;
    }

    public int getBtn_status() {
        return btn_status;
    }

    public void setBtn_status(int btn_status) {
        this.btn_status = btn_status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getTransfer_discount() {
        return transfer_discount;
    }

    public void setTransfer_discount(double transfer_discount) {
        this.transfer_discount = transfer_discount;
    }

    public String getTransfer_cash() {
        return transfer_cash;
    }

    public void setTransfer_cash(String transfer_cash) {
        this.transfer_cash = transfer_cash;
    }
    
    public String getTransfer_cash_rate() {
		return transfer_cash_rate;
	}

	public void setTransfer_cash_rate(String transfer_cash_rate) {
		this.transfer_cash_rate = transfer_cash_rate;
	}
}
