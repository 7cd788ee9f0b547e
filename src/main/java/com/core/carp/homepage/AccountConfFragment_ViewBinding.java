/*
 * Binds AccountConfFragment's views and click handling for ButterKnife. The constructor looks up
 * each required view in the inflated layout and assigns it to the fragment's field. For the four
 * clickable views it also keeps a reference and attaches a debouncing listener that forwards to
 * the fragment's onClick. unbind reverses this by nulling the fragment's fields, removing the
 * listeners and dropping its own references; it may run only once per binding.
 */
package com.core.carp.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.core.carp.R;

public class AccountConfFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-unbound marker.
     */
    private AccountConfFragment target;

    /**
     * Kept only so that unbind can remove the click listeners set here.
     */
    private View tvHetongView;
    private View turnOutView;
    private View turnInView;
    private View homeViewpagerView;

    @UiThread
    public AccountConfFragment_ViewBinding(final AccountConfFragment target, View source) {
        this.target = target;

        View view;
        // A missing id makes binding fail at once with this description, not later with a null
        // field.
        view = Utils.findRequiredView(source, R.id.tv_hetong, "field 'tv_hetong' and method 'onClick'");
        target.tv_hetong = Utils.castView(view, R.id.tv_hetong, "field 'tv_hetong'", TextView.class);
        tvHetongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_tishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tv_tishi'", TextView.class);
        // Field names differ from the ids here: tv_nianhua fills tv_tishi_shouyi and tv_nianhua2
        // fills tv_tishi_shouyi2.
        target.tv_tishi_shouyi = Utils.findRequiredViewAsType(source, R.id.tv_nianhua, "field 'tv_tishi_shouyi'", TextView.class);
        target.tv_jiaxi = Utils.findRequiredViewAsType(source, R.id.tv_jiaxi, "field 'tv_jiaxi'", TextView.class);
        target.tv_tishi_shouyi2 = Utils.findRequiredViewAsType(source, R.id.tv_nianhua2, "field 'tv_tishi_shouyi2'", TextView.class);
        target.hopview = Utils.findRequiredViewAsType(source, R.id.hopview, "field 'hopview'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.image_newicon3 = Utils.findRequiredViewAsType(source, R.id.image_newicon3, "field 'image_newicon3'", TextView.class);
        target.mTextChange = Utils.findRequiredViewAsType(source, R.id.change_year, "field 'mTextChange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.main_turn_out, "field 'mTurnOut' and method 'onClick'");
        target.mTurnOut = Utils.castView(view, R.id.main_turn_out, "field 'mTurnOut'", Button.class);
        turnOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_turn_in, "field 'mTurnIn' and method 'onClick'");
        target.mTurnIn = Utils.castView(view, R.id.main_turn_in, "field 'mTurnIn'", Button.class);
        turnInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // home_viewpager has no field and only routes clicks, so the view itself is what gets
        // stored.
        view = Utils.findRequiredView(source, R.id.home_viewpager, "method 'onClick'");
        homeViewpagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local and clearing this.target first makes a second unbind throw instead of
        // repeating the work.
        AccountConfFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_hetong = null;
        target.tv_tishi = null;
        target.tv_tishi_shouyi = null;
        target.tv_jiaxi = null;
        target.tv_tishi_shouyi2 = null;
        target.hopview = null;
        target.tv_title = null;
        target.image_newicon3 = null;
        target.mTextChange = null;
        target.mTurnOut = null;
        target.mTurnIn = null;

        // Removing the listeners stops a late click from calling onClick on a fragment whose view
        // fields are now null.
        tvHetongView.setOnClickListener(null);
        tvHetongView = null;
        turnOutView.setOnClickListener(null);
        turnOutView = null;
        turnInView.setOnClickListener(null);
        turnInView = null;
        homeViewpagerView.setOnClickListener(null);
        homeViewpagerView = null;
    }
}
