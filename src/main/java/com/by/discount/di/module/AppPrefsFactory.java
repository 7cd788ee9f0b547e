/*
 * Produces the PreferencesHelper binding: on each get() it resolves an ImplPreferencesHelper from
 * its provider and passes it to AppModule.providePreferences. No instance is kept here, and a null
 * result raises NullPointerException instead of reaching the injection target.
 */
package com.by.discount.di.module;

import com.by.discount.prefs.ImplPreferencesHelper;
import com.by.discount.prefs.PreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPrefsFactory implements Factory<PreferencesHelper> {
  private final AppModule module;

  private final Provider<ImplPreferencesHelper> preferencesProvider;

  public AppPrefsFactory(
      AppModule module, Provider<ImplPreferencesHelper> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PreferencesHelper get() {
    return provideInstance();
  }

  public PreferencesHelper provideInstance() {
    // The module returns the argument as is, so the caller receives the provider's
    // ImplPreferencesHelper under the interface type.
    PreferencesHelper provided = module.providePreferences(preferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreferencesHelper> create(
      AppModule module, Provider<ImplPreferencesHelper> preferencesProvider) {
    return new AppPrefsFactory(module, preferencesProvider);
  }
}
