package com.by.discount.model.db;

import dagger.internal.d;

/**
 * Stateless single-instance factory; every get() builds a new RealmHelper.
 */
public enum RealmHelper_Factory implements d<RealmHelper> {
  INSTANCE;

  @Override
  public RealmHelper get() {
    return new RealmHelper();
  }

  public static d<RealmHelper> create() {
    return INSTANCE;
  }
}
