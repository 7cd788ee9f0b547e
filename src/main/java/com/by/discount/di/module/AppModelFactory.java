/*
 * Produces a DataRepository by resolving the remote API, the local store and the preferences from
 * three providers and passing them to AppModule.provideModel. The providers are asked in that
 * argument order on each get(), so an exception from an earlier one means the later ones are never
 * asked. Nothing is cached here, and a null repository is rejected with NullPointerException.
 */
package com.by.discount.di.module;

import com.by.discount.http.ApiService;
import com.by.discount.model.DataRepository;
import com.by.discount.model.db.DbOperations;
import com.by.discount.prefs.PreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModelFactory implements Factory<DataRepository> {
  private final AppModule module;

  private final Provider<ApiService> remoteDataSourceProvider;

  private final Provider<DbOperations> localStoreProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  /**
   * These asserts only check for null when assertions are enabled; otherwise a null provider is
   * stored and only fails at the first get().
   */
  public AppModelFactory(
      AppModule module,
      Provider<ApiService> remoteDataSourceProvider,
      Provider<DbOperations> localStoreProvider,
      Provider<PreferencesHelper> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert remoteDataSourceProvider != null;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DataRepository get() {
    return provideInstance();
  }

  public DataRepository provideInstance() {
    // Java evaluates the arguments left to right: remote, then local store, then preferences.
    DataRepository provided =
        module.provideModel(
            remoteDataSourceProvider.get(),
            localStoreProvider.get(),
            preferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataRepository> create(
      AppModule module,
      Provider<ApiService> remoteDataSourceProvider,
      Provider<DbOperations> localStoreProvider,
      Provider<PreferencesHelper> preferencesProvider) {
    return new AppModelFactory(
        module, remoteDataSourceProvider, localStoreProvider, preferencesProvider);
  }
}
