/*
 * Assembles the singleton application graph. A cookie store feeds a cookie jar, which configures
 * one OkHttp builder and one client. Two Retrofit instances, each made from its own builder, share
 * that client and yield the MainApi and XgApi services, which ApiServiceImpl combines. That
 * combination, the Realm database helper and the preferences helper then feed the DataRepository
 * that activity components read. A DoubleCheck provider creates its object on the first get and
 * returns the same one afterwards, so nothing is built until it is asked for.
 */
package com.by.discount.di.component;

import com.by.discount.di.cookie.CookieJarImpl;
import com.by.discount.di.cookie.CookieJarImpl2;
import com.by.discount.di.module.AppDbFactory;
import com.by.discount.di.module.AppHttpFactory;
import com.by.discount.di.module.AppModelFactory;
import com.by.discount.di.module.AppModule;
import com.by.discount.di.module.AppPrefsFactory;
import com.by.discount.di.module.AppProvideFactory;
import com.by.discount.di.module.NetworkClientBuilderFactory;
import com.by.discount.di.module.NetworkClientFactory;
import com.by.discount.di.module.NetworkCookieJarFactory;
import com.by.discount.di.module.NetworkCookieStoreFactory;
import com.by.discount.di.module.NetworkInsuranceBuilderFactory;
import com.by.discount.di.module.NetworkInsuranceRetrofitFactory;
import com.by.discount.di.module.NetworkInsuranceServiceFactory;
import com.by.discount.di.module.NetworkModule;
import com.by.discount.di.module.NetworkXgBuilderFactory;
import com.by.discount.di.module.NetworkXgRetrofitFactory;
import com.by.discount.di.module.OtherModule;
import com.by.discount.di.module.RxApiServiceModule;
import com.by.discount.di.module.X5Module;
import com.by.discount.http.ApiService;
import com.by.discount.http.ApiServiceFactory;
import com.by.discount.http.ApiServiceImpl;
import com.by.discount.http.api.MainApi;
import com.by.discount.http.api.XgApi;
import com.by.discount.model.DataRepository;
import com.by.discount.model.db.DbOperations;
import com.by.discount.model.db.RealmHelper;
import com.by.discount.model.db.RealmHelper_Factory;
import com.by.discount.prefs.ImplPreferencesHelper;
import com.by.discount.prefs.ImplPreferencesHelper_Factory;
import com.by.discount.prefs.PreferencesHelper;
import com.lorrimex.stocks.LorriMexApp;
import com.tencent.smtt.sdk.QbSdk;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<LorriMexApp> applicationProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<CookieJarImpl2> cookieJarProvider;

  private Provider<CookieJarImpl> cookieManagerProvider;

  private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<MainApi> apiServiceProvider;

  private Provider<Retrofit.Builder> rxRetrofitBuilderProvider;

  private Provider<Retrofit> rxRetrofitProvider;

  private Provider<XgApi> rxApiServiceProvider;

  /**
   * Not wrapped in DoubleCheck, so each get builds a new ApiServiceImpl from the two cached
   * services.
   */
  private Provider<ApiServiceImpl> apiHelper;

  /**
   * Built by AppModule from one ApiServiceImpl on first use and cached from then on; later
   * getApiHelper calls return other ApiServiceImpl objects.
   */
  private Provider<ApiService> httpHelperProvider;

  private Provider<DbOperations> dbHelperProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<DataRepository> dataManagerProvider;

  private Provider<QbSdk.PreInitCallback> x5CallbackProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A provider must be assigned before it is passed to a later factory; for example,
   * cookieManagerProvider is made from cookieJarProvider, so moving the cookie jar line above its
   * source would pass null.
   */
  private void initialize(final Builder builder) {

    this.applicationProvider =
        DoubleCheck.provider(AppProvideFactory.create(builder.appModule));

    // The Retrofit builder used for the MainApi side.
    this.retrofitBuilderProvider =
        DoubleCheck.provider(NetworkInsuranceBuilderFactory.create(builder.httpModule));

    this.cookieJarProvider =
        DoubleCheck.provider(NetworkCookieStoreFactory.create(builder.httpModule));

    this.cookieManagerProvider =
        DoubleCheck.provider(NetworkCookieJarFactory.create(builder.httpModule, cookieJarProvider));

    // The OkHttp builder is configured with the cookie jar, so the built client stores and sends
    // cookies through it.
    this.okHttpBuilderProvider =
        DoubleCheck.provider(NetworkClientBuilderFactory.create(builder.httpModule, cookieManagerProvider));

    this.okHttpClientProvider =
        DoubleCheck.provider(NetworkClientFactory.create(builder.httpModule, okHttpBuilderProvider));

    // The MainApi Retrofit combines its own builder with the shared client.
    this.retrofitProvider =
        DoubleCheck.provider(
            NetworkInsuranceRetrofitFactory.create(
                builder.httpModule, retrofitBuilderProvider, okHttpClientProvider));

    this.apiServiceProvider =
        DoubleCheck.provider(NetworkInsuranceServiceFactory.create(builder.httpModule, retrofitProvider));

    this.rxRetrofitBuilderProvider =
        DoubleCheck.provider(NetworkXgBuilderFactory.create(builder.httpModule));

    // The XgApi Retrofit uses a separate builder but the same OkHttp client, so both APIs share
    // one client and its cookie jar.
    this.rxRetrofitProvider =
        DoubleCheck.provider(
            NetworkXgRetrofitFactory.create(
                builder.httpModule, rxRetrofitBuilderProvider, okHttpClientProvider));

    this.rxApiServiceProvider =
        DoubleCheck.provider(RxApiServiceModule.create(builder.httpModule, rxRetrofitProvider));

    this.apiHelper = ApiServiceFactory.create(apiServiceProvider, rxApiServiceProvider);

    this.httpHelperProvider =
        DoubleCheck.provider(AppHttpFactory.create(builder.appModule, apiHelper));

    // RealmHelper_Factory itself is unscoped, but the DbOperations that AppModule makes from it is
    // cached by DoubleCheck.
    this.dbHelperProvider =
        DoubleCheck.provider(AppDbFactory.create(builder.appModule, RealmHelper_Factory.create()));

    this.preferencesHelperProvider =
        DoubleCheck.provider(AppPrefsFactory.create(builder.appModule, ImplPreferencesHelper_Factory.create()));

    // The repository is created once, from the cached HTTP, database and preferences helpers.
    this.dataManagerProvider =
        DoubleCheck.provider(
            AppModelFactory.create(
                builder.appModule, httpHelperProvider, dbHelperProvider, preferencesHelperProvider));

    this.x5CallbackProvider = DoubleCheck.provider(X5Module.create(builder.otherModule));
  }

  @Override
  public LorriMexApp getApplication() {
    return applicationProvider.get();
  }

  @Override
  public DataRepository getDataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return okHttpClientProvider.get();
  }

  @Override
  public ApiServiceImpl getApiHelper() {
    return apiHelper.get();
  }

  @Override
  public RealmHelper getRealmHelper() {
    // Creates a new RealmHelper on every call, not the instance cached inside the repository
    // graph.
    return RealmHelper_Factory.create().get();
  }

  @Override
  public ImplPreferencesHelper getPreferencesHelper() {
    // Likewise returns a fresh ImplPreferencesHelper on every call, separate from the cached
    // preferences helper.
    return ImplPreferencesHelper_Factory.create().get();
  }

  @Override
  public CookieJarImpl getCookieManager() {
    return cookieManagerProvider.get();
  }

  @Override
  public QbSdk.PreInitCallback getX5Callback() {
    return x5CallbackProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule httpModule;

    private OtherModule otherModule;

    private Builder() {}

    /**
     * appModule and otherModule must be set or build throws, while a missing httpModule is
     * replaced with a default NetworkModule.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (httpModule == null) {
        this.httpModule = new NetworkModule();
      }
      if (otherModule == null) {
        throw new IllegalStateException("otherModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    /**
     * Only needed to replace the default NetworkModule; null is rejected at once.
     */
    public Builder httpModule(NetworkModule httpModule) {
      if (httpModule == null) {
        throw new NullPointerException("httpModule");
      }
      this.httpModule = httpModule;
      return this;
    }

    public Builder otherModule(OtherModule otherModule) {
      if (otherModule == null) {
        throw new NullPointerException("otherModule");
      }
      this.otherModule = otherModule;
      return this;
    }
  }
}
