/*
 * Dagger factory for MinePresenter. Each get call constructs a new presenter with the provided
 * DataRepository and then applies the members injector, so constructor injection comes before
 * field injection.
 */
package com.by.discount.presenter.mine;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinePresenterFactory implements Factory<MinePresenter> {
  private final MembersInjector<MinePresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public MinePresenterFactory(
      MembersInjector<MinePresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public MinePresenter get() {
    return createInstance();
  }

  public MinePresenter createInstance() {
    MinePresenter instance = new MinePresenter(modelProvider.get());
    // Injected after construction, so the constructor cannot use injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MinePresenter> create(
      MembersInjector<MinePresenter> membersInjector,
      Provider<DataRepository> modelProvider) {
    return new MinePresenterFactory(membersInjector, modelProvider);
  }
}
