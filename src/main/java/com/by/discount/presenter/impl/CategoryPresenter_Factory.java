/*
 * Dagger factory for CategoryPresenter. get() simply forwards to newInstance(), which asks
 * modelProvider for a DataRepository, constructs the presenter with it and then lets
 * membersInjector fill any injected fields, so field injection sees a fully constructed object. No
 * instance is cached, and the static create() is the entry point for wiring the two dependencies.
 */
package com.by.discount.presenter.impl;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryPresenter_Factory implements Factory<CategoryPresenter> {
  private final MembersInjector<CategoryPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public CategoryPresenter_Factory(
      MembersInjector<CategoryPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public CategoryPresenter get() {
    return newInstance();
  }

  public CategoryPresenter newInstance() {
    CategoryPresenter instance = new CategoryPresenter(modelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CategoryPresenter> create(
      MembersInjector<CategoryPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    return new CategoryPresenter_Factory(membersInjector, modelProvider);
  }
}
