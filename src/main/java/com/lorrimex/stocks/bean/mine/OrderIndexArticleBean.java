/*
 * Holds the data for one order offer: agreement text and link, an integral value, description
 * lines, a list of PayConfBean options and two single configuration objects. Each nested type is a
 * static class with private fields and plain getters and setters, so it can be built on its own.
 * Amounts such as money, pay_money and integral are Strings, so any arithmetic needs parsing
 * first. No setter checks or copies its argument, so lists and nested objects are shared by
 * reference.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * Reference fields start null and integral_status starts at 0, so callers must handle a missing
 * article_pay_conf, integral_pay_conf, desc or pay_conf.
 */
public class OrderIndexArticleBean implements Serializable {

    /**
     * One entry of pay_conf. Its isSelect flag belongs to that entry alone: setting one entry true
     * does not clear the others, so keeping a single choice falls to the code that walks the list.
     */
    public static class PayConfBean implements Serializable {
        private String id;
        private String money;
        private String money_unit;
        private String name;
        /**
         * An int here but a String in IntegralPayConfBean and ArticlePayConfBean, so copying ids
         * between them needs a conversion; when unset it is 0, not null.
         */
        private int other_id;
        private int other_type;
        private String pay_money;
        /**
         * Starts false on each new instance; no other field depends on it.
         */
        private boolean isSelect;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney_unit() {
            return money_unit;
        }

        public void setMoney_unit(String money_unit) {
            this.money_unit = money_unit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOther_id() {
            return other_id;
        }

        public void setOther_id(int other_id) {
            this.other_id = other_id;
        }

        public int getOther_type() {
            return other_type;
        }

        public void setOther_type(int other_type) {
            this.other_type = other_type;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        /**
         * JavaBeans introspection reports this pair as a property named select, not isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Changes only this entry; the other entries of pay_conf keep their own flags.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * 积分配置信息
     */
    public static class IntegralPayConfBean implements Serializable {

        private String integral;
        private String integral_unit;
        /**
         * Unset, it reads 0, which callers cannot tell apart from an explicit 0.
         */
        private int order_type;
        /**
         * A String here, unlike the int other_id in PayConfBean.
         */
        private String other_id;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getIntegral_unit() {
            return integral_unit;
        }

        public void setIntegral_unit(String integral_unit) {
            this.integral_unit = integral_unit;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getOther_id() {
            return other_id;
        }

        public void setOther_id(String other_id) {
            this.other_id = other_id;
        }
    }

    /**
     * 支付配置信息
     */
    public static class ArticlePayConfBean implements Serializable {

        private String money;
        private String money_unit;
        private String other_id;
        /**
         * An int, as in PayConfBean, even though the other_id beside it is a String.
         */
        private int other_type;
        private String pay_money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney_unit() {
            return money_unit;
        }

        public void setMoney_unit(String money_unit) {
            this.money_unit = money_unit;
        }

        public String getOther_id() {
            return other_id;
        }

        public void setOther_id(String other_id) {
            this.other_id = other_id;
        }

        public int getOther_type() {
            return other_type;
        }

        public void setOther_type(int other_type) {
            this.other_type = other_type;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }
    }

    private String agreement_text;
    private String agreement_url;
    private ArticlePayConfBean article_pay_conf;
    private String integral;
    /**
     * The getDesc method returns this list itself, so changes made by a caller alter the bean's
     * data; it is null until set.
     */
    private List<String> desc;
    private List<PayConfBean> pay_conf;
    private IntegralPayConfBean integral_pay_conf;
    /**
     * An int, so a missing status reads as 0.
     */
    private int integral_status;

    public String getAgreement_text() {
        return agreement_text;
    }

    public void setAgreement_text(String agreement_text) {
        this.agreement_text = agreement_text;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    /**
     * Returns the stored object, or null if none was set.
     */
    public ArticlePayConfBean getArticle_pay_conf() {
        return article_pay_conf;
    }

    public void setArticle_pay_conf(ArticlePayConfBean article_pay_conf) {
        this.article_pay_conf = article_pay_conf;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * Like getArticle_pay_conf, returns the stored object or null.
     */
    public IntegralPayConfBean getIntegral_pay_conf() {
        return integral_pay_conf;
    }

    public void setIntegral_pay_conf(IntegralPayConfBean integral_pay_conf) {
        this.integral_pay_conf = integral_pay_conf;
    }

    public int getIntegral_status() {
        return integral_status;
    }

    public void setIntegral_status(int integral_status) {
        this.integral_status = integral_status;
    }

    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    /**
     * Returns the list itself, so toggling isSelect on its entries changes this bean's state.
     */
    public List<PayConfBean> getPay_conf() {
        return pay_conf;
    }

    /**
     * Replaces the whole list by reference; its entries keep whatever isSelect values they carry.
     */
    public void setPay_conf(List<PayConfBean> pay_conf) {
        this.pay_conf = pay_conf;
    }
}
