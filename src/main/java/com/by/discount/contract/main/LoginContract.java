package com.by.discount.contract.main;

import com.by.discount.base.IView;

/**
 * The splash screen: common links, auto-login and the cached ad.
 */
public interface LoginContract {

    interface LoginView extends IView {
        void startFlow();

        void markLoginDone();

        void showAdImage();

        void goNext();
    }

    interface Presenter {
        void start();

        void silentLogin(String openId);

        void loadComLinks();
    }
}
