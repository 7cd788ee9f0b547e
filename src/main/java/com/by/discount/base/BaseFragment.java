package com.by.discount.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.by.discount.component.RxBus;
import com.by.discount.di.component.FragmentComponent;
import com.by.discount.di.component.FragmentComponentImpl;
import com.by.discount.di.module.FragmentModule;
import com.by.discount.ui.view.LoadingDialog;
import com.by.discount.util.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

/**
 * Fragment form of BaseActivity. The presenter, bus registration and loading dialog follow the
 * view lifecycle, from onViewCreated to onDestroyView.
 */
public abstract class BaseFragment<T extends Presenter> extends SimpleFragment
        implements IView, RxBus.EventListener {

    private io.reactivex.disposables.Disposable disposables;
    private LoadingDialog loadingDialog;

    @Inject
    protected T presenter;

    protected boolean resumed = false;

    protected abstract void initViews();

    /**
     * Empty by default, unlike BaseActivity. Subclasses that need a status bar change must
     * override it.
     */
    @Override
    public void setStatusBar() {
    }

    protected FragmentComponent createComponent() {
        return FragmentComponentImpl.newBuilder()
                .setAppComponent(LorriMexApp.getInstance().getComponent())
                .setFragmentModule(createModule())
                .build();
    }

    protected FragmentModule createModule() {
        return new FragmentModule(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews, bus registration and attachView all run before super.onViewCreated.
        initViews();
        disposables = RxBus.getInstance().register(this);
        // presenter is not null-checked here, so a fragment that was never injected throws.
        // onDestroyView does check.
        presenter.attachView(this);
        loadingDialog = new LoadingDialog(getActivity());
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null)
            presenter.detachView();
        RxBus.getInstance().unregister(disposables);
        super.onDestroyView();
    }

    @Override
    public void onEvent(int event, Object obj) {
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showCenter(message);
    }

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

    @Override
    public void dismissAndFinish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes call onResume and onPause directly, so MobclickAgent page start and
        // end follow visibility. A fragment shown before it is resumed gets no call from here.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart is sent even when the hint is false. resumed, though, is set only while
        // visible.
        MobclickAgent.onPageStart(getClass().getName());
        if (getUserVisibleHint()) {
            resumed = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop and onPause both clear resumed, but only while the hint is visible.
        if (getUserVisibleHint()) {
            resumed = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        if (getUserVisibleHint()) {
            resumed = false;
        }
    }
}
