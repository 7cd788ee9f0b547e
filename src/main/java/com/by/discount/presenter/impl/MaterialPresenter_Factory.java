/*
 * Factory used by Dagger to produce MaterialPresenter. The constructor stores the members injector
 * and the repository provider. get() and newInstance() then create a new presenter on each call,
 * feeding it modelProvider.get() and afterwards handing it to membersInjector.injectMembers, so
 * fields are injected only once construction has finished. create() wraps the same two
 * dependencies in a new factory.
 */
package com.by.discount.presenter.impl;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaterialPresenter_Factory implements Factory<MaterialPresenter> {
  private final MembersInjector<MaterialPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public MaterialPresenter_Factory(
      MembersInjector<MaterialPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public MaterialPresenter get() {
    return newInstance();
  }

  public MaterialPresenter newInstance() {
    MaterialPresenter instance = new MaterialPresenter(modelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MaterialPresenter> create(
      MembersInjector<MaterialPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    return new MaterialPresenter_Factory(membersInjector, modelProvider);
  }
}
