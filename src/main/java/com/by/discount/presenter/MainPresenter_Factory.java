/*
 * Builds MainPresenter objects for Dagger: each get() call goes through newInstance(), which pulls
 * a DataRepository from the provider, passes it to the constructor and then runs the members
 * injector on the finished object. Constructor injection therefore always happens before member
 * injection, and every call yields a fresh presenter rather than a cached one.
 */
package com.by.discount.presenter;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public MainPresenter get() {
    return newInstance();
  }

  public MainPresenter newInstance() {
    MainPresenter instance = new MainPresenter(modelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    return new MainPresenter_Factory(membersInjector, modelProvider);
  }
}
