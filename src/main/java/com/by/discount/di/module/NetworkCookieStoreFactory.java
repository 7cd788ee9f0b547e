/*
 * Produces the CookieJarImpl2 binding by calling NetworkModule.provideCookieStore on every get().
 * That method builds a new store from the application instance, and a null result is rejected with
 * NullPointerException.
 */
package com.by.discount.di.module;

import com.by.discount.di.cookie.CookieJarImpl2;

import dagger.internal.Factory;

public final class NetworkCookieStoreFactory implements Factory<CookieJarImpl2> {
  private final NetworkModule module;

  public NetworkCookieStoreFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CookieJarImpl2 get() {
    return provideInstance();
  }

  public CookieJarImpl2 provideInstance() {
    CookieJarImpl2 provided = module.provideCookieStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CookieJarImpl2> create(NetworkModule module) {
    return new NetworkCookieStoreFactory(module);
  }
}
