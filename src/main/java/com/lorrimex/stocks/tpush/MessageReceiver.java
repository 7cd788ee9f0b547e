/*
 * Receives Tencent XG push callbacks and turns notification results into a Bundle keyed with the
 * cn.jpush.android TITLE, MESSAGE and EXTRA names. A shown notification's bundle goes straight to
 * PushHelper.handleMessage. A clicked one is sent out as a broadcast with the bundle under
 * "extras". Pass-through text messages are only logged, and the tag, register and unregister
 * callbacks do nothing.
 */
package com.lorrimex.stocks.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorrimex.stocks.jpush.PushHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * tpush消息接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Log tag, the same string MiMessageReceiver uses, so both push channels can be filtered
	 * together in logs.
	 */
	private static final String TAG = "TPush";

	// 接收到透传消息
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		Log.d(TAG,"++++++++++++++++透传消息");
		Log.d(TAG,text);
	}

	// 设置标签结果
	@Override
	public void onSetTagResult(Context context, int error, String tagName) {
	}

	// 删除标签结果
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	// 通知被点击时触发
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		Log.d(TAG,"点击了通知：" + message.getCustomContent());
		Bundle extras = toBundle(message);
		if(extras == null) return;
		// The clicked data is not handled here; any receiver registered for this action reads it
		// from the "extras" Bundle extra.
		Intent intent = new Intent();
		intent.setAction("com.lorrimex.android.intent.NOTIFICATION_CLICKED_RESULT_RESTART");
		intent.putExtra("extras", extras);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
		// Both are checked before result.toString() is logged, so a null result returns quietly
		// instead of throwing.
		if (context == null || result == null) {
			return;
		}
		Log.d(TAG,"您有1条新消息, 通知被展示 ， " + result.toString());
		Bundle extras = toBundle(result);
		if(extras == null) return;
		PushHelper.handleMessage(context, extras);
	}
	
	/**
	 * The overloads for the clicked and showed result types copy the same three fields; the custom
	 * content is stored as given and may be null.
	 */
	private Bundle toBundle(XGPushClickedResult result){
		if(result == null) {
			return null;
		}
		Bundle extras = new Bundle();
		extras.putString("cn.jpush.android.TITLE", result.getTitle());
		extras.putString("cn.jpush.android.MESSAGE", result.getContent());
		extras.putString("cn.jpush.android.EXTRA", result.getCustomContent());
        return extras;
	}
	
	private Bundle toBundle(XGPushShowedResult result){
		if(result == null) {
			return null;
		}
		Bundle extras = new Bundle();
		extras.putString("cn.jpush.android.TITLE", result.getTitle());
		extras.putString("cn.jpush.android.MESSAGE", result.getContent());
		extras.putString("cn.jpush.android.EXTRA", result.getCustomContent());
        return extras;
	}
	
	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	// 注册结果
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
	}

	private void showToast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
