/*
 * Supplies HomePresenter instances to Dagger. Every get() builds a new presenter via
 * newInstance(): the provider's DataRepository goes into the constructor first, then
 * membersInjector completes any field injection on that object. The asserts in the constructor
 * reject null dependencies only when Java assertions are enabled.
 */
package com.by.discount.presenter.impl;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> membersInjector, Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public HomePresenter get() {
    return newInstance();
  }

  public HomePresenter newInstance() {
    HomePresenter instance = new HomePresenter(modelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> membersInjector, Provider<DataRepository> modelProvider) {
    return new HomePresenter_Factory(membersInjector, modelProvider);
  }
}
