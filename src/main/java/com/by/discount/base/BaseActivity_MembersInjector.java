/*
 * Dagger members injector for BaseActivity. It first runs the SimpleActivity injector for the
 * inherited fields, then assigns the presenter field from the supplied provider, asking the
 * provider once for each injectMembers call.
 */
package com.by.discount.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<T extends Presenter> implements MembersInjector<BaseActivity<T>> {
  private final MembersInjector<SimpleActivity> superInjector;

  private final Provider<T> presenterProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<SimpleActivity> superInjector,
      Provider<T> presenterProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before the presenter, following the class hierarchy from base
    // to subclass.
    superInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static <T extends Presenter> MembersInjector<BaseActivity<T>> create(
      MembersInjector<SimpleActivity> superInjector,
      Provider<T> presenterProvider) {
    return new BaseActivity_MembersInjector<T>(superInjector, presenterProvider);
  }
}
