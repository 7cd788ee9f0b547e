/*
 * Binds MyFavorActivity's grid and empty-state fields to views found under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the activity window's decor view
 * as that root.
 */
package com.by.discount.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.core.carp.R;

public class MyFavorActivity_ViewBinding implements Unbinder {
  private MyFavorActivity target;

  @UiThread
  public MyFavorActivity_ViewBinding(MyFavorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavorActivity_ViewBinding(MyFavorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description if the id is missing or the
    // view is not a RecyclerView.
    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvProduct'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavorActivity target = this.target;
    // Because the first unbind sets target to null, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProduct = null;
    target.layoutNoData = null;
  }
}
