/*
 * Wires AgreeTwoDialog's two buttons to its onClick, which dispatches on the view id. There are no
 * view fields to fill, so this class keeps the two buttons only so that unbind can remove their
 * listeners.
 */
package com.lorrimex.stocks.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrimex.stocks.R;

public class AgreeTwoDialog_ViewBinding implements Unbinder {
    private AgreeTwoDialog target;
    private View cancelView;
    private View agreeView;

    @UiThread
    public AgreeTwoDialog_ViewBinding(AgreeTwoDialog target) {
        // Looks up views from the decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgreeTwoDialog_ViewBinding(final AgreeTwoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, naming the onClick method in the
        // message.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        // Debounced so that a quick double tap runs onClick only once.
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
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners releases their reference to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
