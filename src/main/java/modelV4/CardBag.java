package modelV4;

import java.util.List;

/** The card bag totals (Account/CardBag): experience gold, cash and rate coupons. */
public class CardBag {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String money;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }
    }
}
