/*
 * Constructs SearchPresenter instances when Dagger asks for one. get() forwards to newInstance(),
 * which obtains a DataRepository from modelProvider, passes it to the presenter's constructor, and
 * afterwards lets membersInjector populate injected members, so every call returns a new object.
 * The constructor's asserts guard against null dependencies only when assertions are enabled, and
 * create() returns a factory over the given pair.
 */
package com.by.discount.presenter.impl;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchPresenter get() {
    return newInstance();
  }

  public SearchPresenter newInstance() {
    SearchPresenter instance = new SearchPresenter(modelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    return new SearchPresenter_Factory(membersInjector, modelProvider);
  }
}
