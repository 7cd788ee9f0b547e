/*
 * Binds ProductCatActivity's grid field to the view with ID rcv_cat and clears it on unbind.
 */
package com.by.discount.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.core.carp.R;

public class ProductCatActivity_ViewBinding implements Unbinder {
  private ProductCatActivity target;

  @UiThread
  public ProductCatActivity_ViewBinding(ProductCatActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductCatActivity_ViewBinding(ProductCatActivity target, View source) {
    this.target = target;

    target.rcvCat = Utils.findRequiredViewAsType(source, R.id.rcv_cat, "field 'rcvCat'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCatActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCat = null;
  }
}
