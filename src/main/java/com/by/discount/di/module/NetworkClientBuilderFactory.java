/*
 * Produces the OkHttpClient.Builder binding: on each get() it resolves the cookie jar from its
 * provider and hands it to NetworkModule.provideOkHttpBuilder. Nothing is cached in this class,
 * and a null builder from the module raises NullPointerException.
 */
package com.by.discount.di.module;

import com.by.discount.di.cookie.CookieJarImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  private final Provider<CookieJarImpl> cookieJarProvider;

  public NetworkClientBuilderFactory(
      NetworkModule module, Provider<CookieJarImpl> cookieJarProvider) {
    assert module != null;
    this.module = module;
    assert cookieJarProvider != null;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideInstance();
  }

  public OkHttpClient.Builder provideInstance() {
    // The cookie jar is resolved first, so any cookie-store construction it triggers happens
    // before the builder is made.
    OkHttpClient.Builder provided = module.provideOkHttpBuilder(cookieJarProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient.Builder> create(
      NetworkModule module, Provider<CookieJarImpl> cookieJarProvider) {
    return new NetworkClientBuilderFactory(module, cookieJarProvider);
  }
}
