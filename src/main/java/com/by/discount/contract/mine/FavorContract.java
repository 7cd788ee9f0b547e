/*
 * Contract between the favourites screen and its presenter: the presenter loads the collection and
 * hands a product list to the view.
 */
package com.by.discount.contract.mine;

import com.by.discount.base.IView;
import com.by.discount.model.bean.ProductListBean;

/**
 * The favourites grid.
 */
public interface FavorContract {

    interface FavorView extends IView {
        void showFavorites(ProductListBean productListBean);

        default void showProductList(ProductListBean productListBean) { showFavorites(productListBean); }
    }

    interface Presenter {
        void loadCollection();
    }
}
