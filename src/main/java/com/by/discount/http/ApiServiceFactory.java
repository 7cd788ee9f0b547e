/*
 * Builds ApiServiceImpl for Dagger from a MainApi provider and an XgApi provider, reading both
 * providers on each get().
 */
package com.by.discount.http;

import com.by.discount.http.api.MainApi;
import com.by.discount.http.api.XgApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: a new ApiServiceImpl over the two Retrofit services on every get().
 */
public final class ApiServiceFactory implements Factory<ApiServiceImpl> {
  private final Provider<MainApi> mainApiProvider;

  private final Provider<XgApi> xgApiProvider;

  public ApiServiceFactory(Provider<MainApi> mainApiProvider, Provider<XgApi> xgApiProvider) {
    // The asserts only run when assertions are enabled; with them off, a null provider shows up as
    // a NullPointerException at get().
    assert mainApiProvider != null;
    this.mainApiProvider = mainApiProvider;
    assert xgApiProvider != null;
    this.xgApiProvider = xgApiProvider;
  }

  @Override
  public ApiServiceImpl get() {
    // Whether the two APIs are shared depends on how their providers are scoped; the wrapper
    // itself is new each time.
    return new ApiServiceImpl(mainApiProvider.get(), xgApiProvider.get());
  }

  public static Factory<ApiServiceImpl> create(
      Provider<MainApi> mainApiProvider, Provider<XgApi> xgApiProvider) {
    return new ApiServiceFactory(mainApiProvider, xgApiProvider);
  }
}
