/*
 * ApiService implementation that passes each call, with its path and fields unchanged, to one of
 * two Retrofit interfaces. postAppUpdate goes to XgApi, the second server's service, and every
 * other method goes to MainApi. No method here adds headers, retries or maps errors, so an answer
 * or failure reaches the caller exactly as the Retrofit call and its converter produce it.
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

import com.by.discount.http.api.MainApi;
import com.by.discount.http.api.XgApi;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Flowable;

/**
 * ApiService over the two Retrofit interfaces.
 */
public class ApiServiceImpl implements ApiService {

    private final MainApi mainApi;
    private final XgApi xgApi;

    @Inject
    public ApiServiceImpl(MainApi mainApi, XgApi xgApi) {
        this.mainApi = mainApi;
        this.xgApi = xgApi;
    }

    @Override
    public Flowable<HomeIndexBean> getHomeIndex(String path) {
        return mainApi.getHomeIndex(path);
    }

    @Override
    public Flowable<ProductListBean> postProductList(String path, Map<String, Object> params) {
        return mainApi.postProductList(path, params);
    }

    @Override
    public Flowable<HomeIndexBean.BannerListBean> getPromoBannerList(String path) {
        return mainApi.getPromoBannerList(path);
    }

    @Override
    public Flowable<ProductListBean> postProducts(String path, Map<String, Object> params) {
        return mainApi.postProducts(path, params);
    }

    @Override
    public Flowable<List<HomeIndexBean.CateListBean>> getCateList(String path) {
        return mainApi.getCateList(path);
    }

    @Override
    public Flowable<NoticeBean> postNotice(String path, Map<String, Object> params) {
        return mainApi.postNotice(path, params);
    }

    @Override
    public Flowable<Object> postAny(String path, Map<String, Object> params) {
        // The path decides which endpoint postAny reaches, so one method serves any form POST
        // whose data is not read into a bean.
        return mainApi.postAny(path, params);
    }

    @Override
    public Flowable<Object> getAny(String path) {
        return mainApi.getAny(path);
    }

    /**
     * This is the only call routed to XgApi; moving another method here would send it through the
     * second server's Retrofit.
     */
    @Override
    public Flowable<AppUpdateBean> postAppUpdate(String path, Map<String, Object> params) {
        return xgApi.postAppUpdate(path, params);
    }

    @Override
    public Flowable<PopListBean> getPopList(String path) {
        return mainApi.getPopList(path);
    }

    @Override
    public Flowable<UserIndexBean> postUserIndex(String path, Map<String, Object> params) {
        return mainApi.postUserIndex(path, params);
    }

    @Override
    public Flowable<ComLinksBean> getComLinks(String path) {
        return mainApi.getComLinks(path);
    }

    @Override
    public Flowable<UserCenterBean> getUserCenter(String path) {
        return mainApi.getUserCenter(path);
    }

    @Override
    public Flowable<ProductListBean> getProductList(String path) {
        // Unlike postProductList, this is a GET with no fields, so any paging has to be encoded in
        // the path.
        return mainApi.getProductList(path);
    }
}
