/*
 * Holds an order's fields as public Strings plus pay_info, a PayReq holding further String fields.
 * PayReq is an inner, non-static class, so each instance keeps a reference to an enclosing
 * PayRequestBean, which Java serialization writes along with it.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class PayRequestBean implements Serializable {

    public class PayReq implements Serializable {
        public String return_code, return_msg;
        public String mch_id, appid, result_code;
        public String prepayid, partnerid, noncestr, timestamp;
        public String trade_type, sign;
    }

    public String order_id, oid, account_money, account_type, cash_fee, open_id;
    public String pay_money, status, ip, discount_fee, pay_time, fee_percent, platform, money;
    public String c_time, other_id, other_type, pay_type, order_type;
    public PayReq pay_info;

}
