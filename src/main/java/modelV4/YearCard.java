/*
 * Holds a page of list entries plus paging data. pageInfo carries the next page number, and list
 * carries the entries as ListBean objects. All accessors store and return values as they are.
 * Amounts and ids are kept as Strings while several type codes are ints, so callers convert
 * wherever arithmetic or comparison is needed.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class YearCard implements Serializable {

    /**
     * act_title : 年卡开通享额外奖励
     * other_type : 1
     * other_id : 6
     * account_msg : 开卡成功，赠送您30元
     * gift_price : 30
     */
    private PageInfoBean pageInfo;
    /**
     * Returns null or a shorter list when a page holds fewer entries. Nothing here merges pages.
     */
    private List<ListBean> list;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    public static class PageInfoBean implements Serializable {
        /**
         * An int, so an unset value reads as 0 rather than null.
         */
        private int next_page;

        public int getNext_page() {
            return next_page;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }
    }

    public static class ListBean implements Serializable {
        /**
         * An int day count, 0 when unset, kept beside e_time, which is free text. No code here
         * derives one from the other.
         */
        private int effect_days;
        private String e_time;
        /**
         * A String, unlike the int other_type. A sample such as "6" has to be parsed before any
         * numeric comparison.
         */
        private String other_id;
        private int other_type;
        /**
         * Amounts such as gift_price ("30" in the sample above) and min_recharge_money are
         * Strings, so arithmetic needs parsing and must handle null.
         */
        private String act_title,min_recharge_money,account_msg,gift_price,gift_type,charge_desc;
        /**
         * Defaults to 0 when unset. No code here reads it as a flag.
         */
        private int is_new;

        public String getMin_recharge_money() {
            return min_recharge_money;
        }

        public void setMin_recharge_money(String min_recharge_money) {
            this.min_recharge_money = min_recharge_money;
        }

        public String getAct_title() {
            return act_title;
        }

        public void setAct_title(String act_title) {
            this.act_title = act_title;
        }


        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }
        public int getEffect_days() {
            return effect_days;
        }

        public void setEffect_days(int effect_days) {
            this.effect_days = effect_days;
        }

        public String getE_time() {
            return e_time;
        }

        public void setE_time(String e_time) {
            this.e_time = e_time;
        }

        public String getOther_id() {
            return other_id;
        }

        public void setOther_id(String other_id) {
            this.other_id = other_id;
        }

        public String getGift_type() {
            return gift_type;
        }

        public void setGift_type(String gift_type) {
            this.gift_type = gift_type;
        }
        public int getOther_type() {
            return other_type;
        }

        public void setOther_type(int other_type) {
            this.other_type = other_type;
        }

        public String getAccount_msg() {
            return account_msg;
        }

        public void setAccount_msg(String account_msg) {
            this.account_msg = account_msg;
        }

        public String getGift_price() {
            return gift_price;
        }

        public void setGift_price(String gift_price) {
            this.gift_price = gift_price;
        }

        public String getCharge_desc() {
            return charge_desc;
        }

        public void setCharge_desc(String charge_desc) {
            this.charge_desc = charge_desc;
        }
    }
}
