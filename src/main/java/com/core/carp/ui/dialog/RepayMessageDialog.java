/*
 * Wraps a message-only Dialog, 100dp narrower than the screen, whose sure button simply closes it.
 * The constructor takes an Activity context and binds that button to this class's onClick. show
 * and dismiss do nothing once the activity is finishing.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.DensityUtils;

public class RepayMessageDialog implements View.OnClickListener {
  public Button sureButton;
  private Activity activity;
  private Dialog dialog;

  public RepayMessageDialog(Context context, String message) {
    this.activity = (Activity) context;
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_repay_msg, null);

    dialog = new Dialog(context, R.style.MyDialog);
    // 设置对话框信息
    dialog.setContentView(view);

    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    Window window = dialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    // Tapping outside cancels the dialog, a second way to close it besides the button.
    dialog.setCanceledOnTouchOutside(true);
    attributes.width = metrics.widthPixels - DensityUtils.dp2px(context, 100f);
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);

    // The sure button is bound to this class, so its only action is the dismiss in onClick.
    view.findViewById(R.id.btn_sure).setOnClickListener(this);

    TextView messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
    messageView.setText(message);
  }

  public void show() {
    if (activity != null && !activity.isFinishing()) {
      dialog.show();
    }
  }

  public void dismiss() {
    // Same guard as show: a dismiss requested while the activity is finishing does nothing.
    if (activity != null && !activity.isFinishing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.btn_sure:
        dismiss();
        break;

      default:
        break;
    }
  }
}
