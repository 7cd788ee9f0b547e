/*
 * Holds the values behind a buy view: buy and yield titles, a buy amount, an other_type/other_id
 * pair, a HintIfnoBean with a title and memo, a reminder block, and a list of BtnDataBean entries.
 * Each entry has its own titles and logo plus an order_type and account_type pair. Every member is
 * a private field with a plain getter and setter, so no value is derived or checked and callers
 * decide what to show. The nested classes are Serializable too, so an instance whose lists are
 * serializable can be written out whole.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class TradeBuyInfo implements Serializable {

    private String yield_title;
    private String buy_title;
    /**
     * btn_data stays null until set. getBtn_data returns the stored list itself, so changes made
     * through it show up in this object.
     */
    private List<BtnDataBean> btn_data;
    private String other_id;
    /**
     * other_type is an int here, while other_id is a String. Code pairing it with the String
     * other_type of other classes in this package has to convert one side.
     */
    private int other_type;
    /**
     * buy_money is a String, so arithmetic on it needs a parse.
     */
    private String buy_money;
    private String yield_rate_title;
    private String sub_title;
    private String yield_sub_title;
    /**
     * hint_ifno holds a HintIfnoBean with a title and memo. It is null unless set, so readers must
     * check it before use.
     */
    private HintIfnoBean hint_ifno;
    /**
     * is_reminder is a String, not a boolean. reminder_title, reminder_sub_title and reminder_url
     * are independent fields, and nothing here clears or requires them based on is_reminder.
     */
    private String is_reminder;
    private String reminder_title;
    private String reminder_sub_title;
    private String reminder_url;
    private String cun_img;
    private String cun_remark;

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

    public String getIs_reminder() {
        return is_reminder;
    }

    public void setIs_reminder(String is_reminder) {
        this.is_reminder = is_reminder;
    }

    public String getBuy_title() {
        return buy_title;
    }

    public void setBuy_title(String buy_title) {
        this.buy_title = buy_title;
    }

    public HintIfnoBean getHint_ifno() {
        return hint_ifno;
    }

    public void setHint_ifno(HintIfnoBean hint_ifno) {
        this.hint_ifno = hint_ifno;
    }

    public String getOther_id() {
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    public String getYield_sub_title() {
        return yield_sub_title;
    }

    public void setYield_sub_title(String yield_sub_title) {
        this.yield_sub_title = yield_sub_title;
    }

    public int getOther_type() {
        return other_type;
    }

    public void setOther_type(int other_type) {
        this.other_type = other_type;
    }

    public String getBuy_money() {
        return buy_money;
    }

    public void setBuy_money(String buy_money) {
        this.buy_money = buy_money;
    }

    public String getYield_rate_title() {
        return yield_rate_title;
    }

    public void setYield_rate_title(String yield_rate_title) {
        this.yield_rate_title = yield_rate_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getYield_title() {
        return yield_title;
    }

    public void setYield_title(String yield_title) {
        this.yield_title = yield_title;
    }

    public List<BtnDataBean> getBtn_data() {
        return btn_data;
    }

    public void setBtn_data(List<BtnDataBean> btn_data) {
        this.btn_data = btn_data;
    }

    public static class HintIfnoBean implements Serializable {

        private String memo;
        private String title;

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class BtnDataBean implements Serializable {

        private String btn_title;
        private String btn_logo;
        private String right_title;
        private String left_title;
        private String sub_title;
        /**
         * order_type and account_type are ints and read 0 when never set, so 0 cannot be told from
         * an unset value.
         */
        private int order_type;
        private int account_type;

        public String getBtn_title() {
            return btn_title;
        }

        public void setBtn_title(String btn_title) {
            this.btn_title = btn_title;
        }

        public String getBtn_logo() {
            return btn_logo;
        }

        public void setBtn_logo(String btn_logo) {
            this.btn_logo = btn_logo;
        }

        public String getRight_title() {
            return right_title;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public String getLeft_title() {
            return left_title;
        }

        public void setLeft_title(String left_title) {
            this.left_title = left_title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }
    }
}
