/*
 * Splash screen that shows an optional start-up ad with a countdown while it starts background
 * work: location tracking, a web-settings request, a cache-clearing request that leads into
 * automatic login, and a phone-state permission check. Two volatile flags gate the move to
 * MainActivity. The countdown end or the skip button sets adTimeUp. autoLogin sets loginDone when
 * credentials are missing, on success and in every failure branch. jumpToMainIfReady starts
 * MainActivity and finishes this screen once both flags are true. Tapping the ad after login has
 * settled opens MainActivity with an extra and marks adClicked, after which the countdown end or a
 * skip only finishes this screen.
 */
package com.core.carp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.by.discount.ui.MainActivity;
import com.core.carp.R;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.FileUtil;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

import modelV4.LoginSussessinfo;
import modelV4.WebUrlInfo;
import com.core.carp.utils.WebUrlSaver;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageActivity extends Activity implements View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the
     * READ_PHONE_STATE request.
     */
    private static final int REQUEST_CODE_PHONE_STATE = 1100;

    /**
     * 广告是否被点击
     */
    private boolean adClicked = false;
    private final String logTag = "ImageActivity";

    /**
     * 配图
     */
    private ImageView adImageView;
    /**
     * 图片操作容器
     */
    private RelativeLayout webPictureLayout;
    /**
     * Set to GONE in both branches of initViews, so this class never shows it.
     */
    private LinearLayout noAdLayout;

    /**
     * 配图URL
     */
    private String startAdPhoto;
    /**
     * 配图标题
     */
    private String startAdTitle;
    /**
     * 配图点击后的url
     */
    private String startAdUrl;

    /**
     * 显示图片设置
     */
    private DisplayImageOptions displayOptions;
    /**
     * 倒计时
     */
    private int countDown = 3;
    /**
     * 倒计时用
     */
    private TextView countDownView;

    /**
     * Set by the skip button so that a tick already queued in the handler, which then sees
     * countDown at zero, does not call jumpToMainIfReady a second time.
     */
    private boolean countDownSkipped = false;

    /**************************获取当前位置******************************/
    private double longitude;
    private double latitude;
    private String address;
    /**
     * Created in initLocation and set to null by releaseLocation; onDestroy calls stopLocation on
     * it before releasing it.
     */
    private AMapLocationClient locationClient = null;
    /**************************获取当前位置******************************/

    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    private String country;
    private String province;
    private String city;
    private String district;

    /**
     * Both flags are only ever set to true, and each setter calls jumpToMainIfReady afterwards, so
     * whichever flag is set last triggers the jump.
     */
    private volatile boolean adTimeUp = false;
    private volatile boolean loginDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(R.layout.activity_image);
        // 1.初始化地图定位
        initLocation();
        //开始定位
        startLocating();
        /*将启动页面的缓存信息清理掉*/
        clearCache();
        loadWebSettings(this);
        // 动态请求权限
        checkPhonePermission();
        /*初始化view控件*/
        initViews();
        // initViews must run before this because it sets countDown to 3 or 0 depending on whether
        // an ad photo is stored, and it looks up countDownView, which the handler writes to while
        // countDown is above zero.
        startCountdown();
    }

    /**
     * Static so that any Context can call it; the callback holds that context until the request
     * answers, and only the success case is handled.
     */
    public static void loadWebSettings(final Context context) {
        HttpClient.request("Other/Webset",
                new HttpObserver<WebUrlInfo>() {
                    @Override
                    public void onSuccess(WebUrlInfo res) {
                        new WebUrlSaver().saveWebUrlInfo(context, res);
                    }
                });
    }

    /**
     * 将启动页面的缓存信息清理掉+登录
     */
    private void clearCache() {
        // Login is chained from onFinish, not onSuccess, so it does not depend on whether the
        // iscache branch ran.
        HttpClient.request("Pubcall/ClearActivityCache",
                new HttpObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject res) {
                        // The caches are wiped only when iscache is 1; optInt returns 0 for a
                        // missing key, so a reply without the field keeps everything.
                        if (res.optInt("iscache") == 1) {
                            HttpClient.clearCache(getApplicationContext());
                            deleteDatabase("webview.db");
                            deleteDatabase("webviewCache.db");
                            FileUtil.deleteFile(getCacheDir());
                            // getCacheDir().getParentFile() is the app's data directory, so this
                            // deletes the app_webview folder that sits beside the cache folder.
                            FileUtil.deleteFile(new File(getCacheDir().getParentFile(), "app_webview"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        autoLogin();
                    }
                });
    }

    private void autoLogin() {
        String tel = PreferenceUtils.getUserString(this, "tel");
        String pwd = PreferenceUtils.getUserString(this, "password");

        // With no saved phone number or password there is nothing to log in with, so the login
        // gate opens at once and the splash waits only on the countdown.
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(pwd)) {
            loginDone = true;
            jumpToMainIfReady();
            return;
        }

        HttpClient.request("User/loginIn", new HttpObserver<LoginSussessinfo>() {

            @Override
            public void onSuccess(LoginSussessinfo res) {
                loginDone = true;
                jumpToMainIfReady();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure with code 1044 opens the gate directly, without parsing msg.
                if (code == 1044) {
                    loginDone = true;
                    jumpToMainIfReady();
                    return;
                }
                try {
                    // msg is parsed as a JSON object carrying its own msg field; if it is not
                    // valid JSON, the JSONException branch still opens the gate, so a malformed
                    // error body cannot stall the splash.
                    JSONObject jsonObject = new JSONObject(msg);
                    String obj = jsonObject.optString("msg");
                    if ("密码错误".equals(obj)) {
                        // On the password-error text the stored is_login flag is set to false
                        // before the gate opens.
                        PreferenceUtils.saveBoolean(ImageActivity.this.getApplication(), "is_login", false);
                        loginDone = true;
                        jumpToMainIfReady();
                    } else {
                        // Any other error goes to the observer's default failure handling with the
                        // inner message, then the gate opens anyway.
                        super.onFailure(code, obj);
                        loginDone = true;
                        jumpToMainIfReady();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginDone = true;
                    jumpToMainIfReady();
                }
            }

            @Override
            public void onFinish() {
                HttpClient.cancelAll();
            }
        }, Pair.create("tel", tel),
                Pair.create("password", pwd));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 开始倒计时进入主页面
     */
    private void startCountdown() {
        // A delay of 0 queues the first tick right away; the handler then re-posts itself once a
        // second.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * A tick with countDown above zero shows the remaining seconds, decrements and re-posts after
     * 1000 ms. The tick that sees zero ends the countdown. With countDown = 3 the label reads 3, 2
     * and 1 at about 0, 1 and 2 s, and the ad time ends at about 3 s. With no ad, countDown is 0
     * and the first tick ends it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countDown <= 0) {
                // Once the ad was tapped, MainActivity has already been started from onClick, so
                // this screen only finishes instead of starting it again.
                if (adClicked) {
                    finish();
                } else {
                    if (!countDownSkipped) {

                        adTimeUp = true;
                        jumpToMainIfReady();
                    }
                }
            } else {
                countDownView.setText(countDown + "S 跳过");
                countDown--;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * 检查手机状态权限
     */
    protected void checkPhonePermission() {
        Window window = getWindow();
        // The translucent status and navigation bar flags and the two preference resets run here
        // before the permission check, whichever way the check goes.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 设置不是忘记登录密码
        PreferenceUtils.saveBoolean(this, "forgetpass", false);
        // 设置不是发送验证码
        PreferenceUtils.saveBoolean(this, "sendyzm", false);
        //系统权限android.permission.READ_PHONE_STATE
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 申请android.permission.READ_PHONE_STATE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_CODE_PHONE_STATE);
        } else {
            // 否则已经拥有该权限的处理方法
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs READ_PHONE_STATE, so the id is read only in this granted branch or
            // after the grant in onRequestPermissionsResult.
            final String imei = telephonyManager.getDeviceId();
            AppLog.logVerbose("ImageActivity,imei", "imei=" + imei);
            // An empty id is not written, so the i_mei preference is left untouched.
            if (TextUtils.isEmpty(imei)) {
                return;
            } else {
                PreferenceUtils.saveOtherString(this, "i_mei", imei);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PHONE_STATE:
                // Only the first result is checked because a single permission was requested; a
                // cancelled request gives an empty array and is treated as a denial, which shows
                // the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String im = telephonyManager.getDeviceId();
                    if (TextUtils.isEmpty(im)) {
                        return;
                    } else {
                        PreferenceUtils.saveOtherString(this, "i_mei", im);

                        AppLog.logVerbose("ImageActivity,imei", "imei=" + im);
                    }
                } else {
                    ToastUtils.showToast(this, "权限被禁止，无法连接服务器");
                }
                break;
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        // The ad's photo, title and link come from stored preferences and are not fetched here;
        // only the photo decides whether the ad layout is shown.
        startAdPhoto = PreferenceUtils.getStartAd(this, "start_ad_photo");
        startAdTitle = PreferenceUtils.getStartAd(this, "start_ad_title");
        startAdUrl = PreferenceUtils.getStartAd(this, "start_ad_url");

        webPictureLayout = findViewById(R.id.rl_web_picture);
        noAdLayout = findViewById(R.id.lin_noAD);
        adImageView = findViewById(R.id.img_AD);
        countDownView = findViewById(R.id.tv_count_down);
        // Skipping forces countDown to 0 and sets countDownSkipped so a pending tick ends
        // silently. If the ad was already opened, the skip only finishes this screen; otherwise it
        // marks the ad time as up.
        countDownView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                countDown = 0;
                countDownSkipped = true;
                if (adClicked) {
                    finish();
                } else {
                    adTimeUp = true;
                    jumpToMainIfReady();
                }
            }
        });
        // With a photo, the ad is shown for three ticks and becomes clickable only when a link URL
        // is also stored. Without a photo, both layouts are hidden and countDown 0 makes the first
        // tick end the countdown.
        if (!StringUtil.isEmpty(startAdPhoto)) {
            countDown = 3;
            webPictureLayout.setVisibility(View.VISIBLE);
            noAdLayout.setVisibility(View.GONE);
            ImageLoader2.loadImageIfNotEmpty(this, startAdPhoto,
                    adImageView);
            if (!TextUtils.isEmpty(startAdUrl)) {
                adImageView.setOnClickListener(this);
            }
        } else {
            countDown = 0;
            webPictureLayout.setVisibility(View.GONE);
            noAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before login has settled are ignored, so the ad cannot open MainActivity while the
        // login request may still be running.
        if (!loginDone) {
            return;
        }
        // This activity stays open after opening MainActivity; adClicked makes the later countdown
        // end or skip finish it instead of starting MainActivity again.
        adClicked = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isFromStartAd", true);
        startActivity(intent);
    }

    private void jumpToMainIfReady() {
        // Both conditions are needed: the ad time must be over or skipped, and login must have
        // settled through success, any failure branch or missing credentials.
        if (adTimeUp && loginDone) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    //初始化定位客户端
    private void initLocation() {
        // The client takes the application context rather than this activity, and the option built
        // here replaces the one from the field initializer.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only fixes with error code 0 are stored, and each new fix overwrites the previous
            // values. Each value is concatenated with an empty string, so a null address or region
            // is saved as the text "null".
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    longitude = amapLocation.getLongitude();//获取经度
                    latitude = amapLocation.getLatitude();//获取纬度

                    address = amapLocation.getAddress();
                    country = amapLocation.getCountry();
                    province = amapLocation.getProvince();
                    city = amapLocation.getCity();
                    district = amapLocation.getDistrict();

                    PreferenceUtils.saveString(ImageActivity.this, "GD_Longitude", longitude + "");
                    PreferenceUtils.saveString(ImageActivity.this, "GD_Address", address + "");
                    PreferenceUtils.saveString(ImageActivity.this, "GD_Latitude", latitude + "");
                    PreferenceUtils.saveString(ImageActivity.this, "GD_country", country + "");
                    PreferenceUtils.saveString(ImageActivity.this, "GD_province", province + "");
                    PreferenceUtils.saveString(ImageActivity.this, "GD_city", city + "");
                    PreferenceUtils.saveString(ImageActivity.this, "GD_township", district + "");

                }
            }
        }
    };

    /**
     * 开始定位
     */
    private void startLocating() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client is stopped first because releaseLocation destroys it and sets the field to
        // null.
        locationClient.stopLocation(); // 停止定位
        releaseLocation();
    }

    //高德地图
    private AMapLocationClientOption createLocationOption() {

        AMapLocationClientOption option = new AMapLocationClientOption();

        // High-accuracy mode without GPS priority, a 30 s HTTP timeout, a fix every 2 s with
        // address lookup, and continuous rather than one-off locating. setLocationProtocol is a
        // static call, so it is not tied to this option object.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(true);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }

    protected void afterViewsReady() {

    }

    private void releaseLocation() {
        // The null check makes a second call do nothing; the option is dropped together with the
        // client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
