/*
 * Dagger factory that builds XgApi by passing the Retrofit from its provider to
 * NetworkModule.provideXgService.
 */
package com.by.discount.di.module;

import com.by.discount.http.api.XgApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for NetworkModule's XgApi, made from the second server's Retrofit.
 */
public final class RxApiServiceModule implements Factory<XgApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RxApiServiceModule(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public XgApi get() {
    // retrofitProvider.get() runs on each call, so whether Retrofit is reused depends on how that
    // provider is scoped.
    XgApi provided = module.provideXgService(retrofitProvider.get());
    // A provider method without @Nullable may not return null, so a null fails here as a
    // NullPointerException at injection time instead of causing a failure later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<XgApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new RxApiServiceModule(module, retrofitProvider);
  }
}
