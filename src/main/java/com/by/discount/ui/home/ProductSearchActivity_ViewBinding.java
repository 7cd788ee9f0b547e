/*
 * Binds ProductSearchActivity's list and search field to views in its layout. Taps on the back
 * icon and on the search text both go to the one target.onClick, which tells them apart by view
 * id. The two clickable views have no field on the activity and are kept here only so that unbind
 * can remove their listeners. unbind clears everything and can be called once.
 */
package com.by.discount.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class ProductSearchActivity_ViewBinding implements Unbinder {
  private ProductSearchActivity target;

  private View ivBackSearchView;

  private View tvSearchView;

  @UiThread
  public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSearchActivity_ViewBinding(final ProductSearchActivity target, View source) {
    this.target = target;

    View view;
    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.rcv_product, "field 'rcvProduct'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    // A required lookup throws when the id is absent, and this string names the method that needed
    // the view.
    view = Utils.findRequiredView(source, R.id.iv_back_search, "method 'onClick'");
    ivBackSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The local variable is reused for the second view, and its own field keeps the reference for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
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
    ProductSearchActivity target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProduct = null;
    target.editSearch = null;

    // Detaching both listeners drops their references to the activity.
    ivBackSearchView.setOnClickListener(null);
    ivBackSearchView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
