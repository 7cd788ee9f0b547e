package com.core.carp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.core.carp.session.ActivityStack;
import com.core.carp.utils.LoadingDialog;

/**
 * Base for the carp activities: a loading dialog, a log tag, the time spent on the page, a place
 * on ActivityStack while alive, and init hooks that subclasses override and call themselves once
 * their layout is set.
 */
public class Base2Activity extends Activity {

    protected String tag = getClass().getSimpleName();
    protected String TAG = getClass().getSimpleName();

    private LoadingDialog loadingDialog;
    private long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getActivities().remove(this);
        super.onDestroy();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void afterInit() {
    }

    public Activity self() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** Seconds since the page was last resumed. */
    public int getElapsedTime() {
        return (int) ((System.currentTimeMillis() - resumeTime) / 1000);
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }
}
