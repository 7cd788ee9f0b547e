/*
 * Holds a paged list of selectable gift entries together with an AdBean (image id and URL) and a
 * PageInfoBean (next page number). Each ListBean carries display texts, a price, a minimum
 * recharge amount, an other_type/other_id pair and an isSelect flag with its own setter. The
 * nested classes are static, so they can be created on their own without a SelectPrize instance,
 * and all of them are Serializable.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class SelectPrize implements Serializable {

    private AdBean ad;
    private PageInfoBean pageInfo;
    private List<ListBean> list;

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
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

    public static class PageInfoBean implements Serializable {

        /**
         * next_page is an int here, so an unset value reads 0 and cannot be told apart from a real
         * page 0.
         */
        private int next_page;

        public int getNext_page() {
            return next_page;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }
    }

    public static class AdBean implements Serializable {

        private String pic_id;
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getPic_id() {
            return pic_id;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }
    }

    public static class ListBean implements Serializable {

        private String gift_name;
        private String small_desc;

        private String invest_title;
        private String market_price;
        private String gift_img;
        /**
         * isSelect starts false for every new ListBean. Its accessors are isSelect() and
         * setSelect(), so bean-style property naming sees it as a boolean property called select.
         */
        private boolean isSelect;
        private String charge_desc;
        private String url;
        private String short_desc;
        private String other_type;
        private String other_id;
        /**
         * min_recharge_money is a String, so checking a recharge amount against it needs a parse.
         * The caller must handle a null or non-numeric value.
         */
        private String min_recharge_money;
        private String charge_short_desc;

        public String getCharge_short_desc() {
            return charge_short_desc;
        }

        public void setCharge_short_desc(String charge_short_desc) {
            this.charge_short_desc = charge_short_desc;
        }

        public String getMin_recharge_money() {
            return min_recharge_money;
        }

        public void setMin_recharge_money(String min_recharge_money) {
            this.min_recharge_money = min_recharge_money;
        }

        public String getCharge_desc() {
            return charge_desc;
        }

        public void setCharge_desc(String charge_desc) {
            this.charge_desc = charge_desc;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getOther_id() {
            return other_id;
        }

        public void setOther_id(String other_id) {
            this.other_id = other_id;
        }

        public String getGift_img() {
            return gift_img;
        }

        public void setGift_img(String gift_img) {
            this.gift_img = gift_img;
        }

        public String getOther_type() {
            return other_type;
        }

        public void setOther_type(String other_type) {
            this.other_type = other_type;
        }

        /**
         * Returns market_price; there is no accessor named after that field and no setter for it.
         * It can only be filled by code that writes the private field directly, such as Java
         * deserialization or a reflection-based mapper, and otherwise stays null.
         */
        public String getGift_price() {
            return market_price;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public void setShort_desc(String short_desc) {
            this.short_desc = short_desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getSmall_desc() {
            return small_desc;
        }

        public void setSmall_desc(String small_desc) {
            this.small_desc = small_desc;
        }

        public String getInvest_title() {
            return invest_title;
        }

        public void setInvest_title(String invest_title) {
            this.invest_title = invest_title;
        }
    }
}
