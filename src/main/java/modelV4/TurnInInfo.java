/*
 * Holds the data for a transfer-in screen: one TotalInfoBean summary and a list of ListBean rows,
 * each a Serializable object. Every accessor reads or writes a field directly, with no checks and
 * no copying. The List passed to setList is the same object that getList returns, so changes made
 * through either are seen by both. Fields left unset stay null for objects and 0 for ints.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class TurnInInfo implements Serializable {

    /**
     * Stays null until setTotalInfo is called or the object is filled some other way, so callers
     * must check it before reading summary fields.
     */
    private TotalInfoBean totalInfo;
    /**
     * title : 账户最多可转入
     * account_type : 1
     * order_type : 7
     * sub_title : 5799.17
     * remark : 元
     */
    private List<ListBean> list;

    /**
     * Returns the stored reference as it is, which can be null.
     */
    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(TotalInfoBean totalInfo) {
        this.totalInfo = totalInfo;
    }

    /**
     * May return null or an empty list; both cases need handling before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Mixes public fields, which can be read and written directly, with private fields that have
     * only a getter. For min_money, max_money, is_reminder, yield_time and account_img there is no
     * setter in this class, so they get values only by field-level filling such as
     * deserialization, or keep their defaults.
     */
    public static class TotalInfoBean implements Serializable {
        public String cun_remark,cun_img,yield_time,sub_title,url,account_img,account_title,cun_money;
        public String getCun_remark() {
            return cun_remark;
        }

        public void setCun_remark(String cun_remark) {
            this.cun_remark = cun_remark;
        }

        public String getCun_img() {
            return cun_img;
        }

        public void setCun_img(String cun_img) {
            this.cun_img = cun_img;
        }

        private String reminder_title,reminder_sub_title,reminder_url;
        private int is_reminder;
        /**
         * Turns the int into text, so it never returns null: an unset value gives "0" and 2 gives
         * "2".
         */
        public String getIs_reminder() {
            return String.valueOf(is_reminder);
        }
        /**
         * True only for exactly 2. The values 0, 1, 3 and the unset default all give false.
         */
        public boolean showReminder(){
            return is_reminder == 2;
        }
        private String title;
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getReminder_title() {
            return reminder_title;
        }

        public void setReminder_title(String reminder_title) {
            this.reminder_title = reminder_title;
        }

        public String getReminder_sub_title() {
            return reminder_sub_title;
        }

        public void setReminder_sub_title(String reminder_sub_title) {
            this.reminder_sub_title = reminder_sub_title;
        }

        public String getReminder_url() {
            return reminder_url;
        }

        public void setReminder_url(String reminder_url) {
            this.reminder_url = reminder_url;
        }

        /**
         * The limits are ints, defaulting to 0, while money is kept as a String, so comparing
         * money with these limits needs parsing first.
         */
        private int min_money;
        private String money;
        private int max_money;
        private String money_title;

        public int getMin_money() {
            return min_money;
        }

        public int getMax_money() {
            return max_money;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney_title() {
            return money_title;
        }

        public void setMoney_title(String money_title) {
            this.money_title = money_title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One row of the transfer-in list. The sample above shows its shape: an int account_type of 1
     * and order_type of 7, and the amount "5799.17" held as a String in sub_title.
     */
    public static class ListBean implements Serializable {
        private String title;
        private int account_type;
        private int order_type;
        private String sub_title;
        private String remark;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
