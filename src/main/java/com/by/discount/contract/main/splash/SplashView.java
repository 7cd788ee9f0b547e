package com.by.discount.contract.main.splash;

import com.by.discount.contract.main.LoginContract;

/** The splash screen's name for LoginContract.LoginView. */
public interface SplashView extends LoginContract.LoginView {
}
