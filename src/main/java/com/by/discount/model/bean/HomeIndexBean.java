package com.by.discount.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page (homePage/index): banners, categories, rows of fixed ads and the unread-message
 * count.
 */
public class HomeIndexBean {
    private List<BannerListBean> bannerList;
    private List<CateListBean> cateList;
    private List<List<BannerListBean>> fixedAds;
    private int redDot;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<CateListBean> getCateList() {
        return cateList;
    }

    public List<List<BannerListBean>> getFixedAds() {
        return fixedAds;
    }

    public int getRedDot() {
        return redDot;
    }

    /**
     * A banner or ad: its image, the logo shown with a start-up ad, the page colour behind it; type
     * 1 ads close at once when tapped.
     */
    public static class BannerListBean implements Serializable {
        private String imgurlText;
        private String logImgUrlText;
        private String colour;
        private int type;
        private String url;

        public String getImgurlText() {
            return imgurlText;
        }

        public String getLogImgUrlText() {
            return logImgUrlText;
        }

        public String getColour() {
            return colour;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A product category; materialId selects its product list. */
    public static class CateListBean implements Serializable {
        private String title;
        private String imgUrl;
        private String materialId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMaterialId() {
            return materialId;
        }
    }
}
