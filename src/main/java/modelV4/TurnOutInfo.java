package modelV4;

import java.util.List;

/** What can be turned out of an account (Order/OrderOut), and the order types offered. */
public class TurnOutInfo {
    private TotalInfoBean totalInfo;
    private List<ListBean> list;

    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** The turn-out page header: money is what can still be taken out, in yuan. */
    public static class TotalInfoBean {
        public double money;
        public double min_money;
        public double max_money;
        public String title;
        public String money_title;
        public String url;
        public String out_time;
        public String out_time_title;
        public String risk_warning;
        public String cun_remark;
        public String account_title;
        public String account_img;
        public String cun_money;
        public String cun_img;
    }

    public static class ListBean {
        private int order_type;

        public int getOrder_type() {
            return order_type;
        }
    }
}
