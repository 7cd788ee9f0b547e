/*
 * Wraps a Dialog holding a title and a text input, and exposes the input and both buttons as
 * public fields so the caller wires up the click handling. The constructor builds the whole
 * dialog, sized to the screen width minus 40dp. show and dismiss forward to the dialog, and the
 * back key closes it only while the owning activity is still running.
 */
package com.core.carp.ui;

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
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.DensityUtils;

/**启动一个带输入框的dialog ,再次确认*/

public class LockDialog {
	private Dialog dialog;
	private Activity activity;
	public Button okButton;
	public Button cancelButton;
    private TextView titleView ;
	public EditText inputView;
	public LockDialog(Context context, String title) {
		// The context must be an Activity, or this cast fails; the activity's window manager
		// supplies the screen size.
		activity=(Activity)context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_lock, null);
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);
		// The later setCanceledOnTouchOutside(true) overrides this, so touching outside does close
		// the dialog.
		dialog.setCanceledOnTouchOutside(false);

		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取dialog窗口参数
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 点击窗口外部消失
		dialog.setCanceledOnTouchOutside(true);
		// 设置窗口宽度
		lp.width = dm.widthPixels - DensityUtils.dpToPx(context, 40f);
		// 设置窗口高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key even when the activity is finishing, in
				// which case the dialog stays open.
				if (keyCode== KeyEvent.KEYCODE_BACK){
					dismissIfActive();
					return true;
				}
				return false;
			}
		});




		titleView = (TextView) view.findViewById(R.id.dialog_title_lock);
		inputView= (EditText) view.findViewById(R.id.dialog_ed_lock);
		titleView.setText(title);

		okButton=(Button)view.findViewById(R.id.dialog_button_ok);
		cancelButton=(Button)view.findViewById(R.id.dialog_button_cancel);
		inputView=(EditText)view.findViewById(R.id.dialog_ed_lock);


	}
	
	public void show() {
		dialog.show();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void dismissIfActive(){
		if (activity==null||activity.isFinishing()){
		}else {
			dialog.dismiss();
		}
	}
}
