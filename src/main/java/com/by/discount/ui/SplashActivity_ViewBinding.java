/*
 * Binds SplashActivity's ad layout, logo images and countdown label into its fields, and sends
 * clicks on the ad layout and the countdown label to the activity's onClick(View). Both clickable
 * views are also kept here so that unbind() can detach their listeners. unbind() clears the
 * activity's fields and throws if it is called a second time.
 */
package com.by.discount.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View layoutAdView;

  private View countTimeView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing, and the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.layout_ad, "field 'mLayoutAd' and method 'onClick'");
    target.mLayoutAd = view;
    layoutAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mIvLogoAd = Utils.findRequiredViewAsType(source, R.id.iv_logo_ad, "field 'mIvLogoAd'", ImageView.class);
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_count_time, "field 'mCountTime' and method 'onClick'");
    target.mCountTime = Utils.castView(view, R.id.tv_count_time, "field 'mCountTime'", TextView.class);
    countTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Because target is cleared on the next line, any later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutAd = null;
    target.mIvLogo = null;
    target.mIvLogoAd = null;
    target.mIvAd = null;
    target.mCountTime = null;

    layoutAdView.setOnClickListener(null);
    layoutAdView = null;
    countTimeView.setOnClickListener(null);
    countTimeView = null;
  }
}
