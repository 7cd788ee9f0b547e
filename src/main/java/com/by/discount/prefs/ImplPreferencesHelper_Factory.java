package com.by.discount.prefs;

import dagger.internal.d;

/**
 * Stateless single-instance factory; every get() returns a new ImplPreferencesHelper.
 */
public enum ImplPreferencesHelper_Factory implements d<ImplPreferencesHelper> {
  INSTANCE;

  @Override
  public ImplPreferencesHelper get() {
    return new ImplPreferencesHelper();
  }

  public static d<ImplPreferencesHelper> create() {
    return INSTANCE;
  }
}
