/*
 * Produces the DbOperations binding by pulling a RealmHelper from its provider on every get() and
 * passing it to AppModule.provideLocalStore. This class does no caching, and a null result from
 * the module is rejected with NullPointerException.
 */
package com.by.discount.di.module;

import com.by.discount.model.db.DbOperations;
import com.by.discount.model.db.RealmHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDbFactory implements Factory<DbOperations> {
  private final AppModule module;

  private final Provider<RealmHelper> dbProvider;

  public AppDbFactory(AppModule module, Provider<RealmHelper> dbProvider) {
    assert module != null;
    this.module = module;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
  }

  @Override
  public DbOperations get() {
    return provideInstance();
  }

  public DbOperations provideInstance() {
    // The RealmHelper is resolved before the module is called, so an exception from that provider
    // surfaces here.
    DbOperations provided = module.provideLocalStore(dbProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DbOperations> create(
      AppModule module, Provider<RealmHelper> dbProvider) {
    return new AppDbFactory(module, dbProvider);
  }
}
