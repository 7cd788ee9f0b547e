package modelV4;

import java.util.List;

/** The user's total assets split by account (Account/AccountData). */
public class TotalAsset {
    private TotalInfoBean totalInfo;
    private List<ListBean> list;

    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class TotalInfoBean {
        private String total_money;

        public String getTotal_money() {
            return total_money;
        }
    }

    /** One account: money is a decimal string, colors its chart colour. */
    public static class ListBean {
        private String title;
        private String money;
        private String colors;
        private int account_type;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getColors() {
            return colors;
        }

        public int getAccount_type() {
            return account_type;
        }
    }
}
