/*
 * Produces the unqualified Retrofit.Builder binding by calling
 * NetworkModule.provideDefaultRetrofitBuilder on each get(). That method returns a new empty
 * builder, and a null from it is rejected with NullPointerException.
 */
package com.by.discount.di.module;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class NetworkRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  public NetworkRetrofitBuilderFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return provideInstance();
  }

  public Retrofit.Builder provideInstance() {
    Retrofit.Builder provided = module.provideDefaultRetrofitBuilder();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit.Builder> create(NetworkModule module) {
    return new NetworkRetrofitBuilderFactory(module);
  }
}
