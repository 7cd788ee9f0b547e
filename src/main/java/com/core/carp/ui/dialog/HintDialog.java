/*
 * Shows a title-and-message prompt by inflating dialog_hint into a Dialog whose width is the
 * screen width minus 20dp and whose height is MATCH_PARENT. Touching outside or pressing back
 * closes it, and the back key is always consumed. Callers wire the public confirmButton and
 * cancelButton and may rewrite contentView directly. show() opens the dialog without checking the
 * activity, while dismiss() is skipped once the activity is finishing.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.DensityUtils;

/**
 * 提示Dialog
 */
public class HintDialog {
    private Dialog dialog;
    private Activity activity;

    private TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;

    /**
     * The context must be an Activity, because the cast here throws otherwise and the activity
     * supplies the display metrics.
     */
    public HintDialog(Context context, String title, String content) {
        this.activity = (Activity) context;
        final View contentview = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This overrides the false set just after setContentView, so outside touches do close this
        // dialog.
        dialog.setCanceledOnTouchOutside(true);
        lp.width = dm.widthPixels - DensityUtils.dp2px(context, 20.0F);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Goes through dismiss(), so a back press while the activity is finishing is still
                // consumed but leaves the dialog open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        titleView = (TextView) contentview.findViewById(R.id.dialog_titles);
        contentView = (TextView) contentview.findViewById(R.id.dialog_contents);
        titleView.setText(title);
        contentView.setText(content);

        confirmButton = (Button) contentview.findViewById(R.id.dialog_buttons);
        cancelButton = (Button) contentview.findViewById(R.id.dialog_but_cancel);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
