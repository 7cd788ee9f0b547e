/*
 * Holds one page of per-account earnings rows, a totals block and paging data. Each part is a
 * separate nested Serializable type, and the accessors store and return references without
 * copying. Amounts are Strings throughout, so sums or comparisons require parsing. None of the
 * three parts depends on another in this code.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class YesterdayTotalSy implements Serializable {

    /**
     * title : 贝收益
     * pre_yield_money : xx
     * yield_money : 187.99
     * account_type : 4
     */

    private PageInfoBean pageInfo;
    /**
     * Each row holds a title, two amount strings and an int account_type, 4 in the sample above.
     */
    private List<ListBean> list;
    /**
     * total_money : 251566
     * total_yield_money : 6354741
     */
    private TotalInfoBean totalInfo;

    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(TotalInfoBean totalInfo) {
        this.totalInfo = totalInfo;
    }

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

    public static class TotalInfoBean implements Serializable {
        /**
         * Totals such as "251566" are Strings. total_money_text is stored separately and is not
         * computed from total_money.
         */
        private String total_money,total_yield_money,total_money_text;

        public String getTotal_money_text() {
            return total_money_text;
        }
        public void setTotal_money_text(String total_money_text) {
            this.total_money_text = total_money_text;
        }
        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getTotal_yield_money() {
            return total_yield_money;
        }

        public void setTotal_yield_money(String total_yield_money) {
            this.total_yield_money = total_yield_money;
        }
    }

    /**
     * Has the same shape as YearCard.PageInfoBean but is a distinct nested type, so the two cannot
     * be assigned to each other. next_page defaults to 0.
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

    public static class ListBean implements Serializable {
        private String title;
        /**
         * The sample value "xx" shows this field need not hold a number, so any parsing must
         * tolerate text that does not parse.
         */
        private String pre_yield_money;
        private String yield_money;
        private int account_type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPre_yield_money() {
            return pre_yield_money;
        }

        public void setPre_yield_money(String pre_yield_money) {
            this.pre_yield_money = pre_yield_money;
        }

        public String getYield_money() {
            return yield_money;
        }

        public void setYield_money(String yield_money) {
            this.yield_money = yield_money;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }
    }
}
