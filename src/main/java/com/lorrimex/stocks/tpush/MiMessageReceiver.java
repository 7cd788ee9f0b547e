/*
 * Handles Xiaomi push callbacks. When a notification arrives, its title, content and extras are
 * copied into the same Bundle layout that the Tencent receiver builds, then passed to
 * PushHelper.handleMessage. The other callbacks only defer to the base receiver, and pass-through
 * messages are just logged.
 */
package com.lorrimex.stocks.tpush;

import android.content.Context;
import android.os.Bundle;

import com.lorrimex.stocks.jpush.PushHelper;
import com.lorrimex.stocks.util.NoOpLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiMessageReceiver extends PushMessageReceiver {
	public static final String TAG = "TPush";

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		super.onCommandResult(context, message);
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);
		Bundle extras = toBundle(message);
		NoOpLogger.log(TAG, "收到push：" + PushHelper.bundleToString(extras));
		if(extras == null) return;
		PushHelper.handleMessage(context, extras);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		super.onNotificationMessageClicked(context, message);
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		NoOpLogger.log(TAG, "运行到onReceivePassThroughMessage这里了");
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);
	}
	
	/**
	 * Public and static so other code can build the same bundle from a MiPushMessage; the extra
	 * map is stored as its toString() text rather than as separate keys, so readers of EXTRA
	 * receive one string.
	 */
	public static Bundle toBundle(MiPushMessage msg){
		Bundle extras = new Bundle();
		extras.putString("cn.jpush.android.TITLE", msg.getTitle());
		extras.putString("cn.jpush.android.MESSAGE", msg.getContent());
		extras.putString("cn.jpush.android.EXTRA", msg.getExtra().toString());
        return extras;
	}
}
