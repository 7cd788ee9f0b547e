/*
 * Modal loading dialog that shows a percentage which climbs while it is open. show starts a task
 * that adds 7 to the progress every 50 ms and posts it to ProgressHandler, which writes the text
 * and schedules the next step. The count stops once it passes 99, and dismiss resets it and
 * cancels the pending task.
 */
package com.core.carp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.carp.R;

import java.lang.ref.WeakReference;

public class LoadingDialog {
	private Activity activity;
	private TextView progressText;
	private ProgressHandler progressHandler;
	private Dialog dialog;
	/**
	 * Shared by progressTask, which raises it, and ProgressHandler, which displays it; both run on
	 * the handler's thread.
	 */
	private int progress;

	/**
	 * Each run adds 7, so progress goes 7, 14, ..., 98; the fifteenth run reaches 105 and sends
	 * message 99 instead of 0.
	 */
	private final Runnable progressTask = new Runnable() {

		@Override
		public void run() {
			LoadingDialog.this.progress += 7;
			Message message = Message.obtain();
			if (progress < 100) {
				message.what = 0;
				progressHandler.sendMessage(message);
			} else {
				message.what = 99;
				progressHandler.sendMessage(message);
			}
		}

	};

	public LoadingDialog(Context context) {
		// The context must be an Activity, or this cast throws.
		this.activity = (Activity) context;
		progressHandler = new ProgressHandler(this.activity);
		LayoutInflater loadingInflater = LayoutInflater.from(context);
		View loadingView = loadingInflater.inflate(R.layout.loading2, null);
		progressText = (TextView) loadingView.findViewById(R.id.all_dialog_text);

		this.dialog = new Dialog(context, R.style.MyDialog2);
		this.dialog.setContentView(loadingView);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
			}
		});
		// Back closes the dialog and stops the progress instead of passing the key on.
		this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				if (i == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 显示Loading对话框
	 */
	public void show() {
		// Skipped while the activity is finishing.
		if (this.dialog != null && this.activity != null && !this.activity.isFinishing()) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
			// The count restarts from 0 on every show, even when the dialog was already open.
			if (dialog.isShowing()) {
				progress = 0;
				progressHandler.postDelayed(progressTask, 50);
			}
		}
	}

	private void stopProgress() {
		progressHandler.removeCallbacks(progressTask);
	}

	/**
	 * 隐藏Loading对话框
	 */
	public void dismiss() {
		// Skipped once the activity is destroyed, which leaves the dialog and task as they are.
		if (this.activity != null && !this.activity.isDestroyed()) {
			this.dialog.dismiss();
			progress = 0;
			progressHandler.removeCallbacks(progressTask);
		}
	}

	public boolean isShowing() {
		if (this.dialog.isShowing()) {
			return true;
		}
		return false;
	}

	private final class ProgressHandler extends Handler {
		private final WeakReference<Activity> activityRef;

		public ProgressHandler(Activity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Shows the current value and posts the next step 50 ms later; the 100 branch only
				// runs if progress is exactly 100.
				progressText.setText(progress + "%");
				if (progress == 100) {
					progressText.setText("100%");
					stopProgress();
				} else {
					progressHandler.postDelayed(progressTask, 50);
				}
				break;
			case 99:
				// Ends the cycle at "99%" without posting again, about 750 ms after show.
				progressText.setText("99%");
				break;
			}
		}
	}
}
