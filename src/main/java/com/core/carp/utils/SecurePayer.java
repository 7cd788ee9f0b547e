/*
 * Runs a payment through a bound remote IPayService and reports the result to a Handler. startPay
 * refuses overlapping calls through isPaying and adds flags to the order JSON. If no service is
 * held, it binds PayService and starts a worker thread that waits on serviceLock until
 * onServiceConnected sets payService. The worker registers payCallback, so the service can open
 * activities through the stored activity, then calls pay. Afterwards it unregisters, unbinds,
 * clears the state and sends the result or the exception text with the caller's code.
 */
package com.core.carp.utils;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;
import com.yintong.secure.service.PayService;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayer {

	/**
	 * Monitor shared by onServiceConnected, which sets payService and notifies, and the worker
	 * thread, which waits while payService is null.
	 */
	Integer serviceLock = new Integer(0);

	IPayService payService = null;
	/**
	 * Cleared on both the success and the exception path of the worker. While it is set, startPay
	 * returns false at once.
	 */
	boolean isPaying = false; // 支付锁
	Activity activity = null;

	/**
	 * 服务建立的回调函数
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			try {
				// payService is assigned inside the lock before notify, so a waiting worker sees
				// it non-null when it wakes.
				synchronized (serviceLock) {
					payService = IPayService.Stub.asInterface(service);
					serviceLock.notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			payService = null;
		}

	};

	/**
	 * 服务的回调函数
	 */
	private IRemoteServiceCallback payCallback = new IRemoteServiceCallback.Stub() {
		// Opens the named component for the service and adds the caller's pid under "CallingPid".
		// A null bundle is replaced so the pid is always attached. This needs activity to have
		// been set by startPay.
		public void startActivity(String packageName, String className, int iCallingPid, Bundle bundle)
				throws RemoteException {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);

			if (bundle == null) {
				bundle = new Bundle();
			}

			try {
				bundle.putInt("CallingPid", iCallingPid);
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClassName(packageName, className);
			activity.startActivity(intent);
		}

		public boolean isHideLoadingScreen() throws RemoteException {
			return false;
		}

		public void payEnd(boolean arg0, String arg1) throws RemoteException {

		}
	};


	/**
	 * 支付接口
	 * 支付接口直接使用产品功能
	 * 
	 * @param strOrderInfo
	 *            订单信息
	 * @param handler
	 *            支付结果回调
	 * @param code
	 *            handler的返回值
	 * @param activity
	 *            当前上下文
	 * @return true: 正确调起支付; false: 调起支付失败;
	 */
	public boolean payWithProduct(String strOrderInfo, final Handler handler, final int code,
			Activity activity, boolean test_mode) {
		// Passes product "1" with sign_mode off.
		return startPay(strOrderInfo, handler, code, activity, "1", false, test_mode);
	}

	/**
	 * 支付接口
	 * 支付接口只占位，不使用产品功能
	 * 
	 * @param strOrderInfo
	 *            订单信息
	 * @param handler
	 *            支付结果回调
	 * @param code
	 *            handler的返回值
	 * @param activity
	 *            当前上下文
	 * @return true: 正确调起支付; false: 调起支付失败;
	 */
	public boolean payWithoutProduct(String strOrderInfo, final Handler handler, final int code,
			Activity activity, boolean test_mode) {
		// Passes product "0" with sign_mode off.
		return startPay(strOrderInfo, handler, code, activity, "0", false, test_mode);
	}

	/**
	 * 支付逻辑处理
	 * 
	 * @param strOrderInfo
	 *            订单信息
	 * @param handler
	 *            支付结果回调
	 * @param code
	 *            handler的返回值
	 * @param activity
	 *            当前上下文
	 * @param product
	 *            连连钱包产品标识
	 *            1:连连钱包有产品
	 *            0:连连钱包无产品
	 * @return true: 正确调起支付; false: 调起支付失败;
	 */
	public boolean startPay(String strOrderInfo, final Handler handler, final int code,
			Activity activity, String product, boolean sign_mode, boolean test_mode) {
		if (isPaying) {
			return false;
		}
		isPaying = true;
		//测试模式  去测试环境
		if (test_mode) {
			try {
				// Each flag step parses and re-serializes the JSON. If parsing fails, the error is
				// printed and strOrderInfo goes on unchanged. For example, {"a":1} in test mode
				// gains test_mode "1" here and pay_product below.
				strOrderInfo = new JSONObject(strOrderInfo).put("test_mode", "1").toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		//签名模式
		if (sign_mode) {
			try {
				strOrderInfo = new JSONObject(strOrderInfo).put("sign_mode", "1").toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		try {
			strOrderInfo = new JSONObject(strOrderInfo).put("pay_product", product).toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		this.activity = activity;
		// A finished payment nulls payService and unbinds, so each later call binds again.
		if (payService == null) {
			this.activity.getApplicationContext().bindService(new Intent(activity, PayService.class),
					serviceConnection, Service.BIND_AUTO_CREATE);
		}

		final String payData = strOrderInfo;
		new Thread(new Runnable() {
			public void run() {
				try {
					// 确认服务被正确初始化
					synchronized (serviceLock) {
						// The loop re-checks after each wake, so a wakeup without a connected
						// service goes back to waiting.
						while (payService == null) {
							serviceLock.wait();
						}
					}
					// 注册回调函数
					payService.registerCallback(payCallback);

					String result = payService.pay(payData);
					PaySignUtil.log(TAG, "服务端支付结果：" + result);
					payService.unregisterCallback(payCallback);
					// Unbinds through the application context, the same context used to bind.
					SecurePayer.this.activity.getApplicationContext().unbindService(serviceConnection);
					payService = null;
					isPaying = false;
					// 将服务端结果传递给handler
					
					Message msg = new Message();
	                msg.what = code;
	                msg.obj = result;
	                // The message is sent from the worker thread, and the handler runs it on its
	                // own looper.
	                handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					isPaying = false;
					Message msg = new Message();
	                msg.what = code;
	                msg.obj = e.toString();
	                handler.sendMessage(msg);
				}
			}
		}).start();
		// true means only that the worker started; the payment result arrives later through the
		// handler.
		return true;
	}

	static final String TAG = "MobileSecurePayer"; // log tag
}
