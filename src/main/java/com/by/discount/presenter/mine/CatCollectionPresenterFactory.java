/*
 * Dagger factory for CatCollectionPresenter. Each get call makes a new presenter from the
 * DataRepository supplied by the provider, then hands that instance to the members injector, so
 * field injection always follows constructor injection.
 */
package com.by.discount.presenter.mine;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatCollectionPresenterFactory implements Factory<CatCollectionPresenter> {
  private final MembersInjector<CatCollectionPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public CatCollectionPresenterFactory(
      MembersInjector<CatCollectionPresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public CatCollectionPresenter get() {
    return createInstance();
  }

  public CatCollectionPresenter createInstance() {
    CatCollectionPresenter instance = new CatCollectionPresenter(modelProvider.get());
    // Injection runs after construction, so fields filled here are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CatCollectionPresenter> create(
      MembersInjector<CatCollectionPresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    return new CatCollectionPresenterFactory(membersInjector, modelProvider);
  }
}
