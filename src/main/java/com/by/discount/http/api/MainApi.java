/*
 * Declares the main server's requests as Retrofit methods. Each returns a Flowable that emits the
 * parsed response body once it is subscribed. The path comes in through @Url on every call, so one
 * method can be pointed at any path. The POST methods send their map as form-encoded fields.
 */
package com.by.discount.http.api;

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
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit calls to the main server; each takes its path relative to the base URL.
 */
public interface MainApi {

    @GET
    Flowable<HomeIndexBean> getHomeIndex(@Url String path);

    @FormUrlEncoded
    @POST
    Flowable<ProductListBean> postProductList(@Url String path, @FieldMap Map<String, Object> params);

    @GET
    Flowable<HomeIndexBean.BannerListBean> getPromoBannerList(@Url String path);

    @FormUrlEncoded
    @POST
    Flowable<ProductListBean> postProducts(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * The body is parsed straight into a list, with no wrapper object around it.
     */
    @GET
    Flowable<List<HomeIndexBean.CateListBean>> getCateList(@Url String path);

    @FormUrlEncoded
    @POST
    Flowable<NoticeBean> postNotice(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * postAny and getAny parse the body into a generic Object rather than a bean, so callers must
     * inspect its shape themselves.
     */
    @FormUrlEncoded
    @POST
    Flowable<Object> postAny(@Url String path, @FieldMap Map<String, Object> params);

    @GET
    Flowable<Object> getAny(@Url String path);

    @GET
    Flowable<PopListBean> getPopList(@Url String path);

    @FormUrlEncoded
    @POST
    Flowable<UserIndexBean> postUserIndex(@Url String path, @FieldMap Map<String, Object> params);

    @GET
    Flowable<ComLinksBean> getComLinks(@Url String path);

    @GET
    Flowable<UserCenterBean> getUserCenter(@Url String path);

    @GET
    Flowable<ProductListBean> getProductList(@Url String path);
}
