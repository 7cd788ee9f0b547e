/*
 * Wraps a Dialog that shows a title over OK and cancel buttons, sized to the screen width minus a
 * 40dp margin. The constructor inflates the layout, sizes the window and wires the back key;
 * callers then attach listeners to the public okButton and cancelButton and call show. The context
 * passed in must be an Activity, because it is cast and its window manager is read for the screen
 * width.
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

public class DeleteConfirmDialog {
	private TextView titleView;
	private Activity activity;
	private Dialog dialog;
	/**
	 * Public and given no listener here, so the caller decides what OK does.
	 */
	public Button okButton;
	public Button cancelButton;
	
	public DeleteConfirmDialog(Context context, String title) {
		this.activity = (Activity) context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_is_delect, null);

		dialog = new Dialog(context, R.style.MyDialog);
		// 设置对话框信息
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Touches outside the dialog cancel it.
		dialog.setCanceledOnTouchOutside(true);
		// For example, if 40dp converts to 120px on a 1080px-wide screen, the dialog is 960px
		// wide.
		attributes.width = metrics.widthPixels - DensityUtils.dp2px(context, 40f);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes Back, so the default cancel does not run and the dialog
				// closes through dismissIfActive instead.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissIfActive();
					return true;
				}
				return false;
			}
		});

		titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
		this.titleView.setText(title);

		okButton = (Button) view.findViewById(R.id.dialog_but_ok);
		cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
	}

	public void show() {
		dialog.show();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void dismissIfActive() {
		// Dismisses only while the owning activity exists and is not finishing; otherwise the call
		// does nothing.
		if (activity != null && !activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
