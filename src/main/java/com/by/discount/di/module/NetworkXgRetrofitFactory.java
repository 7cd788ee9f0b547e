/*
 * Produces the Retrofit instance marked with the XgRetrofit qualifier. Each get() resolves the
 * xg_retrofit builder and the shared OkHttpClient and passes them to
 * NetworkModule.provideXgRetrofit, which applies the Xg base URL and XgConverterFactory. No result
 * is cached here, and a null Retrofit raises NullPointerException.
 */
package com.by.discount.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkXgRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> xgBuilderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkXgRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> xgBuilderProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert xgBuilderProvider != null;
    this.xgBuilderProvider = xgBuilderProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance();
  }

  public Retrofit provideInstance() {
    // Java evaluates the arguments left to right, so the builder is resolved before the client;
    // the module then configures and builds that builder.
    Retrofit provided = module.provideXgRetrofit(xgBuilderProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Retrofit.Builder> xgBuilderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetworkXgRetrofitFactory(module, xgBuilderProvider, clientProvider);
  }
}
