package com.by.discount.model.bean;

import java.io.Serializable;
import java.util.List;

/** The ads to pop up at start (homePage/popList). */
public class PopListBean implements Serializable {
    private List<HomeIndexBean.BannerListBean> list;

    public List<HomeIndexBean.BannerListBean> getList() {
        return list;
    }
}
