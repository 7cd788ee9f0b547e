/*
 * Builds and controls a logout confirmation dialog for an activity. buildDialog must run first: it
 * inflates the layout, exposes the two buttons, makes cancel dismiss the dialog and sizes the
 * window. showDialog and dismissDialog do nothing until then. The logout button gets no listener
 * here, so callers attach one through the public field after building.
 */
package com.lorrimex.stocks.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lorrimex.stocks.R;
import com.lorrimex.stocks.util.CommonUtils;

/**
 * 退出登陆提示dialog
 */

public class LogoutDialog {
    private Activity activity;
    private Dialog dialog;
    /**
     * Assigned by buildDialog; null before it runs.
     */
    public Button logoutButton;
    public Button cancelButton;

    public LogoutDialog(Activity activity) {
        this.activity = activity;
    }

    public void buildDialog() {
        // Inflating with a null parent discards the root's layout params, which is why params are
        // passed to setContentView below.
        View dialogContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_logout, null);
        logoutButton = ButterKnife.findById(dialogContentView, R.id.btn_logout);
        cancelButton = ButterKnife.findById(dialogContentView, R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Each call replaces the field with a new Dialog, and showDialog and dismissDialog act
        // only on the latest one.
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width minus 16 dp on each side, with the
        // height of the content.
        FrameLayout.LayoutParams contentViewParam = new FrameLayout.LayoutParams(-1, -2);
        contentViewParam.leftMargin = CommonUtils.dp2px(activity, 16);
        contentViewParam.rightMargin = CommonUtils.dp2px(activity, 16);
        dialog.setContentView(dialogContentView, contentViewParam);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The same codes on the window give full width, wrapped height and a centered position.
        params.width = -1;
        params.height = -2;
        params.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Skipping show on a finishing activity avoids adding a window to an activity about to be
        // destroyed, which can throw.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
