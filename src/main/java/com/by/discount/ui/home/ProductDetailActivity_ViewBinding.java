/*
 * Connects ProductDetailActivity's view fields to views found by ID in the given root, and routes
 * six clickable views to the activity's onClick. Each click view is also kept in its own field so
 * that unbind can remove its listener. unbind then nulls both the activity fields and these
 * references, and a second call throws.
 */
package com.by.discount.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  /**
   * These references are kept only so that unbind can detach the click listeners set in the
   * constructor.
   */
  private View favorView;
  private View favorStatusView;
  private View backView;
  private View couponDrawView;
  private View drawView;
  private View taoPasswordView;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // When no root is given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    // Every lookup here is required: a missing ID, or a view of another type, raises an error
    // naming the field. The detail layout must therefore provide all of these views.
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.vpProduct = Utils.findRequiredViewAsType(source, R.id.vp_product, "field 'vpProduct'", ViewPager.class);
    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.rcv_product, "field 'rcvProduct'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEndMoney = Utils.findRequiredViewAsType(source, R.id.tv_end_money, "field 'tvEndMoney'", TextView.class);
    target.tvFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_final_price, "field 'tvFinalPrice'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.tvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    View view;
    // tv_favor is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_favor, "field 'tvFavor' and method 'onClick'");
    target.tvFavor = Utils.castView(view, R.id.tv_favor, "field 'tvFavor'", TextView.class);
    favorView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks. doClick passes the clicked view
    // on, so onClick can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favor_status, "field 'tvFavorStatus' and method 'onClick'");
    target.tvFavorStatus = Utils.castView(view, R.id.tv_favor_status, "field 'tvFavorStatus'", TextView.class);
    favorStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutDesc = Utils.findRequiredView(source, R.id.layout_desc, "field 'layoutDesc'");
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // iv_back has no field; it is looked up only to attach the listener, so the error text names
    // just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Both coupon buttons get separate listeners but land in the same onClick cases.
    view = Utils.findRequiredView(source, R.id.tv_coupon_draw, "method 'onClick'");
    couponDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draw, "method 'onClick'");
    drawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tao_password, "method 'onClick'");
    taoPasswordView = view;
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
    ProductDetailActivity target = this.target;
    // Nulling target first makes a repeated unbind throw rather than touch views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNote = null;
    target.vpProduct = null;
    target.rcvProduct = null;
    target.tvTitle = null;
    target.tvEndMoney = null;
    target.tvFinalPrice = null;
    target.tvVolume = null;
    target.tvCouponAmount = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.tvFavor = null;
    target.tvFavorStatus = null;
    target.layoutDesc = null;
    target.layoutNoData = null;
    target.mSmartRefreshLayout = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the activity after unbind.
    favorView.setOnClickListener(null);
    favorView = null;
    favorStatusView.setOnClickListener(null);
    favorStatusView = null;
    backView.setOnClickListener(null);
    backView = null;
    couponDrawView.setOnClickListener(null);
    couponDrawView = null;
    drawView.setOnClickListener(null);
    drawView = null;
    taoPasswordView.setOnClickListener(null);
    taoPasswordView = null;
  }
}
