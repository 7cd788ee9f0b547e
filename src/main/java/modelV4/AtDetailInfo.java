/*
 * Holds money figures, their caption strings and two row lists: yield_data with title and value
 * pairs, and order_btn with button entries made of a show flag, a label and a route. Every value
 * is stored as given, amounts as strings, and both lists are null until set. The nested classes
 * are static and Serializable, so list elements serialize along with the parent.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

/**
 * 定期持仓详情
 */
public class AtDetailInfo implements Serializable {
    /**
     * Amounts here are strings, so any formatting or arithmetic happens wherever they are parsed,
     * not in this class.
     */
    private String money;
    private String right_title;
    private String left_title;
    private String pre_yield_money; // 昨日收益(元)
    private String yield_money; // 在投收益（元）
    private String money_title;// 在投金额
    private String pre_yield_title;
    private String yield_money_title; // 在投收益
    /**
     * Each element is one title and title_val pair; the list keeps the order it was given in.
     */
    private List<YieldDataBean> yield_data;
    /**
     * Each element is a button entry; the list is stored by reference, so later changes to the
     * caller's list show through getOrder_btn.
     */
    private List<OrderBtnBean> order_btn;

    public String getMoney_title() {
        return money_title;
    }

    public void setMoney_title(String money_title) {
        this.money_title = money_title;
    }

    public String getPre_yield_title() {
        return pre_yield_title;
    }

    public void setPre_yield_title(String pre_yield_title) {
        this.pre_yield_title = pre_yield_title;
    }

    public String getYield_money_title() {
        return yield_money_title;
    }

    public void setYield_money_title(String yield_money_title) {
        this.yield_money_title = yield_money_title;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public List<YieldDataBean> getYield_data() {
        return yield_data;
    }

    public void setYield_data(List<YieldDataBean> yield_data) {
        this.yield_data = yield_data;
    }

    public List<OrderBtnBean> getOrder_btn() {
        return order_btn;
    }

    public void setOrder_btn(List<OrderBtnBean> order_btn) {
        this.order_btn = order_btn;
    }

    /**
     * A caption with its displayed value, both plain strings.
     */
    public static class YieldDataBean implements Serializable {
        private String title;
        private String title_val;

        public String getTitle_val() {
            return title_val;
        }

        public void setTitle_val(String title_val) {
            this.title_val = title_val;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Distinct from HomeTradeConf.ListBean.OrderBtnBean despite matching fields; that one also has
     * a public btn_msg, and neither type can be used in place of the other.
     */
    public static class OrderBtnBean implements Serializable {
        /**
         * An int rather than a boolean; this class does not interpret it, so callers decide which
         * values mean the button is shown.
         */
        private int btn_show;
        private String btn_title;
        private String btn_route_url;

        public String getBtn_title() {
            return btn_title;
        }

        public void setBtn_title(String btn_title) {
            this.btn_title = btn_title;
        }

        public int getBtn_show() {
            return btn_show;
        }

        public void setBtn_show(int btn_show) {
            this.btn_show = btn_show;
        }

        public String getBtn_route_url() {
            return btn_route_url;
        }

        public void setBtn_route_url(String btn_route_url) {
            this.btn_route_url = btn_route_url;
        }
    }
}
