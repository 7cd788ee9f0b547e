/*
 * Wires CarpAccoutActivity's views to its onClick handler and undoes that wiring on unbind. The
 * constructor looks up nine views by id in the source view. The trade-password view is also stored
 * in the activity's mUpdateTradePwdTv field. Each view gets a DebouncingOnClickListener that
 * passes the clicked view to target.onClick, where the id picks the case. Each view reference is
 * kept so unbind can remove its listener. unbind must be called at most once.
 */
package com.core.carp.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class CarpAccoutActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private CarpAccoutActivity target;
    /**
     * Each view field exists so that unbind can detach its listener and drop the reference.
     */
    private View assetsView;
    private View customerServiceView;
    private View cardView;
    private View transferAreaView;
    private View insuranceView;
    private View updateTradePwdView;
    private View giftView;
    private View riskView;
    private View shopView;

    @UiThread
    public CarpAccoutActivity_ViewBinding(CarpAccoutActivity target) {
        // Searching the window's decor view covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarpAccoutActivity_ViewBinding(CarpAccoutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_carp_update_trade_pwd, "field 'mUpdateTradePwdTv' and method 'onClick'");
        // Casts the view to TextView, failing with the field name if the view has another type.
        target.mUpdateTradePwdTv = Utils.castView(view, R.id.tv_carp_update_trade_pwd, "field 'mUpdateTradePwdTv'", TextView.class);
        updateTradePwdView = view;
        // ButterKnife's debouncing drops a click that arrives before the previous one has been
        // handled, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The other eight views only get the forwarding listener; no activity field receives them.
        view = Utils.findRequiredView(source, R.id.tv_carp_assets, "method 'onClick'");
        assetsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carp_card, "method 'onClick'");
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carp_gift, "method 'onClick'");
        giftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carp_shop, "method 'onClick'");
        shopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carp_transfer_area, "method 'onClick'");
        transferAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carp_risk, "method 'onClick'");
        riskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carp_insurance, "method 'onClick'");
        insuranceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carp_customer_service, "method 'onClick'");
        customerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        CarpAccoutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's field so it no longer points at a view after unbinding.
        target.mUpdateTradePwdTv = null;

        // Removing each listener drops the anonymous class, and with it the view's reference to
        // the activity.
        updateTradePwdView.setOnClickListener(null);
        updateTradePwdView = null;
        assetsView.setOnClickListener(null);
        assetsView = null;
        cardView.setOnClickListener(null);
        cardView = null;
        giftView.setOnClickListener(null);
        giftView = null;
        shopView.setOnClickListener(null);
        shopView = null;
        transferAreaView.setOnClickListener(null);
        transferAreaView = null;
        riskView.setOnClickListener(null);
        riskView = null;
        insuranceView.setOnClickListener(null);
        insuranceView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
    }
}
