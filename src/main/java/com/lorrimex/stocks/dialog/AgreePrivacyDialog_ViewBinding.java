/*
 * Connects AgreePrivacyDialog's annotated fields and click method to the views of its window. The
 * constructor looks up the two TextViews and the two buttons, and routes both button clicks to
 * target.onClick, which switches on the view id. unbind reverses every assignment and may run only
 * once.
 */
package com.lorrimex.stocks.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrimex.stocks.R;

public class AgreePrivacyDialog_ViewBinding implements Unbinder {
    private AgreePrivacyDialog target;
    private View cancelView;
    private View agreeView;

    @UiThread
    public AgreePrivacyDialog_ViewBinding(AgreePrivacyDialog target) {
        // When only the dialog is given, views are looked up from its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgreePrivacyDialog_ViewBinding(final AgreePrivacyDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with a message naming the field if the id is missing from
        // the layout or the view has another type.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        // The debouncing listener ignores further clicks until a runnable posted on the clicked
        // view re-enables them, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
        agreeView = view;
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
        AgreePrivacyDialog target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvAgreement = null;

        // Clearing the listeners drops the anonymous classes' references to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
