/*
 * Connects HomeFragment to its inflated layout. The constructor looks up each bound view by id and
 * stores it in the fragment's fields. It also attaches debounced click listeners that forward the
 * search box and message button to onClick. unbind reverses this, clearing fields and listeners,
 * and may run only once per binding.
 */
package com.by.discount.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.discount.ui.view.banner.Banner;
import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewEditSearch;

  private View viewMessage;

  /**
   * Utils.findRequiredView throws when an id is missing from source, so the layout must contain
   * every id listed here; layoutNoData is looked up without a type cast because the field is a
   * plain View.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvBg = Utils.findRequiredViewAsType(source, R.id.tv_bg, "field 'tvBg'", TextView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.rcvCat = Utils.findRequiredViewAsType(source, R.id.rcv_cat, "field 'rcvCat'", RecyclerView.class);
    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.rcv_product, "field 'rcvProduct'", RecyclerView.class);
    target.layout_banner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'layout_banner'", LinearLayout.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // Both click views share the fragment's onClick, which tells them apart by id;
    // DebouncingOnClickListener drops repeated clicks until its posted re-enable has run.
    view = Utils.findRequiredView(source, R.id.edit_search, "method 'onClick'");
    viewEditSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'onClick'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw; the stored click views are kept only so their
   * listeners can be removed here.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tvBg = null;
    target.tvRed = null;
    target.rcvCat = null;
    target.rcvProduct = null;
    target.layout_banner = null;
    target.layoutNoData = null;
    target.mSmartRefreshLayout = null;

    viewEditSearch.setOnClickListener(null);
    viewEditSearch = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
  }
}
