/*
 * Binds the fragment's title, filler and web container views from the inflated layout, and routes
 * the back and close buttons to its onClick. unbind reverses this.
 */
package com.by.discount.ui;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class CreditFragment_ViewBinding implements Unbinder {
  private CreditFragment target;

  private View backView;
  private View closeView;

  @UiThread
  public CreditFragment_ViewBinding(final CreditFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or has the wrong type, so
    // layout changes fail at bind time.
    target.layoutWeb = Utils.findRequiredViewAsType(source, R.id.layout_web, "field 'layoutWeb'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.vFill = Utils.findRequiredView(source, R.id.v_fill, "field 'vFill'");

    backView = Utils.findRequiredView(source, R.id.iv_back_web, "method 'onClick'");
    // Debouncing listeners drop a click that follows another too closely, so one tap cannot start
    // two navigations.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutWeb = null;
    target.tvTitle = null;
    target.vFill = null;

    // Listeners are removed so the buttons no longer hold the fragment.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
