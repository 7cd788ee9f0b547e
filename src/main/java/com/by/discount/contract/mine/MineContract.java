/*
 * Contract for the mine tab: the presenter logs out, loads the user centre and checks for updates,
 * and the view shows each answer or reports empty data.
 */
package com.by.discount.contract.mine;

import com.by.discount.base.IView;
import com.by.discount.model.bean.UserCenterBean;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;

/**
 * The mine tab.
 */
public interface MineContract {

    interface MineView extends IView {
        void showAppUpdate(AppUpdateBean result);

        void showUserCenter(UserCenterBean result);

        void onDataEmpty();
    }

    interface Presenter {
        void logout();

        void loadUserCenter();

        void checkAppUpdate();
    }
}
