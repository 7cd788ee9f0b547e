/*
 * Base for activities that own an injected presenter. SimpleActivity first sets the layout and
 * binds the views. Then initExtra registers with RxBus, lets the subclass build its views, styles
 * the status bar, attaches the presenter, wires an optional back button and creates the loading
 * dialog. onDestroy detaches the presenter, drops the bus subscription and dismisses the dialog
 * before the superclass releases the view binding. resumed follows onResume and onPause, and each
 * change is also reported to MobclickAgent.
 */
package com.by.discount.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.by.discount.component.RxBus;
import com.by.discount.di.component.ActivityComponent;
import com.by.discount.di.component.DaggerActivityComponent;
import com.by.discount.di.module.ActivityModule;
import com.by.discount.ui.view.LoadingDialog;
import com.by.discount.util.ToastUtils;
import com.by.discount.statusbar.StatusBarUtil;
import com.core.carp.R;
import com.lorrimex.stocks.LorriMexApp;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public abstract class BaseActivity<T extends Presenter> extends SimpleActivity
        implements IView, RxBus.EventListener {

    /**
     * Set by BaseActivity_MembersInjector; it stays null if the activity is never injected, and
     * every use below checks for that.
     */
    @Inject
    protected T presenter;

    /**
     * Handle that RxBus.register returns in initExtra; onDestroy passes it back to
     * RxBus.unregister.
     */
    private io.reactivex.disposables.Disposable disposables;
    private LoadingDialog loadingDialog;

    protected boolean resumed = false;

    protected abstract void initViews();

    protected ActivityComponent createActivityComponent() {
        // Built on LorriMexApp's application component, so that component must exist before any
        // activity calls this.
        return DaggerActivityComponent.builder()
                .appComponent(LorriMexApp.getInstance().getComponent())
                .activityModule(createActivityModule())
                .build();
    }

    protected ActivityModule createActivityModule() {
        return new ActivityModule(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // The activity registers itself as an RxBus.EventListener, so bus events are routed to
        // onEvent until onDestroy unregisters it.
        disposables = RxBus.getInstance().register(this);
        initViews();
        setStatusBar();
        // Attached only after initViews, so the presenter gets a view whose widgets already exist.
        if (presenter != null)
            presenter.attachView(this);
        setupBackButton();
        // Created last, so showLoading or hideLoading called earlier in setup does nothing because
        // of their null checks.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setStatusBarDefaultColor(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        RxBus.getInstance().unregister(disposables);
        // Dismisses any visible dialog before the window is torn down; this is a no-op if
        // initExtra never created it.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onEvent(int event, Object obj) {}

    @Override
    public void showLoading() {
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismissDialog();
    }

    protected TextView findTextViewById(int id) {
        return ButterKnife.findById(this, id);
    }

    @Override
    public void dismissAndFinish() {
        hideLoading();
        finish();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showCenter(message);
    }

    /**
     * Final, so subclasses change back behaviour through onBackClick. A layout without
     * R.id.iv_back gets no listener and the call does nothing.
     */
    final void setupBackButton() {
        View backButton = ButterKnife.findById(this, R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
    }

    protected void onBackClick() {
        finish();
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and routes it to the CharSequence overload, so both forms write to
        // the same title view.
        setTitle(getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own R.id.title TextView rather than the window title; a layout
        // without that view ignores the call.
        TextView tvTitle = ButterKnife.findById(this, R.id.title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
