/*
 * Produces the ApiService binding: each get() resolves an ApiServiceImpl from its provider and
 * passes it through AppModule.provideRemoteDataSource. Nothing is cached in this class, and a null
 * from the module ends in NullPointerException.
 */
package com.by.discount.di.module;

import com.by.discount.http.ApiService;
import com.by.discount.http.ApiServiceImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppHttpFactory implements Factory<ApiService> {
  private final AppModule module;

  private final Provider<ApiServiceImpl> remoteDataSourceProvider;

  public AppHttpFactory(
      AppModule module, Provider<ApiServiceImpl> remoteDataSourceProvider) {
    assert module != null;
    this.module = module;
    assert remoteDataSourceProvider != null;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public ApiService get() {
    return provideInstance();
  }

  public ApiService provideInstance() {
    // The module hands its argument back, so the result is whatever ApiServiceImpl instance the
    // provider supplied.
    ApiService provided = module.provideRemoteDataSource(remoteDataSourceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiService> create(
      AppModule module, Provider<ApiServiceImpl> remoteDataSourceProvider) {
    return new AppHttpFactory(module, remoteDataSourceProvider);
  }
}
