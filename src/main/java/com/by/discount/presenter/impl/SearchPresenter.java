/*
 * Runs keyword product searches for the search view: searchProducts posts the keywords to the
 * search endpoint through DataRepository.postProducts and hands the returned ProductListBean to
 * the view on success.
 */
package com.by.discount.presenter.impl;

import com.nornero.app.ApiPaths;
import com.by.discount.base.BasePresenter;
import com.by.discount.contract.page.ProductSearchContract;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SearchPresenter extends BasePresenter<ProductSearchContract.ProductSearchView> implements ProductSearchContract.Presenter {
    private DataRepository model;

    @Inject
    public SearchPresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void searchProducts(String param, int iPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", param);
        params.put("page", 1);
        // Uses the subscribe overload without the leading flag, as CategoryPresenter does.
        subscribe(model.postProducts(ApiPaths.API_SEARCH, params), new ApiSubscriber<ProductListBean>(view, ApiPaths.API_SEARCH) {
            @Override
            public void onSuccess(ProductListBean data) {
                view.showProducts(data);
            }
        });
    }
}
