/*
 * Produces the MainApi binding: on each get() it resolves the InsuranceRetrofit instance from its
 * provider and asks NetworkModule.provideInsuranceService to create the API. Nothing is cached in
 * this class, and a null result raises NullPointerException.
 */
package com.by.discount.di.module;

import com.by.discount.http.api.MainApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkInsuranceServiceFactory implements Factory<MainApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> insuranceRetrofitProvider;

  public NetworkInsuranceServiceFactory(
      NetworkModule module, Provider<Retrofit> insuranceRetrofitProvider) {
    assert module != null;
    this.module = module;
    assert insuranceRetrofitProvider != null;
    this.insuranceRetrofitProvider = insuranceRetrofitProvider;
  }

  @Override
  public MainApi get() {
    return provideInstance();
  }

  public MainApi provideInstance() {
    // The module calls retrofit.create(MainApi.class), which returns a dynamic proxy whose methods
    // become HTTP calls on that Retrofit's base URL.
    MainApi provided = module.provideInsuranceService(insuranceRetrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MainApi> create(
      NetworkModule module, Provider<Retrofit> insuranceRetrofitProvider) {
    return new NetworkInsuranceServiceFactory(module, insuranceRetrofitProvider);
  }
}
