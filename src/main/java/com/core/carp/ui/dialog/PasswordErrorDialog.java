/*
 * Wraps a Dialog that shows a message with cancel and sure buttons, sized to the screen width
 * minus 100dp. The cancel button dismisses through this class's own click handler. sureButton is
 * public and gets no listener here, so the caller attaches its action. show and dismiss act only
 * while the owning Activity is not finishing.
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

public class PasswordErrorDialog implements View.OnClickListener {
	private TextView messageView;
	private Activity activity;
	private Dialog dialog;
	public Button cancelButton;
	public Button sureButton;

	public PasswordErrorDialog(Context context, String message) {
		this.activity = (Activity) context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pwd_error, null);

		dialog = new Dialog(context, R.style.MyDialog);
		// 设置对话框信息
		dialog.setContentView(view);

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		dialog.setCanceledOnTouchOutside(true);
		// For example, if 100dp converts to 300px on a 1080px-wide screen, the window is 780px
		// wide.
		attributes.width = metrics.widthPixels - DensityUtils.dp2px(context, 100f);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);

		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		sureButton = (Button) view.findViewById(R.id.btn_sure);
		TextView messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
		messageView.setText(message);
	}

	public void show() {
		// When the activity is null or finishing, nothing is shown and no error is raised.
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

		// Only the cancel button is registered with this listener, so any other id falls to
		// default.
		switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;

			default:
				break;
		}
	}
}
