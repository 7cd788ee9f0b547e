/*
 * Maps one daily-yield page: pageInfo tells whether another page can be requested, and list holds
 * one entry per day, with that day's breakdown in yield_step.
 */
package modelV4;

import java.util.List;

/** One page of daily yields (yields/DayYieldList); next_page 0 means no more pages. */
public class SYdetailInfo {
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

    /** The yield of one day, with its parts in yield_step. */
    public static class ListBean {
        private String title;
        private String yield_date;
        private String yield_money;
        private List<ListStepBean> yield_step;

        public String getTitle() {
            return title;
        }

        public String getYield_date() {
            return yield_date;
        }

        public String getYield_money() {
            return yield_money;
        }

        public List<ListStepBean> getYield_step() {
            return yield_step;
        }
    }

    public static class ListStepBean {
        /**
         * These two fields are public and have no getters, unlike the other beans here, so callers
         * read them directly as fields.
         */
        public String step_title;
        public String step_money;
    }
}
