/*
 * Connects SettingsActivity's title field and its two clickable views to the activity. Both clicks
 * go to the single onClick method, which decides by view id. The clicked views are kept in fields
 * so that unbind can detach their listeners and release them. The one-argument constructor uses
 * the window's decor view as the root for the lookups.
 */
package com.by.discount.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View updatePwdView;
    private View backView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        // The local view is reused for both lookups, so updatePwdView and backView keep the
        // lasting references that unbind needs.
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_update_pwd, "method 'onClick'");
        updatePwdView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open the
        // password screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // Because the first unbind sets target to null, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        // The listeners are removed before the references are dropped, so the views stop holding
        // the anonymous listeners, which capture the activity.
        updatePwdView.setOnClickListener(null);
        updatePwdView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
