/*
 * Dagger factory held as one enum constant; each get call builds a new RealmHelper.
 */
package com.by.discount.model.db;

import dagger.internal.Factory;

public enum RealmHelper_Factory implements Factory<RealmHelper> {
  INSTANCE;

  @Override
  public RealmHelper get() {
    return new RealmHelper();
  }

  public static Factory<RealmHelper> create() {
    return INSTANCE;
  }
}
