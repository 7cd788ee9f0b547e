/*
 * Wires ProductListActivity's annotated fields to views in its layout and routes taps on the menu
 * icon to target.onClick, in the form ButterKnife uses for its bindings. The constructor looks up
 * each required view, casting it where the field type needs that. It keeps the menu view so unbind
 * can detach its listener. unbind then clears the target's fields, and it can run only once.
 */
package com.by.discount.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  private View ivMenuView;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity_ViewBinding(final ProductListActivity target, View source) {
    this.target = target;

    View view;
    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.rcv_product, "field 'rcvProduct'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // The description string goes into the error raised when the view is missing, and it names
    // both the field and the click method this view serves.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    ivMenuView = view;
    // DebouncingOnClickListener ignores a repeat tap until its debounce resets, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProduct = null;
    target.layoutNoData = null;
    target.mSmartRefreshLayout = null;
    target.ivMenu = null;

    // Removing the listener drops the reference to the activity that the anonymous class holds
    // through the view.
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
  }
}
