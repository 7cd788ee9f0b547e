/*
 * A settings screen with a fixed title and two clickable views. The back button closes the screen,
 * and the change-password entry opens the password screen, but only for a logged-in user. Clicks
 * reach onClick through the view binding class, and the screen has no presenter.
 */
package com.by.discount.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.SimpleActivity;
import com.by.discount.util.LoginUtils;
import com.core.carp.R;
import com.core.carp.security.Change_pswActivity;

public class SettingsActivity extends SimpleActivity {

    @BindView(R.id.title)
    TextView tvTitle;

    /**
     * Launches this activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_update_pwd, R.id.iv_back})
    void onClick(View view) {
        // One handler serves both bound views, and the view id picks the action. Ids that are not
        // listed do nothing.
        switch (view.getId()) {
            case R.id.tv_update_pwd:
                // If checkLogin reports no login, the click is dropped and no password screen
                // opens.
                if (!LoginUtils.checkLogin(this))
                    return;
                Intent intent = new Intent(this, Change_pswActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        // tvTitle is already bound when initData runs, so the title can be set here.
        tvTitle.setText("设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_settings;
    }
}
