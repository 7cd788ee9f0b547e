package com.by.discount.base;

/**
 * What a presenter may ask of its screen; BaseActivity and BaseFragment implement it.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showToast(String message);

    void dismissAndFinish();

    void setStatusBar();
}
