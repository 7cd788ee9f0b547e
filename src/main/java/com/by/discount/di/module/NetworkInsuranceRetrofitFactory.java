/*
 * Produces the Retrofit instance marked with the InsuranceRetrofit qualifier. Each get() resolves
 * the named builder and the shared OkHttpClient, in that order, and passes both to
 * NetworkModule.provideInsuranceRetrofit, which sets the base URL, client, RxJava 2 adapter and
 * converter. No result is kept here, and a null Retrofit raises NullPointerException.
 */
package com.by.discount.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkInsuranceRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> insuranceBuilderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkInsuranceRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> insuranceBuilderProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert insuranceBuilderProvider != null;
    this.insuranceBuilderProvider = insuranceBuilderProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance();
  }

  public Retrofit provideInstance() {
    // The builder is resolved before the client, and the module configures and builds that same
    // builder object.
    Retrofit provided = module.provideInsuranceRetrofit(
        insuranceBuilderProvider.get(),
        clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Retrofit.Builder> insuranceBuilderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetworkInsuranceRetrofitFactory(module, insuranceBuilderProvider, clientProvider);
  }
}
