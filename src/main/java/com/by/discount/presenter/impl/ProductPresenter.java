/*
 * Handles product lists, favourites and share passwords for the product view. Each method builds a
 * small parameter map, posts it through DataRepository on its own endpoint and reacts in an
 * ApiSubscriber callback. The three postAny calls get an untyped response, so their callbacks turn
 * it back into JSON text with GsonUtils and read single fields with org.json. If parsing fails,
 * the stack trace is printed and the view gets no update.
 */
package com.by.discount.presenter.impl;

import com.nornero.app.ApiPaths;
import com.by.discount.base.BasePresenter;
import com.by.discount.contract.page.ProductContract.ProductPresenterContract;
import com.by.discount.contract.page.ProductContract.ProductView;
import com.by.discount.http.GsonUtils;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.ProductBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ProductPresenter extends BasePresenter<ProductView> implements ProductPresenterContract {
    public DataRepository model;

    @Inject
    public ProductPresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void loadProducts(int iPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", iPage);
        // Reuses the optimization endpoint and postProductList, the same request as
        // HomePresenter.loadOptimization.
        subscribe(model.postProductList(ApiPaths.API_OPTIMIZATION, params), new ApiSubscriber<ProductListBean>(view, ApiPaths.API_OPTIMIZATION) {
            @Override
            public void onSuccess(ProductListBean data) {
                view.showProducts(data);
            }
        });
    }

    @Override
    public void checkCollection(String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        subscribe(model.postAny(ApiPaths.API_CHECK_COLLECTION, params), new ApiSubscriber<Object>(view, ApiPaths.API_CHECK_COLLECTION) {
            @Override
            public void onSuccess(Object data) {
                try {
                    // Round-trips the untyped result through JSON text so a field can be read by
                    // name; optInt gives 0 when status is absent.
                    JSONObject jsonObject = new JSONObject(GsonUtils.toJson(data));
                    view.showCollectionStatus(jsonObject.optInt("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addCollection(String extend) {
        Map<String, Object> params = new HashMap<>();
        params.put("extend", extend);
        subscribe(model.postAny(ApiPaths.API_ADD_COLLECTION, params), new ApiSubscriber<Object>(view, ApiPaths.API_ADD_COLLECTION) {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(GsonUtils.toJson(data));
                    int status = jsonObject.optInt("status");
                    // A status of 1 picks the first message, and any other value, including 0 from
                    // a missing field, picks the second. The same status is then sent to the view
                    // as well.
                    view.showMessage(status == 1 ? "收藏成功" : "取消收藏");
                    view.showCollectionStatus(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void createPassword(ProductBean product) {
        Map<String, Object> params = new HashMap<>();
        // The body is built from the product's coupon share URL, picture URL and title, so a null
        // product throws before any request is sent.
        params.put("url", product.getCouponShareUrl());
        params.put("log_img", product.getPictUrl());
        params.put("text", product.getTitle());
        subscribe(model.postAny(ApiPaths.API_CREATE_PASSWORD, params), new ApiSubscriber<Object>(view, ApiPaths.API_CREATE_PASSWORD) {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(GsonUtils.toJson(data));
                    String keyWord = jsonObject.optString("keyword");
                    view.showPassword(keyWord);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
