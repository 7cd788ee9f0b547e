/*
 * Builder-style wrapper around a Dialog with a title, a message and up to two buttons. The
 * constructor only captures the display. build() must be called next, because it inflates the
 * layout, finds the views and creates the dialog that every setter writes to. Each setter fills
 * its view and records a has-flag, and show() turns those flags into visibility choices just
 * before displaying. Button clicks run the caller's listener and then dismiss the dialog.
 */
package com.core.carp.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;

public class CustomAlertDialog {
    private Context context;

    private Dialog dialog;
    private LinearLayout contentLayout;

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView lineView;
    private Display display;

    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any setter or show(), since until then the view fields and the dialog are
     * null. Calling it again replaces them with fresh instances.
     */
    public CustomAlertDialog build() {
        View view = LayoutInflater.from(context).inflate( R.layout.view_alertdialog2, null);

        this.contentLayout = view.findViewById(R.id.lLayout_bg);
        this.titleView = view.findViewById(R.id.txt_title);
        this.messageView = view.findViewById(R.id.txt_msg);
        this.negativeButton =  view.findViewById(R.id.btn_neg);
        this.positiveButton = view.findViewById(R.id.btn_pos);
        this.lineView = view.findViewById(R.id.img_line);
        dialog = new Dialog(context,R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 垂直排布 width 为 屏幕的 0.85，高度为自适应
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        hasTitle = true;
        // Only an empty string is swapped for placeholder text; null is passed to setText
        // unchanged.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public CustomAlertDialog setMessage(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CustomAlertDialog dismiss() {
        // The null check lets this be called before build() has created the dialog.
        if (null != dialog) {
            dialog.dismiss();
        }
        return this;
    }

    public CustomAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        /**
         * 添加监听事件
         */
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the dialog closes afterwards; the listener
                // is invoked without a null check, so it must be non-null.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        /**
         * 添加监听事件
         */
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Views are only ever switched to VISIBLE here, so any view whose flag is unset keeps the
     * visibility the layout gives it. A dialog with neither title nor message falls back to
     * showing the title with a generic prompt.
     */
    private void applyVisibility() {
        // 设置标题的显示和隐藏
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        // 设置内容区域的显示和隐藏

        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // 设置按钮的显示情况
        if (!hasPositive && hasNegative) {

            // With only a negative button, that button is shown and gets the single-button
            // background. Other button combinations get no change here.
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // Visibility is applied here rather than in the setters, so setter order does not matter
        // as long as every setter runs before show().
        applyVisibility();
        dialog.show();
    }

}
