/*
 * Builds a call-confirmation popup by inflating dialog_call into a MyDialog-styled Dialog that is
 * as wide as the screen minus 30dp and wraps its height. Whether a phone number was given decides
 * how the popup can be closed: with an empty phone, neither a touch outside nor the back key
 * closes it. Callers attach behaviour to the public phoneButton and cancelButton and then call
 * show(); show() and dismiss() do nothing once the activity is finishing.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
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
 * 拨号
 */
public class CallDialog {
    private Dialog dialog;
    private Activity activity;

    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;

    public Button phoneButton;
    public Button cancelButton;

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException. The activity's window manager is later used for screen metrics and its
     * finishing check.
     */
    public CallDialog(Context context, String title, final String phone) {
        this.activity = (Activity) context;
        final View contentview = LayoutInflater.from(context).inflate(R.layout.dialog_call, null);
            dialog = new Dialog(context, R.style.MyDialog);

        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This later call overrides the false set above, so outside touches close the popup only
        // when a phone number is present.
        if (!TextUtils.isEmpty(phone)) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        // For example, on a 1080px-wide display where 30dp converts to 90px, the dialog is 990px
        // wide.
        lp.width = dm.widthPixels - DensityUtils.dp2px(context, 30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is always consumed, so it never reaches the activity; it closes the
                // popup only when a phone number was given.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!TextUtils.isEmpty(phone)) {
                        dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        titleView = (TextView) contentview.findViewById(R.id.dialog_titles);
        contentView = (TextView) contentview.findViewById(R.id.dialog_contents);

        imageView = (ImageView) contentview.findViewById(R.id.img_pic);
        titleView.setText(title);

        // Splits the number as 3-3-rest, e.g. "13812345678" becomes "138-123-45678"; numbers
        // shorter than 10 characters leave the layout's own text in place.
        if (phone.length() >= 10) {
            contentView.setText(phone.substring(0, 3) + "-" + phone.substring(3, 6) + "-" + phone.substring(6, phone.length()));
        }
        phoneButton = (Button) contentview.findViewById(R.id.dialog_buttons);
        cancelButton = (Button) contentview.findViewById(R.id.dialog_but_cancel);
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Replaces the formatted number, so calling this after construction discards the dashed form.
     */
    public void setContent(String text) {
        contentView.setText(text);
    }

    public void hideImage() {
        imageView.setVisibility(View.GONE);
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
