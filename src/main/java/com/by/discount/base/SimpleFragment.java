/*
 * Base for fragments that have a layout: it inflates the subclass's layout, binds ButterKnife
 * fields to it, and once the view exists runs two hooks that do nothing by default. The binding is
 * undone in onDestroyView.
 */
package com.by.discount.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the layout and binds ButterKnife, then runs initData and then loadData once the view
 * exists.
 */
public abstract class SimpleFragment extends SupportFragment {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding clears the bound view fields so they no longer point into the destroyed
            // view.
            unbinder.unbind();
        }
    }
}
