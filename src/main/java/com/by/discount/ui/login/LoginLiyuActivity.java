/*
 * A login screen that fills its injected fields from the activity component, sets a fixed title on
 * top of the base status bar setup and supplies its layout. It loads no data yet.
 */
package com.by.discount.ui.login;

import android.content.Context;
import android.content.Intent;

import com.by.discount.base.BaseActivity;
import com.by.discount.contract.MainContract.HomeView;
import com.by.discount.presenter.MainPresenter;
import com.core.carp.R;

public class LoginLiyuActivity extends BaseActivity<MainPresenter> implements HomeView {

    /**
     * Launches this activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginLiyuActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Fills this activity's injected fields from the activity component.
        createActivityComponent().inject(this);

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        setTitle("羚羊优惠登录");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_liyu;
    }

    @Override
    protected void initData() {


    }
}
