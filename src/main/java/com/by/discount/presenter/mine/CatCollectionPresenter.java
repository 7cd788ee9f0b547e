/*
 * Presenter for the favourites list: loadCollection fetches user/catCollection as a
 * ProductListBean and passes it to the view's showProductList.
 */
package com.by.discount.presenter.mine;

import com.by.discount.base.BasePresenter;
import com.by.discount.contract.mine.FavorContract;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import javax.inject.Inject;

public class CatCollectionPresenter extends BasePresenter<FavorContract.FavorView>
        implements FavorContract.Presenter {

    private DataRepository model;

    @Inject
    public CatCollectionPresenter(DataRepository model){
        this.model = model;
    }

    @Override
    public void loadCollection() {
        // Uses the two-argument subscribe, unlike the presenters in this document that pass false
        // as the first argument.
        subscribe(model.getProductList("user/catCollection") ,
                new ApiSubscriber<ProductListBean>(view, "user/catCollection") {
                    @Override
                    public void onSuccess(ProductListBean data) {
                        view.showProductList(data);
                    }
                });
    }
}
