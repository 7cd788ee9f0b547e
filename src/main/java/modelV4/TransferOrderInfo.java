/*
 * Holds a transfer order's header values: the id, titles, yield rate and its explanation, and the
 * buy amount. It also carries two lists of SubDataBean rows, each row a title with its title_val.
 * sub_data and order_data share the same row type, so a caller can render both with the same code.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

/**
 * modelV4 获取转出订单信息后数据实体类
 * */
public class TransferOrderInfo implements Serializable{
    private String id;
    private String buy_title;
    private String yield_rate_explain;
    /**
     * yield_rate is a String, so comparing or calculating with it needs a parse first.
     */
    private String yield_rate;
    private String buy_money;
    private String yield_rate_title;
    /**
     * Both list getters return the stored list reference rather than a copy, and return null when
     * no list was set. Callers should check for null before iterating.
     */
    private List<SubDataBean> sub_data;
    private List<SubDataBean> order_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuy_title() {
        return buy_title;
    }

    public void setBuy_title(String buy_title) {
        this.buy_title = buy_title;
    }

    public String getYield_rate_explain() {
        return yield_rate_explain;
    }

    public void setYield_rate_explain(String yield_rate_explain) {
        this.yield_rate_explain = yield_rate_explain;
    }

    public String getYield_rate() {
        return yield_rate;
    }

    public void setYield_rate(String yield_rate) {
        this.yield_rate = yield_rate;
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

    public List<SubDataBean> getSub_data() {
        return sub_data;
    }

    public void setSub_data(List<SubDataBean> sub_data) {
        this.sub_data = sub_data;
    }

    public List<SubDataBean> getOrder_data() {
        return order_data;
    }

    public void setOrder_data(List<SubDataBean> order_data) {
        this.order_data = order_data;
    }

    public static class SubDataBean implements Serializable{

        private String title;
        /**
         * title_val holds the value paired with title, and neither field is checked.
         */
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
}
