/*
 * Adapts FragmentModule.provideActivity to a Factory. Each get() asks the fragment for its
 * Activity again, and throws NullPointerException when the fragment is not attached and no
 * Activity is available.
 */
package com.by.discount.di.module;

import android.app.Activity;

import dagger.internal.Factory;

public final class FragmentActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentActivityFactory(FragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideInstance();
  }

  public Activity provideInstance() {
    Activity provided = module.provideActivity();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Activity> create(
      FragmentModule module) {
    return new FragmentActivityFactory(module);
  }
}
