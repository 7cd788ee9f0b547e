package com.by.discount.contract.main;

import com.by.discount.base.IView;

/**
 * The web page screen; the user centre answer is not shown on it.
 */
public interface UserCenterContract {

    interface PageView extends IView {
    }

    interface Presenter {
        void loadUserCenter();
    }
}
