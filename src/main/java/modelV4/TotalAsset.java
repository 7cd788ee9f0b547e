package modelV4;

import java.util.List;

/** The user's total assets split by account (Account/AccountData); count and items: its transfers for the asset details. */
public class TotalAsset {
    private TotalInfoBean totalInfo;
    private List<ListBean> list;
    private String count;
    private List<model.LargeDetailBean> items;

    public String getCount() {
        return count;
    }

    public List<model.LargeDetailBean> getItems() {
        return items;
    }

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
