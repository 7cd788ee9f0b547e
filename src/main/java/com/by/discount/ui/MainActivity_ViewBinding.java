/*
 * Connects MainActivity to its layout. The menu container and the financial tab are looked up by
 * id into the activity's fields, and each of the four tab buttons gets a click listener that
 * forwards to onCLick. unbind undoes all of this, and it may be called only once.
 */
package com.by.discount.ui;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewMine;

  private View viewFinancial;

  private View viewDiscount;

  private View viewLoan;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so any id in the activity's whole layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field or method in that error.
    target.mRrSusMenu = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRrSusMenu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.r_btn_financial, "field 'rBtnFinancial' and method 'onCLick'");
    target.rBtnFinancial = Utils.castView(view, R.id.r_btn_financial, "field 'rBtnFinancial'", RadioButton.class);
    viewFinancial = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.r_btn_discount, "method 'onCLick'");
    viewDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.r_btn_loan, "method 'onCLick'");
    viewLoan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.r_btn_mine, "method 'onCLick'");
    viewMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRrSusMenu = null;
    target.rBtnFinancial = null;

    // Removing the listeners stops the views from holding a reference to the activity through
    // their click handlers.
    viewFinancial.setOnClickListener(null);
    viewFinancial = null;
    viewDiscount.setOnClickListener(null);
    viewDiscount = null;
    viewLoan.setOnClickListener(null);
    viewLoan = null;
    viewMine.setOnClickListener(null);
    viewMine = null;
  }
}
