/*
 * Serializable payment description that pairs an amount with two nested option blocks, one for
 * paying from a balance and one for WeChat payment. The outer bean only holds references to the
 * nested beans, and each level has plain getters and setters. Nothing is validated or defaulted,
 * so a block that is never set stays null. Every amount and flag is a String, so callers must
 * parse any value they need as a number or boolean.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

public class GoPayBean implements Serializable {

    private BalanceConfBean balance_conf;
    /**
     * Kept as text, so no rounding happens here, and any numeric comparison needs parsing by the
     * caller.
     */
    private String money;
    private WechatConfBean wechat_conf;

    public BalanceConfBean getBalance_conf() {
        return balance_conf;
    }

    public void setBalance_conf(BalanceConfBean balance_conf) {
        this.balance_conf = balance_conf;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public WechatConfBean getWechat_conf() {
        return wechat_conf;
    }

    public void setWechat_conf(WechatConfBean wechat_conf) {
        this.wechat_conf = wechat_conf;
    }

    /**
     * Parameters for the WeChat route: the same order and target identifiers as the balance block
     * plus a pay_type, with no amount of its own.
     */
    public static class WechatConfBean implements Serializable {
        private String order_type;
        private String other_id;
        private String other_type;
        private String pay_type;

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getOther_id() {
            return other_id;
        }

        public void setOther_id(String other_id) {
            this.other_id = other_id;
        }

        public String getOther_type() {
            return other_type;
        }

        public void setOther_type(String other_type) {
            this.other_type = other_type;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }
    }

    /**
     * Parameters for paying from a balance; unlike the WeChat block it also carries the available
     * balance, a unit string and an is_true flag.
     */
    public static class BalanceConfBean implements Serializable {
        private String balance_money;
        /**
         * A String rather than a boolean, so a flag check must compare text.
         */
        private String is_true;
        private String order_type;
        private String other_id;
        private String other_type;
        private String money_unit;

        public String getBalance_money() {
            return balance_money;
        }

        public void setBalance_money(String balance_money) {
            this.balance_money = balance_money;
        }

        public String getIs_true() {
            return is_true;
        }

        public void setIs_true(String is_true) {
            this.is_true = is_true;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getOther_id() {
            return other_id;
        }

        public void setOther_id(String other_id) {
            this.other_id = other_id;
        }

        public String getOther_type() {
            return other_type;
        }

        public void setOther_type(String other_type) {
            this.other_type = other_type;
        }

        public String getMoney_unit() {
            return money_unit;
        }

        public void setMoney_unit(String money_unit) {
            this.money_unit = money_unit;
        }
    }
}
