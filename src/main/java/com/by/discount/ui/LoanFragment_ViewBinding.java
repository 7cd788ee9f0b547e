/*
 * Connects LoanFragment to its layout: the constructor fills the three view fields by id and
 * routes clicks on the back and close buttons to the fragment's onClick through debounced
 * listeners. unbind clears the fields and listeners and throws if called twice.
 */
package com.by.discount.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class LoanFragment_ViewBinding implements Unbinder {
  private LoanFragment target;

  private View viewBackWeb;

  private View viewClose;

  @UiThread
  public LoanFragment_ViewBinding(final LoanFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source; vFill stays a plain View because the
    // fragment only changes its height.
    target.layoutWeb = Utils.findRequiredViewAsType(source, R.id.layout_web, "field 'layoutWeb'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.vFill = Utils.findRequiredView(source, R.id.v_fill, "field 'vFill'");
    view = Utils.findRequiredView(source, R.id.iv_back_web, "method 'onClick'");
    viewBackWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Both listeners are removed from the kept button views so they no longer reach the fragment,
   * and the second call fails because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutWeb = null;
    target.tvTitle = null;
    target.vFill = null;

    viewBackWeb.setOnClickListener(null);
    viewBackWeb = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
