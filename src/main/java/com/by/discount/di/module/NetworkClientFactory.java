/*
 * Produces the OkHttpClient binding by resolving a configured builder from its provider and
 * passing it to NetworkModule.provideOkHttpClient. This class caches nothing, and a null client is
 * rejected with NullPointerException.
 */
package com.by.discount.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public NetworkClientFactory(
      NetworkModule module, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    assert module != null;
    this.module = module;
    assert clientBuilderProvider != null;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance();
  }

  public OkHttpClient provideInstance() {
    // The module adds cache, interceptors and timeouts to the builder it receives before calling
    // build(), so that builder object is changed by this call.
    OkHttpClient provided = module.provideOkHttpClient(clientBuilderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new NetworkClientFactory(module, clientBuilderProvider);
  }
}
