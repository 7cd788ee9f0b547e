/*
 * Full-screen guide dialog that switches between two step panels and sets static feature flags in
 * AppConfig2 on each button tap. The next button moves from the second panel to the third. The
 * close buttons cancel the dialog: one notifies the optional callback and the other sends a
 * broadcast. The person button opens PersonalActivity. The context must be an Activity, because
 * the constructor casts it to read the display size.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.security.PersonalActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.ui.NoticeCallback;

public class LoginHintDialog extends Dialog implements
		View.OnClickListener {


	private TextView hintView;
	private Context context;
	private NoticeCallback callback;
	private LinearLayout thirdStep;
	private LinearLayout secondStep;


	public LoginHintDialog(Context context) {
		super(context, R.style.MyFullScreenDialog);
		this.context = context;
		setContentView(R.layout.login_hint_layout);
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Width and height take the whole display, so the guide covers the screen.
		layoutParams.width = display.getWidth();
		layoutParams.height = display.getHeight();
		getWindow().setAttributes(layoutParams);
		findViewById(R.id.img_secondNext).setOnClickListener(this);//第二页
		findViewById(R.id.imag_finish).setOnClickListener(this);
		findViewById(R.id.img_finish2).setOnClickListener(this);
		secondStep = (LinearLayout) findViewById(R.id.lin_zhuyeSecond);
		thirdStep = (LinearLayout) findViewById(R.id.lin_zhuyeThird);
		findViewById(R.id.img_person).setOnClickListener(this);



	}

	public void setHint(String hint) {

	}

	public void setCallback(NoticeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Showing one panel always hides the other, so at most one step is visible.
	 */
	public void showSecondStep() {
			secondStep.setVisibility(View.VISIBLE);
			thirdStep.setVisibility(View.GONE);
	}

	public void showThirdStep() {
			secondStep.setVisibility(View.GONE);
			thirdStep.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.img_secondNext://控制下一个步骤
				AppConfig2.enablePush=false;
				showThirdStep();
				break;
			case R.id.imag_finish://关闭弹框
				cancel();
				// Both panels are hidden after cancel, so a later show needs showSecondStep or
				// showThirdStep to reveal one.
				thirdStep.setVisibility(View.GONE);
				secondStep.setVisibility(View.GONE);
				// The callback is optional; without setCallback, no one is notified.
				if (callback != null) {
					callback.onFinishClick(v);
				}
				AppConfig2.enableLog=false;
				AppConfig2.enableCrash = false;
				AppConfig2.enableShare = false;
				break;
			case R.id.img_person://跳转到个人信息界面
				AppConfig2.enableLog = false;
				AppConfig2.enablePush = false;
				AppConfig2.enableShare = true;
				// Unlike the close buttons, this case leaves the dialog open while the activity
				// starts.
				Intent intent = new Intent(context, PersonalActivity.class);
				context.startActivity(intent);
				break;
			case R.id.img_finish2:
				cancel();
				AppConfig2.enableLog=false;
				AppConfig2.enableCrash=false;
				AppConfig2.enableShare=false;
				// The broadcast carries only an action, so any receiver registered for that action
				// gets it.
				Intent action = new Intent();
				action.setAction("com.core.carp.yidao");
				context.sendBroadcast(action);
		}

	}
	
}
