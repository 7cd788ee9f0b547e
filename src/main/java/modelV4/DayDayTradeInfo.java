/*
 * One page of trade records: pageInfo carries next_page and list holds the ListBean rows. The
 * nested types are static and Serializable, so a page serializes together with its rows. ListBean
 * mixes private fields behind accessors with public fields that callers read directly.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class DayDayTradeInfo implements Serializable {
    private PageInfoBean pageInfo;
    /**
     * Null, not an empty list, until setList runs.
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

    /**
     * Separate from HomeTradeConf.PageInfoBean even though both wrap a single next_page, so a
     * value of one type cannot be passed where the other is expected.
     */
    public static class PageInfoBean implements Serializable {
        /**
         * Primitive int, so it reads 0 when the field was never set.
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
         * A double, unlike yield_money and the other values here, which stay strings; it reads 0.0
         * when unset.
         */
        private double money;
        private String status_str;
        private String order_sn;
        private String btn_status;
        private String btn_str;
        private String yield_money;
        private String detail_id; // 标的跳转id
        private String yield_rate;
        private String expire_date;
        /**
         * These three are public with no accessors, so callers read and assign them directly.
         */
        public String expire_day;
        public String expire_str;
        public String s_time; // 计息时间

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public String getBtn_status() {
            return btn_status;
        }

        public void setBtn_status(String btn_status) {
            this.btn_status = btn_status;
        }

        public String getDetail_id() {
            return detail_id;
        }

        public void setDetail_id(String detail_id) {
            this.detail_id = detail_id;
        }

        public String getYield_money() {
            return yield_money;
        }

        public void setYield_money(String yield_money) {
            this.yield_money = yield_money;
        }

        public String getYield_rate() {
            return yield_rate;
        }

        public void setYield_rate(String yield_rate) {
            this.yield_rate = yield_rate;
        }

        /**
         * Returns the raw double with no rounding or formatting.
         */
        public double getMoney() {
            return money;
        }

        public String getStatus_str() {
            return status_str;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getBtn_str() {
            return btn_str;
        }

        public void setBtn_str(String btn_str) {
            this.btn_str = btn_str;
        }
    }
}
