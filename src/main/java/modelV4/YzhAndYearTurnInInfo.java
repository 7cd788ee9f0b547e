/*
 * Holds a transfer-in summary with a list of rows, as TurnInInfo does, but as separate types. Here
 * TotalInfoBean keeps amounts, limits and the reminder value all as Strings, and adds a nested
 * CardDataBean plus an int is_card that is read only through showCard. ListBean has the same
 * fields as TurnInInfo.ListBean yet is a distinct type, so objects cannot be passed from one class
 * to the other. Accessors store and return references without copying.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class YzhAndYearTurnInInfo implements Serializable {

    private TotalInfoBean totalInfo;
    private List<ListBean> list;

    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(TotalInfoBean totalInfo) {
        this.totalInfo = totalInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class TotalInfoBean implements Serializable {
        /**
         * Returns true only for is_card 1. As the comment beside the field lists, 2 and 0 select
         * other actions, but this method gives false for both and for any other value.
         */
        public boolean showCard() {
            return is_card == 1;
        }
        /**
         * min_money, max_money and is_reminder are Strings here, while TurnInInfo.TotalInfoBean
         * uses ints for them, so code that handles both classes must convert.
         */
        private String cun_remark, cun_img, yield_time, yield_time_title, title, min_money, max_money, money, money_title, url, continue_show, continue_text, return_text, reminder_title, reminder_sub_title, reminder_url, is_reminder;

        /**
         * May be null. Only the card_data getter and setter reach it, and nothing here ties it to
         * showCard.
         */
        private CardDataBean card_data;
        /**
         * No getter or setter, so the value comes only from field-level filling and otherwise
         * stays 0, which makes showCard return false.
         */
        private int is_card; //1展示弹框，2点击按钮去网页 0 跳app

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

        /**
         * Returns the raw String, null when unset. Unlike TurnInInfo, there is no method that
         * tests its value.
         */
        public String getIs_reminder() {
            return is_reminder;
        }

        public void setIs_reminder(String is_reminder) {
            this.is_reminder = is_reminder;
        }

        public String getYield_time() {
            return yield_time;
        }

        public void setYield_time(String yield_time) {
            this.yield_time = yield_time;
        }

        public String getYield_time_title() {
            return yield_time_title;
        }

        public void setYield_time_title(String yield_time_title) {
            this.yield_time_title = yield_time_title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Stored as text, not as a boolean. No code here reads its value.
         */
        public String getContinue_show() {
            return continue_show;
        }

        public void setContinue_show(String continue_show) {
            this.continue_show = continue_show;
        }

        public String getContinue_text() {
            return continue_text;
        }

        public void setContinue_text(String continue_text) {
            this.continue_text = continue_text;
        }

        public String getReturn_text() {
            return return_text;
        }

        public void setReturn_text(String return_text) {
            this.return_text = return_text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMin_money() {
            return min_money;
        }

        public void setMin_money(String min_money) {
            this.min_money = min_money;
        }

        public String getMax_money() {
            return max_money;
        }

        public void setMax_money(String max_money) {
            this.max_money = max_money;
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

        public CardDataBean getCard_data() {
            return card_data;
        }

        public void setCard_data(CardDataBean card_data) {
            this.card_data = card_data;
        }

        /**
         * Holds the text lines from the sample above plus route_url. All three are plain Strings
         * with no checks.
         */
        public static class CardDataBean implements Serializable {
            /**
             * title : C类无法转入至活期宝，请开通B类账户
             * card_title : 了解详情
             */

            private String title, card_title, route_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCard_title() {
                return card_title;
            }

            public void setCard_title(String card_title) {
                this.card_title = card_title;
            }

            public String getRoute_url() {
                return route_url;
            }

            public void setRoute_url(String route_url) {
                this.route_url = route_url;
            }
        }
    }

    /**
     * Same fields and types as TurnInInfo.ListBean: int account_type and order_type, and Strings
     * for the rest.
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
