/*
 * One page of listing entries: is_up as a string, pageInfo with next_page, and list of ListBean
 * rows. Each ListBean carries titles, int type and id codes and its own list of OrderBtnBean
 * buttons, so data nests three levels from HomeTradeConf to ListBean to OrderBtnBean. All nested
 * classes are static and Serializable, so a page serializes with every row and button.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class HomeTradeConf implements Serializable {

    /**
     * Kept as a string rather than a boolean, so callers compare its text themselves; null until
     * set.
     */
    private String is_up;
    /**
     * Null until setPageInfo runs; next_page inside it reads 0 if it was never set.
     */
    private PageInfoBean pageInfo;
    private List<ListBean> list;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getIs_up() {
        return is_up;
    }

    public void setIs_up(String is_up) {
        this.is_up = is_up;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Separate from DayDayTradeInfo.PageInfoBean though both hold only next_page.
     */
    public static class PageInfoBean implements Serializable {
        private int next_page;

        public int getNext_page() {
            return next_page;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }
    }

    /**
     * Row fields are set independently; the int codes account_type, other_type and other_id are
     * not interpreted here and default to 0, while account_type_text is a separate string not
     * derived from account_type.
     */
    public static class ListBean implements Serializable {
        private String title;
        private String rate_name;
        /**
         * conf_id is a string while other_id is an int, so the two identifiers are compared and
         * passed in different forms.
         */
        private String conf_id;
        private String account_title;
        private String sub_yield_title;
        private String account_type_text;
        private String sub_title;
        private int account_type;
        private int other_type;
        private String yield_rate_title;
        private int other_id;
        /**
         * Null until setOrder_btn runs, and stored by reference, so the same list set on two rows
         * is shared between them.
         */
        private List<OrderBtnBean> order_btn;

        public String getRate_name() {
            return rate_name;
        }

        public void setRate_name(String rate_name) {
            this.rate_name = rate_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getOther_id() {
            return other_id;
        }

        public void setOther_id(int other_id) {
            this.other_id = other_id;
        }

        public String getAccount_title() {
            return account_title;
        }

        public void setAccount_title(String account_title) {
            this.account_title = account_title;
        }

        public String getConf_id() {
            return conf_id;
        }

        public void setConf_id(String conf_id) {
            this.conf_id = conf_id;
        }

        public int getOther_type() {
            return other_type;
        }

        public void setOther_type(int other_type) {
            this.other_type = other_type;
        }

        public String getYield_rate_title() {
            return yield_rate_title;
        }

        public void setYield_rate_title(String yield_rate_title) {
            this.yield_rate_title = yield_rate_title;
        }

        public String getSub_yield_title() {
            return sub_yield_title;
        }

        public void setSub_yield_title(String sub_yield_title) {
            this.sub_yield_title = sub_yield_title;
        }

        public String getAccount_type_text() {
            return account_type_text;
        }

        public void setAccount_type_text(String account_type_text) {
            this.account_type_text = account_type_text;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        public List<OrderBtnBean> getOrder_btn() {
            return order_btn;
        }

        public void setOrder_btn(List<OrderBtnBean> order_btn) {
            this.order_btn = order_btn;
        }

        /**
         * Nested inside ListBean, so its full name is HomeTradeConf.ListBean.OrderBtnBean and it
         * is a different type from AtDetailInfo.OrderBtnBean.
         */
        public static class OrderBtnBean implements Serializable {
            /**
             * An int with no interpretation in this class; callers decide which values show the
             * button.
             */
            private int btn_show;
            private String btn_title;
            /**
             * Public with no accessors, unlike the other three fields, so callers read btn_msg
             * directly.
             */
            public String btn_msg;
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
}
