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

        // The presenter's names for the three above.
        default void showHomeIndex(HomeIndexBean bean) { showHomeData(bean); }

        default void showProducts(ProductListBean listBean) { showProductList(listBean); }

        default void showBanners(HomeIndexBean.BannerListBean result) { cacheAdBanner(result); }
    }

    interface HomeIndexPresenterContract {
        void loadHomeIndex();

        void loadOptimization(int iPage);

        void loadHomeStart();
    }
}
