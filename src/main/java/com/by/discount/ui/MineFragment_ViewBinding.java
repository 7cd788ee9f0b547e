/*
 * Binds the views of a MineFragment's layout into its fields with ButterKnife and sends clicks on
 * fifteen views to the fragment's single onClick(View) method. The constructor looks up each view
 * by id in the given root, casting it where the field has a specific type, and keeps every
 * clickable view in a private field of its own. unbind() reverses this: it clears the fragment's
 * fields, detaches each listener and drops the stored views. A binding therefore belongs to one
 * inflated layout and can be unbound only once.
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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind() sets it to null, and that is how a second
   * unbind() call is detected.
   */
  private MineFragment target;

  /**
   * Each View field here holds a clickable view only so unbind() can remove its listener. Views
   * such as tv_settings have no matching field on the fragment, so these fields are the only
   * references kept to them.
   */
  private View loginView;

  private View logoutView;

  private View noteView;

  private View settingsView;

  private View favorView;

  private View messageView;

  private View helpView;

  private View serviceView;

  private View aboutUsView;

  private View updateView;

  private View closeView;

  private View yesYieldView;

  private View totalYieldView;

  private View accYieldView;

  private View walletView;

  /**
   * Every lookup is required: if an id is absent from source, ButterKnife's Utils throws an
   * IllegalStateException whose message quotes the description string, such as "field 'ivHeader'".
   * A layout missing any of these ids therefore fails when it is bound, not later through a null
   * field.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginView = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread
    // re-enables it, so a fast double tap reaches onClick only once. doClick passes on the tapped
    // view, and the fragment tells the sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMineService = Utils.findRequiredViewAsType(source, R.id.tv_mine_service, "field 'tvMineService'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvYesYield = Utils.findRequiredViewAsType(source, R.id.tv_yes_yield, "field 'tvYesYield'", TextView.class);
    target.tvTotalYield = Utils.findRequiredViewAsType(source, R.id.tv_total_yield, "field 'tvTotalYield'", TextView.class);
    target.tvAccYield = Utils.findRequiredViewAsType(source, R.id.tv_acc_yield, "field 'tvAccYield'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'tvWallet'", TextView.class);
    target.tvFinance = Utils.findRequiredViewAsType(source, R.id.tv_finance, "field 'tvFinance'", TextView.class);
    // layoutNote is a plain View field, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.layout_note, "field 'layoutNote' and method 'onClick'");
    target.layoutNote = view;
    noteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutLylc is only looked up; it gets no click listener and is therefore not kept for
    // unbind().
    target.layoutLylc = Utils.findRequiredView(source, R.id.layout_lylc, "field 'layoutLylc'");
    // From here on the views are click targets only, and the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_favor, "method 'onClick'");
    favorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_message, "method 'onClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service, "method 'onClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_yes_yield, "method 'onClick'");
    yesYieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_total_yield, "method 'onClick'");
    totalYieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_acc_yield, "method 'onClick'");
    accYieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wallet, "method 'onClick'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reads and clears target first, so a second call finds null and throws instead of touching
   * views that were already released.
   */
  @CallSuper
  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the fragment no longer holds references to the bound views after
    // unbinding.
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvLogin = null;
    target.tvLogout = null;
    target.tvMineService = null;
    target.tvVersion = null;
    target.tvYesYield = null;
    target.tvTotalYield = null;
    target.tvAccYield = null;
    target.tvTitle = null;
    target.tvWallet = null;
    target.tvFinance = null;
    target.layoutNote = null;
    target.layoutLylc = null;

    // Each listener is an anonymous class that captures the fragment. Removing it breaks the link
    // from the view back to the fragment before the stored reference is dropped.
    loginView.setOnClickListener(null);
    loginView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    noteView.setOnClickListener(null);
    noteView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    favorView.setOnClickListener(null);
    favorView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    yesYieldView.setOnClickListener(null);
    yesYieldView = null;
    totalYieldView.setOnClickListener(null);
    totalYieldView = null;
    accYieldView.setOnClickListener(null);
    accYieldView = null;
    walletView.setOnClickListener(null);
    walletView = null;
  }
}
