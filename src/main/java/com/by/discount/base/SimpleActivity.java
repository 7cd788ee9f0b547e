/*
 * Base activity that inflates getLayoutId, binds ButterKnife views and then runs initExtra and
 * initData in that order, so both hooks see bound views. onDestroy releases the binding after the
 * superclass has finished.
 */
package com.by.discount.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class SimpleActivity extends SupportActivity {

    protected Activity activity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        activity = this;
        initExtra();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Empty hook that runs after binding and before initData.
     */
    protected void initExtra() {}
}
