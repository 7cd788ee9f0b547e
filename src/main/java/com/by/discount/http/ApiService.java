/*
 * Each method returns a Flowable of one decoded answer. The endpoint path is always the first
 * argument, so the caller chooses the URL, and the post methods also take form fields as a map.
 * ApiServiceImpl sends postAppUpdate to the second server and every other call to the main one.
 */
package com.by.discount.http;

import com.by.discount.model.bean.ComLinksBean;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.NoticeBean;
import com.by.discount.model.bean.PopListBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.model.bean.UserCenterBean;
import com.by.discount.model.bean.UserIndexBean;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * The remote calls DataRepository makes: each takes the path [and the form fields].
 */
public interface ApiService {

    Flowable<HomeIndexBean> getHomeIndex(String path);

    Flowable<ProductListBean> postProductList(String path, Map<String, Object> params);

    Flowable<HomeIndexBean.BannerListBean> getPromoBannerList(String path);

    Flowable<ProductListBean> postProducts(String path, Map<String, Object> params);

    Flowable<List<HomeIndexBean.CateListBean>> getCateList(String path);

    Flowable<NoticeBean> postNotice(String path, Map<String, Object> params);

    /**
     * With Object as the type, Gson yields maps, lists, strings, doubles or booleans rather than a
     * bean.
     */
    Flowable<Object> postAny(String path, Map<String, Object> params);

    Flowable<Object> getAny(String path);

    Flowable<AppUpdateBean> postAppUpdate(String path, Map<String, Object> params);

    Flowable<PopListBean> getPopList(String path);

    Flowable<UserIndexBean> postUserIndex(String path, Map<String, Object> params);

    Flowable<ComLinksBean> getComLinks(String path);

    Flowable<UserCenterBean> getUserCenter(String path);

    Flowable<ProductListBean> getProductList(String path);
}
