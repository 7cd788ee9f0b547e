/*
 * Fragment counterpart of BaseActivity. onViewCreated builds the views, registers with RxBus,
 * attaches the injected presenter and creates a loading dialog on the host activity; onDestroyView
 * reverses the presenter and bus steps. It also tracks page visibility for MobclickAgent.
 * setUserVisibleHint turns visibility changes into onResume and onPause calls, and the resumed
 * flag keeps onPageStart and onPageEnd alternating instead of firing twice.
 */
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

public abstract class BaseFragment<T extends Presenter> extends SimpleFragment
        implements IView, RxBus.EventListener {

    private io.reactivex.disposables.Disposable disposables;
    private LoadingDialog loadingDialog;

    @Inject
    protected T presenter;

    protected boolean resumed = false;

    protected abstract void initViews();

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
        initViews();
        disposables = RxBus.getInstance().register(this);
        // Unlike onDestroyView, this call has no null check, so the fragment must be injected
        // before its view is created.
        presenter.attachView(this);
        // The dialog is built on the host activity's context, not the fragment's.
        loadingDialog = new LoadingDialog(getActivity());
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null)
            presenter.detachView();
        RxBus.getInstance().unregister(disposables);
        hideLoading();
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

    /**
     * Finishes the whole host activity, not just this fragment; nothing happens while the fragment
     * is detached.
     */
    @Override
    public void dismissAndFinish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while already resumed replays onResume so onPageStart fires; becoming
        // hidden goes through onPause so onPageEnd fires.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart is sent and resumed is set only while visible, and only once per showing.
        if (getUserVisibleHint() && !resumed) {
            MobclickAgent.onPageStart(getClass().getName());
            resumed = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop clears resumed only while the hint is visible; onPause clears it whenever set.
        if (getUserVisibleHint()) {
            resumed = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a page that sent onPageStart sends onPageEnd, so hiding a tab that was never shown
        // reports nothing.
        if (resumed) {
            MobclickAgent.onPageEnd(getClass().getName());
            resumed = false;
        }
    }
}
