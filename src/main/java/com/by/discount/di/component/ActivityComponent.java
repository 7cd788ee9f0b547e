/*
 * Declares the object graph for one activity. It is built from ActivityModule plus an AppComponent
 * it depends on, lives in activity scope and exposes the current Activity. Each activity type
 * needs its own inject method here, because the fields to fill are chosen from the parameter's
 * declared type.
 */
package com.by.discount.di.component;

import android.app.Activity;

import com.by.discount.di.module.ActivityModule;
import com.by.discount.di.scope.ActivityScope;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.SplashActivity;
import com.by.discount.ui.home.MessageActivity;
import com.by.discount.ui.home.ProductCatActivity;
import com.by.discount.ui.home.ProductDetailActivity;
import com.by.discount.ui.home.ProductListActivity;
import com.by.discount.ui.home.ProductSearchActivity;
import com.by.discount.ui.login.LoginLiyuActivity;
import com.by.discount.ui.mine.MyFavorActivity;
import com.by.discount.ui.web.WebActivity;

import dagger.Component;

/**
 * 功能：Activity相关组件
 */
@ActivityScope
@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
public interface ActivityComponent {

    Activity getActivity();

    /**
     * 需要注入的Activity
     */
    void inject(SplashActivity activity);

    void inject(MainActivity activity);

    void inject(ProductDetailActivity activity);

    void inject(ProductCatActivity activity);

    void inject(ProductListActivity activity);

    void inject(MessageActivity activity);

    void inject(WebActivity activity);

    void inject(ProductSearchActivity activity);

    void inject(MyFavorActivity activity);

    void inject(LoginLiyuActivity activity);
}
