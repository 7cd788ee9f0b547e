package com.core.carp.guide;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.by.discount.ui.MainActivity;
import com.core.carp.R;
import com.core.carp.session.ActivityStack;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.CheckPermissionsActivity;
import com.core.carp.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends CheckPermissionsActivity {
	private LinearLayout imageContainer;
	final List<View> pageViews = new ArrayList<View>();
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();

	private double longitude;
	private double latitude;

	private final String tag = "GuideActivity";

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.guide);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		ActivityStack.getInstance().push(this);
		// 初始化定位
		initLocation();
		// 静默定位当前的经纬度
		startLocating();

		imageContainer = (LinearLayout) findViewById(R.id.iv_image);

		LayoutInflater inflater = LayoutInflater.from(this);
		View imageView = inflater.inflate(R.layout.leader_view1, null);
		View imageView2 = inflater.inflate(R.layout.leader_view2, null);
		View imageView3 = inflater.inflate(R.layout.leader_view3, null);

		imageView3.findViewById(R.id.iv_start).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConfig2.enableLog = true;
				PreferenceUtils.saveBoolean(GuideActivity.this, "isFirstInLogin", AppConfig2.enableLog);
				saveFirstLoginFlag();
				startMain();
			}
		});

		pageViews.add(imageView);
		pageViews.add(imageView2);
		pageViews.add(imageView3);

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);

		pager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = pageViews.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		});

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				int selected = position % pageViews.size();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private void startMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private static final String FIRST_PREF_NAME = "first_pref";

	private void saveFirstLoginFlag() {

		SharedPreferences sp = getSharedPreferences(FIRST_PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("", false);
		editor.commit();
	}
	
	AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation loc) {
			if (null != loc) {
				if (loc.getErrorCode() == 0) {
					 longitude =  loc.getLongitude();
					 latitude =  loc.getLatitude();
					PreferenceUtils.saveString(GuideActivity.this,"GD_Longitude",longitude+"");
					PreferenceUtils.saveString(GuideActivity.this,"GD_Latitude",latitude+"");
				}
			}

		}
	};

	private void initLocation(){
		//初始化client
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = createLocationOption();
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(locationListener);
	}

	// 创建option
	private AMapLocationClientOption createLocationOption() {
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		locationOption.setGpsFirst(false);
		locationOption.setHttpTimeOut(30000);
		locationOption.setInterval(2000);
		locationOption.setNeedAddress(true);
		locationOption.setOnceLocation(false);
		locationOption.setOnceLocationLatest(true);
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);
		return locationOption;
	}

	private void startLocating() {
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getActivities().remove(this);
		locationClient.stopLocation();
		releaseLocation();
	}

	private void releaseLocation(){
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}

	}

}
