/*
 * Gives screens a fixed start-up order: onCreate sets the layout, binds the views and creates the
 * loading dialog, and only then calls initViews and initStatusBar, so both can use bound views.
 * onDestroy undoes the event registration and the binding before the activity finishes tearing
 * down.
 */
package com.lorrimex.stocks.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.by.discount.component.RxBus;
import com.by.discount.ui.view.LoadingDialog;
import com.lorrimex.stocks.util.StatusBarUtil;

import io.reactivex.disposables.Disposable;

/**
 * Sets the content view from getLayoutId, binds ButterKnife, then runs initViews and
 * initStatusBar. After registerEvent, RxBus events reach onEvent until the activity is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements RxBus.EventListener {

    private Unbinder unbinder;
    private Disposable events;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Created before initViews, so subclasses may call showLoading from it.
        loadingDialog = new LoadingDialog(this);
        initViews();
        initStatusBar();
    }

    public void initViews() {
    }

    public void initStatusBar() {
        StatusBarUtil.applyDefault(this);
    }

    protected void registerEvent() {
        events = RxBus.getInstance().register(this);
    }

    @Override
    public void onEvent(int tag, Object o) {
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void dismissLoading() {
        loadingDialog.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().unregister(events);
        // Bound fields are released here, so views must not be used after onDestroy.
        unbinder.unbind();
        super.onDestroy();
    }
}
