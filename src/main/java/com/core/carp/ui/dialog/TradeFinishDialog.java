/*
 * Provides two popups that share one construction sequence: inflate a layout, wrap it in a
 * MyDialog-styled Dialog as wide as the screen minus 40dp with wrapped height, fill its texts, and
 * expose the controls for callers to wire. The outer dialog shows a title and body from
 * dialog_custom_tradfinish and registers no key listener, so the back key is left to Dialog's
 * default handling. The nested ImageDialog uses dailog_img, adds a public image view and closes
 * itself on back. In both, show() opens the dialog without checking the activity, and dismiss() is
 * skipped once the activity is finishing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.DensityUtils;

/**
 * 交易完成弹框
 */
public class TradeFinishDialog {
    private Dialog dialog;
    private Activity activity;

    private TextView titleView;
    private TextView bodyView;
    public Button confirmButton;

    /**
     * The third argument is the body text; the context must be an Activity or the cast throws.
     */
    public  TradeFinishDialog(Context context, String title, String containt) {
        this.activity = (Activity) context;
        final View contentview = LayoutInflater.from(context).inflate(R.layout.dialog_custom_tradfinish, null);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Overrides the earlier false, so a touch outside closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        // For example, on a 1080px display where 40dp converts to 120px, the dialog is 960px wide.
        lp.width = dm.widthPixels - DensityUtils.dp2px(context, 40.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // The title is written into the view with id dialog_contents, and the body goes into
        // tv_containt.
        titleView = (TextView) contentview.findViewById(R.id.dialog_contents);
        titleView.setText(title);

        bodyView = (TextView) contentview.findViewById(R.id.tv_containt);
        bodyView.setText(containt);

        // Public so that callers can set the confirm action; without a listener, tapping the
        // button does nothing to the dialog.
        confirmButton = (Button) contentview.findViewById(R.id.dialog_buttons);

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 图片类型弹框
     */
    public static class ImageDialog {
        private Dialog dialog;
        private Activity activity;

        private TextView titleView;
        private TextView contentView;
        /**
         * Public so that callers can load the picture after construction; the constructor never
         * sets an image.
         */
        public ImageView imageView;
        public Button confirmButton;

        /**
         * Follows the outer dialog's setup, but the title goes to dialog_title and the content
         * goes to dialog_contents.
         */
        public ImageDialog(Context context, String title, String content) {
            this.activity = (Activity) context;
            final View contentview = LayoutInflater.from(context).inflate(R.layout.dailog_img, null);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(contentview);
            dialog.setCanceledOnTouchOutside(false);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            lp.width = dm.widthPixels - DensityUtils.dp2px(context, 40.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed, and closing goes through dismiss(), so nothing
                    // closes while the activity is finishing.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            contentView = (TextView) contentview.findViewById(R.id.dialog_contents);
            contentView.setText(content);

            titleView = (TextView) contentview.findViewById(R.id.dialog_title);

            titleView.setText(title);

            confirmButton = (Button) contentview.findViewById(R.id.dialog_buttons);

            imageView = (ImageView) contentview.findViewById(R.id.dialog_img);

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

}
