/*
 * Maps one page of orders: pageInfo's next_page tells the caller whether another page follows, and
 * list holds the orders. Each order carries its display strings and its progress steps. Values are
 * read only through getters and no field has a setter, so content reaches the fields only through
 * deserialization.
 */
package modelV4;

import java.util.List;

/** One page of orders (Order/OrderList, Cunorder/OrderList); next_page 0 means no more pages. */
public class TradeInfoList {
    private PageInfoBean pageInfo;
    private List<ListBean> list;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class PageInfoBean {
        private int next_page;

        public int getNext_page() {
            return next_page;
        }
    }

    /** color_id picks the money colour (1 orange, 2 blue); step_data is the order's progress. */
    public static class ListBean {
        private String title;
        private String c_time;
        private String status_str;
        private String money;
        /**
         * An int, so a missing key reads 0, which is neither of the two listed colours.
         */
        private int color_id;
        private List<StepDataBean> step_data;

        public String getTitle() {
            return title;
        }

        public String getC_time() {
            return c_time;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getMoney() {
            return money;
        }

        public int getColor_id() {
            return color_id;
        }

        public List<StepDataBean> getStep_data() {
            return step_data;
        }
    }

    /**
     * Each step is a title and a date string, kept in list order; nothing here sorts the steps by
     * date.
     */
    public static class StepDataBean {
        private String step_title;
        private String step_date;

        public String getStep_title() {
            return step_title;
        }

        public String getStep_date() {
            return step_date;
        }
    }
}
