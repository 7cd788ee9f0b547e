/*
 * Shows a full-screen login notice with two actions, each of which cancels the dialog first. The
 * button turns off AppConfig2.enableLog and notifies an optional NoticeCallback. The finish image
 * turns off the log, crash and share flags and sends a broadcast with the action
 * com.core.carp.yidao to whatever receivers are registered for it.
 */
package com.core.carp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.core.carp.R;
import com.core.carp.session.AppConfig2;

public class SimpleLoginNoticeDialog extends Dialog implements
        View.OnClickListener
{

	private NoticeCallback listener;
	private Context context;

	public SimpleLoginNoticeDialog(Activity activity)
	{
		super(activity, R.style.MyFullScreenDialog);

		context = activity;
		setContentView(R.layout.login_notice2);
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = display.getWidth();
		p.height = display.getHeight();
		getWindow().setAttributes(p);

		findViewById(R.id.btn_loginGuideCancel2).setOnClickListener(this);
		findViewById(R.id.img_finish).setOnClickListener(this);

	}

	public void setListener(NoticeCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// Cancelling before the switch means any click routed here, whatever its id, closes the
		// dialog.
		cancel();
		switch (v.getId())
		{
		case R.id.btn_loginGuideCancel2: {

			
			AppConfig2.enableLog = false;
			if (listener != null)
			{
				listener.onNoticeClick(v);
			}

		}
			break;
		case R.id.img_finish:
		{
			
			AppConfig2.enableLog=false;
			AppConfig2.enableCrash=false;
			AppConfig2.enableShare=false;
			
			Intent intent = new Intent();
			intent.setAction("com.core.carp.yidao");
			context.sendBroadcast(intent);

		}
			break;
		}
	}


}
