package com.by.discount.contract.main;

import com.by.discount.base.IView;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.PopListBean;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;

/**
 * Start-up checks of the main screen: update, pop-up ads and the floating banner.
 */
public interface HomeContract {

    interface HomeView extends IView {
        void showUpdate(AppUpdateBean result);

        void showPopList(PopListBean result);

        void showMenuBanner(HomeIndexBean.BannerListBean banner);

        // The presenter's names for showUpdate and showMenuBanner.
        default void showAppUpdate(AppUpdateBean result) { showUpdate(result); }

        default void showFloating(HomeIndexBean.BannerListBean banner) { showMenuBanner(banner); }
    }

    /** The main screen's name for HomeView. */
    interface View extends HomeView {
    }

    interface Presenter {
        void checkImei();

        void onImeiResult(String results);

        void checkAppUpdate();

        void loadPopList();

        void loadFloating();
    }
}
