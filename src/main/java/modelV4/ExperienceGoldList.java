/*
 * One page of experience-gold records: pageInfo.next_page tells whether more follow, and list
 * holds this page's rows. Both objects are null when absent, while next_page, a primitive, reads 0
 * and so means no more pages.
 */
package modelV4;

import java.util.List;

/** One page of experience-gold records; next_page 0 means no more pages. */
public class ExperienceGoldList {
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

    /** status 4 also shows status_str on its row. */
    public static class ListBean {
        private String title;
        private String other_str;
        private String money;
        private String status_str;
        /**
         * status is an int, so an absent value reads 0, not 4, and that row shows no status_str.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public String getOther_str() {
            return other_str;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus_str() {
            return status_str;
        }

        public int getStatus() {
            return status;
        }
    }
}
