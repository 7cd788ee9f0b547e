package modelV4;

import java.util.List;

/** One page of transferable orders (Transfer/OrderList); next_page 0 means no more pages. */
public class Transferlist {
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

    /** One order; sub_data holds its yield, time and price as title/value pairs. */
    public static class ListBean {
        private String id;
        private String other_title;
        private List<SubDataBean> sub_data;

        public String getId() {
            return id;
        }

        public String getOther_title() {
            return other_title;
        }

        public List<SubDataBean> getSub_data() {
            return sub_data;
        }
    }

    public static class SubDataBean {
        private String title;
        private String title_val;

        public String getTitle() {
            return title;
        }

        public String getTitle_val() {
            return title_val;
        }
    }
}
