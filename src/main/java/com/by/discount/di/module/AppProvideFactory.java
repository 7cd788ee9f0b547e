/*
 * Exposes the app object held by AppModule as a Factory. Each get() asks the module again and
 * throws NullPointerException if the module was built with a null app.
 */
package com.by.discount.di.module;

import com.lorrimex.stocks.LorriMexApp;

import dagger.internal.Factory;

public final class AppProvideFactory implements Factory<LorriMexApp> {
  private final AppModule module;

  public AppProvideFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LorriMexApp get() {
    return provideInstance();
  }

  public LorriMexApp provideInstance() {
    LorriMexApp provided = module.provideApp();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LorriMexApp> create(AppModule module) {
    return new AppProvideFactory(module);
  }
}
