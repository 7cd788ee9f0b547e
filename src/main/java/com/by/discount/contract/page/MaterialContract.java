/*
 * Contract for one category's product page: the presenter loads products by key and page number,
 * and loads the category list for the menu.
 */
package com.by.discount.contract.page;

import com.by.discount.base.IView;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.ProductListBean;

import java.util.List;

/**
 * Products of one category, with the category menu.
 */
public interface MaterialContract {

    interface MaterialView extends IView {
        void showProducts(ProductListBean products);

        void showCategoryMenu(List<HomeIndexBean.CateListBean> categories);

        /**
         * Forwards showCategories to showCategoryMenu, so an implementation only has to write the
         * latter.
         */
        default void showCategories(List<HomeIndexBean.CateListBean> categories) { showCategoryMenu(categories); }
    }

    interface MaterialPresenterContract {
        void loadMaterial(String key, int iPage);

        void loadCategories();
    }
}
