package com.core.carp.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.core.carp.utils.LoadingDialog;

/**
 * Base for the carp support fragments: a loading dialog, a log tag, and init hooks that
 * subclasses override and call themselves once their view exists.
 */
public class BaseFragment extends Fragment {

    protected String tag = getClass().getSimpleName();

    private LoadingDialog loadingDialog;

    protected void initData() {
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    protected void afterInit() {
    }

    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
