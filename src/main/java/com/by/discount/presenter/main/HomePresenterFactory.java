/*
 * Dagger factory for HomePresenter. Each get call builds a new presenter from the provided
 * DataRepository and then runs the members injector on it, so constructor injection always comes
 * before field injection.
 */
package com.by.discount.presenter.main;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public HomePresenterFactory(
      MembersInjector<HomePresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public HomePresenter get() {
    return createInstance();
  }

  public HomePresenter createInstance() {
    HomePresenter instance = new HomePresenter(modelProvider.get());
    // Runs after construction, so injected fields are not yet set inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    return new HomePresenterFactory(membersInjector, modelProvider);
  }
}
