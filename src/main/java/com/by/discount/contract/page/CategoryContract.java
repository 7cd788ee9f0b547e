/*
 * Contract for the category grid: the presenter loads the categories and the view receives them as
 * one list.
 */
package com.by.discount.contract.page;

import com.by.discount.base.IView;
import com.by.discount.model.bean.HomeIndexBean;

import java.util.List;

/**
 * The full category grid.
 */
public interface CategoryContract {

    interface CategoryView extends IView {
        void showCategories(List<HomeIndexBean.CateListBean> categories);
    }

    interface CategoryPresenterContract {
        void loadCategories();
    }
}
