/*
 * Contract for product search: the presenter searches with a query string and a page number, and
 * the view shows the matching products.
 */
package com.by.discount.contract.page;

import com.by.discount.base.IView;
import com.by.discount.model.bean.ProductListBean;

/**
 * Product search.
 */
public interface ProductSearchContract {

    interface ProductSearchView extends IView {
        void showProducts(ProductListBean productListBean);
    }

    interface Presenter {
        void searchProducts(String param, int iPage);
    }
}
