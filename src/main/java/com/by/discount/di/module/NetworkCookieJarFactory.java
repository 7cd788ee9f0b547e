/*
 * Produces the CookieJarImpl binding by resolving the CookieJarImpl2 store from its provider and
 * passing it to NetworkModule.provideCookieJar, which wraps it. Each get() repeats this because
 * nothing is held here, and a null result ends in NullPointerException.
 */
package com.by.discount.di.module;

import com.by.discount.di.cookie.CookieJarImpl;
import com.by.discount.di.cookie.CookieJarImpl2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkCookieJarFactory implements Factory<CookieJarImpl> {
  private final NetworkModule module;

  private final Provider<CookieJarImpl2> cookieStoreProvider;

  public NetworkCookieJarFactory(
      NetworkModule module, Provider<CookieJarImpl2> cookieStoreProvider) {
    assert module != null;
    this.module = module;
    assert cookieStoreProvider != null;
    this.cookieStoreProvider = cookieStoreProvider;
  }

  @Override
  public CookieJarImpl get() {
    return provideInstance();
  }

  public CookieJarImpl provideInstance() {
    // The module always builds a new CookieJarImpl around the store it receives.
    CookieJarImpl provided = module.provideCookieJar(cookieStoreProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CookieJarImpl> create(
      NetworkModule module, Provider<CookieJarImpl2> cookieStoreProvider) {
    return new NetworkCookieJarFactory(module, cookieStoreProvider);
  }
}
