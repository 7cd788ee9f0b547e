/*
 * Declares a single request: a form-encoded POST whose params map becomes the body fields, with
 * the path given per call through @Url. The Flowable emits the parsed AppUpdateBean, the same type
 * AppUpdateDialog reads from its intent.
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
 * Retrofit calls to the second server (the app update check).
 */
public interface XgApi {

    @FormUrlEncoded
    @POST
    Flowable<AppUpdateBean> postAppUpdate(@Url String path, @FieldMap Map<String, Object> params);
}
