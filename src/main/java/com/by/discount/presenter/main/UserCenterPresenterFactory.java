/*
 * Dagger factory for UserCenterPresenter. Being in the same package lets it call the
 * package-private constructor. Each get call builds a new presenter from the provided
 * DataRepository and then runs the members injector on it.
 */
package com.by.discount.presenter.main;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserCenterPresenterFactory implements Factory<UserCenterPresenter> {
  private final MembersInjector<UserCenterPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public UserCenterPresenterFactory(
      MembersInjector<UserCenterPresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public UserCenterPresenter get() {
    return createInstance();
  }

  public UserCenterPresenter createInstance() {
    UserCenterPresenter instance = new UserCenterPresenter(modelProvider.get());
    // Members are injected only after the constructor returns, so the constructor cannot rely on
    // injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UserCenterPresenter> create(
      MembersInjector<UserCenterPresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    return new UserCenterPresenterFactory(membersInjector, modelProvider);
  }
}
