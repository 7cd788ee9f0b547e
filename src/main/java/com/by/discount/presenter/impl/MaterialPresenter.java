/*
 * Loads material product pages and categories for the material view. loadMaterial posts the
 * material id and page number to the material endpoint, and loadCategories reads the category list
 * from getCate, the same request CategoryPresenter makes. Both subscribe via BasePresenter and
 * push successful results straight to the view.
 */
package com.by.discount.presenter.impl;

import com.nornero.app.ApiPaths;
import com.by.discount.base.BasePresenter;
import com.by.discount.contract.page.MaterialContract.MaterialPresenterContract;
import com.by.discount.contract.page.MaterialContract.MaterialView;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MaterialPresenter extends BasePresenter<MaterialView> implements MaterialPresenterContract {
    private DataRepository model;

    @Inject
    public MaterialPresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void loadMaterial(String key, int iPage) {
        // Body for the material request, e.g. key "12" and iPage 3 give material_id=12 and page=3,
        // with the key sent as a string.
        Map<String, Object> params = new HashMap<>();
        params.put("material_id", key);
        params.put("page", iPage);
        subscribe(false, model.postProducts(ApiPaths.API_MATERIAL, params), new ApiSubscriber<ProductListBean>(view, ApiPaths.API_MATERIAL) {
            @Override
            public void onSuccess(ProductListBean data) {
                view.showProducts(data);
            }
        });
    }

    @Override
    public void loadCategories() {
        subscribe(model.getCateList(ApiPaths.API_GET_CATE), new ApiSubscriber<List<HomeIndexBean.CateListBean>>(view, ApiPaths.API_GET_CATE) {
            @Override
            public void onSuccess(List<HomeIndexBean.CateListBean> data) {
                // Base success handling runs before the categories reach the view.
                super.onSuccess(data);
                view.showCategories(data);
            }
        });
    }
}
