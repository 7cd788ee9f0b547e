/*
 * Wraps a Dialog with a title, a message, and cancel and sure buttons, 100dp narrower than the
 * screen. The constructor needs an Activity context to read the display size. Cancel is handled
 * here by dismissing, while the public sureButton is left for the caller to wire. Showing and
 * dismissing are skipped once the activity is finishing.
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

public class RepayDialog implements View.OnClickListener {
  private TextView titleView;
  private Activity activity;
  private Dialog dialog;
  public Button sureButton;

  public RepayDialog(Context context, String title, String message) {
    this.activity = (Activity) context;
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_repay, null);

    dialog = new Dialog(context, R.style.MyDialog);
    // 设置对话框信息
    dialog.setContentView(view);

    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    Window window = dialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    dialog.setCanceledOnTouchOutside(true);
    // Height wraps the content while width follows the screen, so a longer message makes the
    // dialog taller rather than wider.
    attributes.width = metrics.widthPixels - DensityUtils.dp2px(context, 100f);
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);

    view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    sureButton = (Button) view.findViewById(R.id.btn_sure);
    TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
    titleView.setText(title);
    TextView messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
    messageView.setText(message);
  }

  public void show() {
    // Because of the isFinishing guard, a show requested while the activity is closing is dropped.
    if (activity != null && !activity.isFinishing()) {
      dialog.show();
    }
  }

  public void dismiss() {
    if (activity != null && !activity.isFinishing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onClick(View v) {

    // Only btn_cancel is bound to this listener, so this switch has one active case.
    switch (v.getId()) {
      case R.id.btn_cancel:
        dismiss();
        break;

      default:
        break;
    }
  }
}
