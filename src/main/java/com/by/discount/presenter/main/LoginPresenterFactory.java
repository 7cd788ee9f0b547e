/*
 * Dagger factory for LoginPresenter. Every get call creates a new presenter with a DataRepository
 * from the provider and then passes it to the members injector, so field injection follows the
 * constructor.
 */
package com.by.discount.presenter.main;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public LoginPresenterFactory(
      MembersInjector<LoginPresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public LoginPresenter get() {
    return createInstance();
  }

  public LoginPresenter createInstance() {
    LoginPresenter instance = new LoginPresenter(modelProvider.get());
    // Field injection happens here, after construction, so injected members are not available in
    // the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    return new LoginPresenterFactory(membersInjector, modelProvider);
  }
}
