/*
 * Declares the application-wide graph, built from AppModule, NetworkModule and OtherModule and
 * marked Singleton so that scoped bindings are made once per component. ActivityComponent depends
 * on it and can reach only the objects exposed through these getters.
 */
package com.by.discount.di.component;

import com.by.discount.di.cookie.CookieJarImpl;
import com.by.discount.di.module.AppModule;
import com.by.discount.di.module.NetworkModule;
import com.by.discount.di.module.OtherModule;
import com.by.discount.http.ApiServiceImpl;
import com.by.discount.model.DataRepository;
import com.by.discount.model.db.RealmHelper;
import com.by.discount.prefs.ImplPreferencesHelper;
import com.lorrimex.stocks.LorriMexApp;
import com.tencent.smtt.sdk.QbSdk;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Component;
import okhttp3.OkHttpClient;

/**
 * 功能：整个应用
 */
@Component(modules = {AppModule.class, NetworkModule.class, OtherModule.class})
@Singleton
public interface AppComponent {

    LorriMexApp getApplication();

    /**
     * Retrofit service
     */
    ApiServiceImpl getApiHelper();

    // The same client backs both Retrofit instances in DaggerAppComponent.
    OkHttpClient getOkHttpClient();

    /**
     * Change SharedPreferences
     */
    ImplPreferencesHelper getPreferencesHelper();

    // The repository handed to every presenter in DaggerActivityComponent.
    DataRepository getDataManager();

    /**
     * 数据库操作
     */
    RealmHelper getRealmHelper();

    /**
     * cookies 保存及处理
     */
    CookieJarImpl getCookieManager();


    /**
     * x5 初始化回调
     */
    @Named("X5Callback")
    QbSdk.PreInitCallback getX5Callback();

}
