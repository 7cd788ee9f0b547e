/*
 * Every server method returns ApiService's Flowable unchanged, so subscription, threads and error
 * handling stay with the caller, and nothing is cached here. The IMEI and the logged-in user go
 * through PreferencesHelper, and each read goes back to it. The repository holds no state beyond
 * its three collaborators.
 */
package com.by.discount.model;

import com.by.discount.model.bean.ComLinksBean;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.NoticeBean;
import com.by.discount.model.bean.PopListBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.model.bean.UserCenterBean;
import com.by.discount.model.bean.UserIndexBean;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;

import com.by.discount.http.ApiService;
import com.by.discount.model.db.DbOperations;
import com.by.discount.prefs.PreferencesHelper;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * The one data source of the presenters: server calls through ApiService, local values through
 * PreferencesHelper.
 */
public class DataRepository {

    /**
     * Each network method below forwards its path and params here exactly as given.
     */
    private final ApiService apiService;
    private final DbOperations dbOperations;
    private final PreferencesHelper preferencesHelper;

    /**
     * The constructor only stores its arguments and calls nothing, so no request is sent and no
     * preference is read until a method is used.
     */
    public DataRepository(ApiService apiService, DbOperations dbOperations, PreferencesHelper preferencesHelper) {
        this.apiService = apiService;
        this.dbOperations = dbOperations;
        this.preferencesHelper = preferencesHelper;
    }

    /**
     * Nothing is sent by this call. The request starts when the returned Flowable is subscribed,
     * and each new subscription sends it again.
     */
    public Flowable<HomeIndexBean> getHomeIndex(String path) {
        return apiService.getHomeIndex(path);
    }

    public Flowable<ProductListBean> postProductList(String path, Map<String, Object> params) {
        return apiService.postProductList(path, params);
    }

    public Flowable<HomeIndexBean.BannerListBean> getPromoBannerList(String path) {
        return apiService.getPromoBannerList(path);
    }

    public Flowable<ProductListBean> postProducts(String path, Map<String, Object> params) {
        return apiService.postProducts(path, params);
    }

    public Flowable<List<HomeIndexBean.CateListBean>> getCateList(String path) {
        return apiService.getCateList(path);
    }

    public Flowable<NoticeBean> postNotice(String path, Map<String, Object> params) {
        return apiService.postNotice(path, params);
    }

    public Flowable<Object> postAny(String path, Map<String, Object> params) {
        return apiService.postAny(path, params);
    }

    public Flowable<Object> getAny(String path) {
        return apiService.getAny(path);
    }

    /**
     * Goes through the same apiService field as the main-server calls, so callers do not choose
     * the server themselves.
     */
    public Flowable<AppUpdateBean> postAppUpdate(String path, Map<String, Object> params) {
        return apiService.postAppUpdate(path, params);
    }

    public Flowable<PopListBean> getPopList(String path) {
        return apiService.getPopList(path);
    }

    public Flowable<UserIndexBean> postUserIndex(String path, Map<String, Object> params) {
        return apiService.postUserIndex(path, params);
    }

    public Flowable<ComLinksBean> getComLinks(String path) {
        return apiService.getComLinks(path);
    }

    public Flowable<UserCenterBean> getUserCenter(String path) {
        return apiService.getUserCenter(path);
    }

    public Flowable<ProductListBean> getProductList(String path) {
        return apiService.getProductList(path);
    }

    /**
     * Read from preferences on each call, never held in a field, so a value set elsewhere is seen
     * at once.
     */
    public String getImei() {
        return preferencesHelper.getImei();
    }

    public void setImei(String imei) {
        preferencesHelper.setImei(imei);
    }

    /**
     * Hands the whole bean to PreferencesHelper, which decides which of its fields are stored and
     * how.
     */
    public void saveUserInfo(UserIndexBean userIndexBean) {
        preferencesHelper.saveUserInfo(userIndexBean);
    }
}
