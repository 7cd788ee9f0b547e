/*
 * Dagger factory that returns OtherModule's X5 pre-init callback on each get().
 */
package com.by.discount.di.module;

import com.tencent.smtt.sdk.QbSdk;

import dagger.internal.Factory;

/**
 * Dagger factory for OtherModule's X5 callback.
 */
public final class X5Module implements Factory<QbSdk.PreInitCallback> {
  private final OtherModule module;

  public X5Module(OtherModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public QbSdk.PreInitCallback get() {
    QbSdk.PreInitCallback provided = module.provideX5Callback();
    // A null from the non-@Nullable provider method fails here with a NullPointerException rather
    // than passing a null callback on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QbSdk.PreInitCallback> create(OtherModule module) {
    return new X5Module(module);
  }
}
