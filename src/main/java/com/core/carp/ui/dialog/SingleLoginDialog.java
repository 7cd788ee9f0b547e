/*
 * Keeps one shared Dialog with a title, content text, and confirm and cancel buttons, created
 * lazily by a synchronized getInstance. The window type is set to TYPE_TOAST and its width matches
 * the parent minus a horizontal margin. The back key dismisses the dialog when it is showing.
 * Callers fill the text with setTitleAndContent, attach listeners to the public buttons and call
 * show.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class SingleLoginDialog {
  private TextView titleView;
  private TextView contentView;
  private ImageView picView;
  private Activity activity;
  private Dialog dialog;
  public Button confirmButton;
  public Button cancelButton;

  /**
   * getInstance sets this once and this class never clears it, so the dialog built from the first
   * context is reused on later calls.
   */
  public static SingleLoginDialog instance;

  /**
   * Later calls return the existing instance and ignore their context argument.
   */
  public synchronized static SingleLoginDialog getInstance(Context context) {
    if (instance == null) {
      instance = new SingleLoginDialog(context);
    }
    return instance;
  }

  public SingleLoginDialog(final Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_login, null);

    dialog = new Dialog(context, R.style.MyDialog);
    // 设置对话框信息
    dialog.setContentView(view);
    // Taps outside do not close it; the back key or dismissIfShowing does.
    dialog.setCanceledOnTouchOutside(false);

    Window window = dialog.getWindow();
    window.setType(WindowManager.LayoutParams.TYPE_TOAST);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // horizontalMargin is a fraction of the screen width. For example, if 30dp is 90px on a 1080px
    // screen, the margin is 90/1080 ≈ 0.083.
    attributes.horizontalMargin = DensityUtils.dp2px(context, 30f) / (float) context.getResources().getDisplayMetrics().widthPixels;
    window.setAttributes(attributes);

    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissIfShowing();
            return true;
        }
        return false;
      }
    });

    titleView = (TextView) view.findViewById(R.id.dialog_titles);
    contentView = (TextView) view.findViewById(R.id.dialog_contents);
    picView = (ImageView) view.findViewById(R.id.img_pic);
    picView.setVisibility(View.GONE);

    confirmButton = (Button) view.findViewById(R.id.dialog_buttons);
    cancelButton = (Button) view.findViewById(R.id.dialog_but_cancel);
  }

  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }

  public void setActivity(Context context) {
    activity = (Activity) context;
  }

  public void setTitleAndContent(String title, String content) {
    titleView.setText(title);
    contentView.setText(content);
  }

  public void hidePicture() {
    picView.setVisibility(View.GONE);
  }

  /**
   * Checking isShowing first lets this be called repeatedly, for example from the back key,
   * without dismissing an already hidden dialog.
   */
  public void dismissIfShowing() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    }
  }

}
