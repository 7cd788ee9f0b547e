package com.by.discount.contract;

import com.by.discount.base.IView;

/**
 * Screens served by MainPresenter; the presenter asks nothing of them.
 */
public interface MainContract {

    interface HomeView extends IView {
    }

    interface HomePresenterContract {
    }
}
