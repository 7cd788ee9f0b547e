/*
 * Dagger factory for ProductPresenter. Each get() delegates to newInstance(), which builds a new
 * presenter from modelProvider.get() and only then calls membersInjector.injectMembers on it, so
 * constructor injection precedes field injection. The constructor keeps both dependencies in final
 * fields, checking them for null only when assertions are enabled. create() is the static
 * constructor for this wiring.
 */
package com.by.discount.presenter.impl;

import com.by.discount.model.DataRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductPresenter_Factory implements Factory<ProductPresenter> {
  private final MembersInjector<ProductPresenter> membersInjector;

  private final Provider<DataRepository> modelProvider;

  public ProductPresenter_Factory(
      MembersInjector<ProductPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public ProductPresenter get() {
    return newInstance();
  }

  public ProductPresenter newInstance() {
    ProductPresenter instance = new ProductPresenter(modelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ProductPresenter> create(
      MembersInjector<ProductPresenter> membersInjector, Provider<DataRepository> modelProvider) {
    return new ProductPresenter_Factory(membersInjector, modelProvider);
  }
}
