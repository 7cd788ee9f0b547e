/*
 * Fetches the category list for the category view: loadCategories asks the injected DataRepository
 * for the getCate endpoint, subscribes through BasePresenter, and on success hands the list to the
 * view.
 */
package com.by.discount.presenter.impl;

import com.nornero.app.ApiPaths;
import com.by.discount.base.BasePresenter;
import com.by.discount.contract.page.CategoryContract.CategoryPresenterContract;
import com.by.discount.contract.page.CategoryContract.CategoryView;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import java.util.List;

import javax.inject.Inject;

public class CategoryPresenter extends BasePresenter<CategoryView> implements CategoryPresenterContract {
    private DataRepository model;

    @Inject
    public CategoryPresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void loadCategories() {
        subscribe(model.getCateList(ApiPaths.API_GET_CATE), new ApiSubscriber<List<HomeIndexBean.CateListBean>>(view, ApiPaths.API_GET_CATE) {
            @Override
            public void onSuccess(List<HomeIndexBean.CateListBean> data) {
                // Runs the ApiSubscriber's own success handling first, and only then passes the
                // list on to the view.
                super.onSuccess(data);
                view.showCategories(data);
            }
        });
    }
}
