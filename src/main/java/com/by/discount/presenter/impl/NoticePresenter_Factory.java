/*
 * Creates NoticePresenter objects on demand for Dagger. newInstance(), reached through get(),
 * resolves a DataRepository from modelProvider, constructs the presenter with it and then runs
 * membersInjector over the new instance. Nothing is kept between calls, so each request yields a
 * distinct presenter. create() is the static way to build the factory from its two dependencies.
 */
package com.by.discount.presenter.impl;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticePresenter_Factory implements Factory<NoticePresenter> {
  private final MembersInjector<NoticePresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public NoticePresenter_Factory(
      MembersInjector<NoticePresenter> membersInjector, Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public NoticePresenter get() {
    return newInstance();
  }

  public NoticePresenter newInstance() {
    NoticePresenter instance = new NoticePresenter(modelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NoticePresenter> create(
      MembersInjector<NoticePresenter> membersInjector, Provider<DataRepository> modelProvider) {
    return new NoticePresenter_Factory(membersInjector, modelProvider);
  }
}
