/*
 * Dagger members injector for BaseFragment. It runs the SimpleFragment injector for the inherited
 * fields first, then fills the presenter field from the given provider, calling the provider once
 * for each injectMembers call.
 */
package com.by.discount.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<T extends Presenter> implements MembersInjector<BaseFragment<T>> {
  private final MembersInjector<SimpleFragment> superInjector;

  private final Provider<T> presenterProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<SimpleFragment> superInjector,
      Provider<T> presenterProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the presenter, in base-to-subclass order.
    superInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static <T extends Presenter> MembersInjector<BaseFragment<T>> create(
      MembersInjector<SimpleFragment> superInjector,
      Provider<T> presenterProvider) {
    return new BaseFragment_MembersInjector<T>(superInjector, presenterProvider);
  }
}
