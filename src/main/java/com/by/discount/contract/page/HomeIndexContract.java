package com.by.discount.contract.page;

import com.by.discount.base.IView;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.ProductListBean;

/**
 * The home tab: index data, the paged product list and the start banner to cache.
 */
public interface HomeIndexContract {

    interface HomeIndexView extends IView {
        void showHomeData(HomeIndexBean bean);

        void showProductList(ProductListBean listBean);

        void cacheAdBanner(HomeIndexBean.BannerListBean result);
    }

    interface HomeIndexPresenterContract {
        void loadHomeIndex();

        void loadOptimization(int iPage);

        void loadHomeStart();
    }
}
