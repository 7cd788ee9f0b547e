package com.core.carp.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.by.discount.ui.MainActivity;

public class SplashActivity extends Activity {

	final private static int MSG_GO_MAIN = 1000;
	final private static int MSG_GO_GUIDE = 1001;

	final private static long SPLASH_DELAY = 0;

	private static final String FIRST_PREF_NAME = "first_pref";
	
	/**
	 * 判断是否是第一次登录
	 */
	boolean firstLogin = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GO_MAIN:
				goMain();
				break;
			case MSG_GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkFirstLogin();
	}

	private void checkFirstLogin() {
		/**
		 * 获取sharedPreference，判断是否是第一次登录，如果第一次，就开始引导页的操作，反之，就跳到mainactivity
		 */
		SharedPreferences sp = this.getSharedPreferences(FIRST_PREF_NAME, MODE_PRIVATE);
		firstLogin = sp.getBoolean("", true);

		if (!firstLogin) {
			handler.sendEmptyMessageDelayed(MSG_GO_MAIN, SPLASH_DELAY);
		} else {
			handler.sendEmptyMessageDelayed(MSG_GO_GUIDE, SPLASH_DELAY);
		}
	}

	/**
	 * 跳转到首页
	 */
	private void goMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * 第一次进入应用的时候跳转到这个界面进行相应的逻辑处理
	 */
	private void goGuide() {
		startActivity(new Intent(this, GuideActivity.class));
		finish();
	}

}
