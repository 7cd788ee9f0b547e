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

        // The presenter's names: a failed auto-login goes on as a guest, the splash has no links
        // error to show, and the one-second timer starts the flow.
        default void showLoginError() { markLoginDone(); }

        default void showLinksError() { hideLoading(); }

        default void updateCountdown() { startFlow(); }
    }

    interface Presenter {
        void start();

        void silentLogin(String openId);

        void loadComLinks();
    }
}
