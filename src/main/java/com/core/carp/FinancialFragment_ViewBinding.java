/*
 * Binds views from a FinancialFragment's layout to the fragment's fields and wires click handling,
 * following the ButterKnife Unbinder pattern. The constructor finds each required view in the
 * source view by resource id and assigns it to a fragment field. For six clickable views it also
 * attaches a debouncing listener that forwards to the fragment's single onClick. Those clickable
 * views are kept in this object's own fields so unbind can detach their listeners, and unbind may
 * run only once.
 */
package com.core.carp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.autolistview.AbPullToRefreshView2;
import com.core.carp.ui.MianPointViewPager;
import com.core.carp.v_pager.VerticalViewPager;

public class FinancialFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; it becomes null in unbind, which is how a second unbind
   * call is detected.
   */
  private FinancialFragment target;

  /**
   * Clickable views held only so unbind can remove their listeners; the last three have no
   * matching field on the fragment.
   */
  private View ivFengxianView;
  private View userInfoView;
  private View memberLevelView;
  private View closeIconView;
  private View noticeView;
  private View qiandaoView;

  /**
   * Each findRequired call throws if the id is absent from source, and the quoted description
   * names the field or method in that error, so a layout lacking one of these ids fails here
   * instead of leaving a null field.
   */
  @UiThread
  public FinancialFragment_ViewBinding(final FinancialFragment target, View source) {
    this.target = target;

    target.frm_banner = Utils.findRequiredViewAsType(source, R.id.frm_banner, "field 'frm_banner'", FrameLayout.class);
    // Fetched as a plain View first because this same view is both cast into a field and given a
    // click listener.
    View view = Utils.findRequiredView(source, R.id.iv_fengxian, "field 'iv_fengxian' and method 'onClick'");
    target.iv_fengxian
        = Utils.castView(view, R.id.iv_fengxian, "field 'iv_fengxian'", ImageView.class);
    ivFengxianView = view;
    // The debouncing listener ignores a click that arrives too soon after another bound click;
    // every listener here forwards to the same target.onClick, which must tell the views apart by
    // the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.layout_banner= Utils.findRequiredViewAsType(source,R.id.lin_banner,"field 'layout_banner'",LinearLayout.class);
    target.ly_main_scroll=Utils.findRequiredViewAsType(source,R.id.ly_main_scroll,"field 'ly_main_scroll'",LinearLayout.class);
    target.main_viewpager= Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'main_viewpager'", MianPointViewPager.class);
    target.sc_main=Utils.findRequiredViewAsType(source,R.id.sc_main,"field 'sc_main'",ScrollView.class);
    view = Utils.findRequiredView(source, R.id.layout_home_userInfo, "field 'userInfoImage' and method 'onClick'");
    target.userInfoImage = Utils.castView(view, R.id.layout_home_userInfo, "field 'userInfoImage'", LinearLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.radio_viewpager, "field 'mViewPager'", VerticalViewPager.class);
    target.newtipImage=Utils.findRequiredViewAsType(source,R.id.img_newtip,"field 'newtipImage'",ImageView.class);
    target.gonggaoLayout= Utils.findRequiredViewAsType(source,R.id.lin_gonggaoLayout,"field 'gonggaoLayout'",LinearLayout.class);
    // Bound as a plain View, so no cast is done.
    target.gonggaoView = Utils.findRequiredView(source, R.id.view_gonggaoLine, "field 'gonggaoView'");
    target.tv_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_totalmoney, "field 'tv_totalmoney'", TextView.class);
    target.mAbPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.mPullRefreshView, "field 'mAbPullToRefreshView'", AbPullToRefreshView2.class);
    view = Utils.findRequiredView(source, R.id.member_level, "field 'mMemberLevel' and method 'onClick'");
    target.mMemberLevel = Utils.castView(view, R.id.member_level, "field 'mMemberLevel'", ImageView.class);
    memberLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vFill = Utils.findRequiredView(source, R.id.v_fill, "field 'vFill'");
    // Bound for click handling only; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.layout_home_closeIcon, "method 'onClick'");
    closeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notice, "method 'onClick'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qiandao, "method 'onClick'");
    qiandaoView = view;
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
    FinancialFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views.
    target.frm_banner = null;
    target.iv_fengxian = null;
    target.layout_banner=null;
    target.ly_main_scroll=null;
    target.main_viewpager = null;
    target.sc_main=null;
    target.userInfoImage = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.newtipImage=null;
    target.gonggaoLayout=null;
    target.gonggaoView = null;
    target.tv_totalmoney = null;
    target.mAbPullToRefreshView = null;
    target.mMemberLevel = null;
    target.vFill = null;

    // Each anonymous listener captures target, so clearing the listeners stops these views from
    // holding the fragment; the view fields are then nulled too.
    ivFengxianView.setOnClickListener(null);
    ivFengxianView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    memberLevelView.setOnClickListener(null);
    memberLevelView = null;
    closeIconView.setOnClickListener(null);
    closeIconView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    qiandaoView.setOnClickListener(null);
    qiandaoView = null;
  }
}
