/*
 * Drives the home screen. Each of the three load methods makes one DataRepository request on its
 * own endpoint path, subscribes to it through BasePresenter, and forwards the decoded result to a
 * matching HomeIndexView method. The calls are independent and share only the repository and the
 * view.
 */
package com.by.discount.presenter.impl;

import com.nornero.app.ApiPaths;
import com.by.discount.base.BasePresenter;
import com.by.discount.contract.page.HomeIndexContract.HomeIndexPresenterContract;
import com.by.discount.contract.page.HomeIndexContract.HomeIndexView;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class HomePresenter extends BasePresenter<HomeIndexView> implements HomeIndexPresenterContract {

    public DataRepository model;

    @Inject
    public HomePresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void loadHomeIndex() {
        // Uses the subscribe overload that takes a leading false flag, unlike the other two loads
        // here.
        subscribe(false, model.getHomeIndex(ApiPaths.API_HOME_INDEX), new ApiSubscriber<HomeIndexBean>(view, ApiPaths.API_HOME_INDEX) {
            @Override
            public void onSuccess(HomeIndexBean data) {
                view.showHomeIndex(data);
            }
        });
    }

    @Override
    public void loadOptimization(int iPage) {
        // The request body is a single page entry, e.g. iPage 2 sends page=2 to the optimization
        // endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("page", iPage);
        subscribe(model.postProductList(ApiPaths.API_OPTIMIZATION, params), new ApiSubscriber<ProductListBean>(view, ApiPaths.API_OPTIMIZATION) {
            @Override
            public void onSuccess(ProductListBean result) {
                view.showProducts(result);
            }
        });
    }

    @Override
    public void loadHomeStart() {
        // Fetches the home-start banners; the result type is a single BannerListBean, not a list.
        subscribe(model.getPromoBannerList(ApiPaths.API_HOME_START), new ApiSubscriber<HomeIndexBean.BannerListBean>(view, ApiPaths.API_HOME_START) {
            @Override
            public void onSuccess(HomeIndexBean.BannerListBean result) {
                view.showBanners(result);
            }
        });
    }
}
