/*
 * Runs the splash screen, which moves on only after two independent tasks have both finished:
 * restoring a saved login and showing an optional ad. startFlow begins both tasks. The login side
 * sets loginDone through the success handler, the failure handler or markLoginDone. The ad side
 * sets adDone when no ad is stored, when its three-second countdown ends, or when the user taps
 * the ad or the countdown label. Each path calls goNext, which returns until both flags are set
 * and then navigates at most once, guarded by navigated.
 */
package com.by.discount.ui;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.BaseActivity;
import com.by.discount.component.ImageLoader;
import com.by.discount.contract.main.splash.SplashView;
import com.by.discount.http.GsonUtils;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.presenter.main.LoginPresenter;
import com.by.discount.util.CookieUtils;
import com.by.discount.util.LoginUtils;
import com.by.discount.util.SpUtils;
import com.by.discount.statusbar.StatusBarUtil;
import com.core.carp.R;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.ImageActivity;
import com.core.carp.utils.LoginInfoManager;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.JsonCallback;
import com.lorrimex.stocks.util.PrefsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import modelV4.LoginSussessinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity<LoginPresenter> implements SplashView {

  @BindView(R.id.layout_ad)
  View mLayoutAd;
  @BindView(R.id.iv_logo)
  ImageView mIvLogo;
  @BindView(R.id.iv_logo_ad)
  ImageView mIvLogoAd;
  @BindView(R.id.iv_ad)
  ImageView mIvAd;
  @BindView(R.id.tv_count_time)
  TextView mCountTime;
  /**
   * Subscription for the ad countdown; it is null when no countdown is running or after the
   * countdown has been cancelled.
   */
  private Disposable countdownDisposable;
  /**
   * Set when the login check has finished, whether it succeeded or not; together with adDone, one
   * of the two conditions goNext waits for.
   */
  private volatile boolean loginDone;
  private volatile boolean adDone;
  /**
   * Set by the first goNext call that finds both flags true. Later calls, such as the one from
   * lyAuthLogin after the login success has already called goNext, therefore start no second
   * activity.
   */
  private boolean navigated;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  protected void initViews() {
    createActivityComponent().inject(this);
  }

  @Override
  public void setStatusBar() {
    StatusBarUtil.setTranslucent(this, false);
  }

  @Override
  protected void initData() {
    presenter.loadComLinks();
    ImageActivity.loadWebSettings(this);
    presenter.start();
  }

  @OnClick({R.id.layout_ad,
            R.id.tv_count_time})
  void onClick(View view) {
    // Both branches mark the ad as finished and cancel the countdown, so no later tick calls
    // goNext. Only a tap on the ad itself records ad_click in the file_ad store.
    switch (view.getId()) {
      case R.id.layout_ad:
        adDone = true;
        cancelCountdown();
        SpUtils.putBoolean("file_ad", "ad_click", true);
        goNext();
        break;
      case R.id.tv_count_time:
        adDone = true;
        cancelCountdown();
        goNext();
        break;
    }
  }

  @Override
  public void startFlow() {
    checkLogin();
    showAdImage();
  }

  /**
   * With no stored login, the login side finishes at once; otherwise it stays open until the
   * auto-login request answers.
   */
  public void checkLogin() {
    if (!LoginUtils.isLoggedIn()) {
      markLoginDone();
      return;
    }
    autoLogin();
  }

  private void autoLogin() {
    // Re-sends the phone number and password saved earlier; onSuccess overwrites them with the
    // values the server returns.
    String account = PreferenceUtils.getUserString(this, "tel");
    String password = PreferenceUtils.getUserString(this, "password");

    HttpClient.request("User/loginIn", new HttpObserver<LoginSussessinfo>() {
          @Override
          public void onStart() {
            CookieUtils.saveCarpSessionCookie();
          }

          @Override
          public void onSuccess(LoginSussessinfo info) {
            loginDone = true;
            PreferenceUtils.saveBoolean(SplashActivity.this, "is_login", true);
            PreferenceUtils.saveString(SplashActivity.this, "wx_status",
                                       info.getWx_status());
            PreferenceUtils.saveString(SplashActivity.this, "wx_name",
                                       info.getWx_name());

            PreferenceUtils.saveString(SplashActivity.this, "tel",
                                       info.getTel());
            PreferenceUtils.saveOtherString(SplashActivity.this, "last_tel",
                                            info.getTel());
            PreferenceUtils.saveString(SplashActivity.this, "password",
                                       info.getPassword());
            PreferenceUtils.saveString(SplashActivity.this, "name",
                                       info.getReal_name());

            // A paypwdStatus of 1 records has_deal_passwd as false; any other value, for example 0
            // or 2, records it as true.
            if (info.getPaypwdStatus() == 1) {
              PreferenceUtils.saveBoolean(SplashActivity.this,
                                          "has_deal_passwd",
                                          false);
            } else {
              PreferenceUtils.saveBoolean(SplashActivity.this,
                                          "has_deal_passwd",
                                          true);

            }

            PreferenceUtils.saveOtherString(SplashActivity.this, "service_tel",
                                            "4000000000");
            PreferenceUtils.saveInt(SplashActivity.this, "bank_status",
                                    info.getBindStatus());
            PrefsHelper.putString("file_common", "is_xg", info.getIsXg());

            LoginInfoManager.saveUserInfo(info);
            // goNext is called right here, without waiting for the lyAuthLogin request to answer.
            lyAuthLogin(info.getLyToken());
            goNext();
          }

          @Override
          public void onFailure(int code, String msg) {
            // Code 1044 ends the login check without changing any stored login state.
            if (code == 1044) {
              loginDone = true;
              goNext();
              return;
            }
            try {
              // The error body is read as JSON and its msg field is compared. A body without msg
              // yields an empty string from optString, which falls to the else branch, so
              // super.onFailure receives that empty text.
              JSONObject object = new JSONObject(msg);
              msg = object.optString("msg");
              // A wrong stored password drops the saved login and continues as a guest
              if ("密码错误".equals(msg)) {
                PreferenceUtils.saveBoolean(SplashActivity.this.getApplication(),
                                            "is_login", false);
                loginDone = true;
                goNext();
              } else {
                // super.onFailure receives the extracted message rather than the raw body, and
                // only then is the login side marked finished.
                super.onFailure(code, msg);
                markLoginDone();
              }

            } catch (JSONException e) {
              // A body that is not JSON still finishes the login side, so a malformed error does
              // not leave loginDone unset.
              e.printStackTrace();
              markLoginDone();
            }
          }
        },
        Pair.create("tel", account),
        Pair.create("password", password));
  }

  /**
   * Second sign-in, using the token returned by the first login. On success it stores the session
   * cookie and calls goNext again.
   */
  private void lyAuthLogin(String lyToken) {
    HttpClient.requestJson("user/lyAuthLogin",
                    new JsonCallback<Object>() {

                      @Override
                      public void onSuccess(Object info) {
                        CookieUtils.saveSessionCookie();
                        goNext();
                      }

                    },
                    new Pair("ly_token", lyToken));
  }

  @Override
  public void markLoginDone() {
    loginDone = true;
    goNext();
  }

  @Override
  public void showAdImage() {
    // The ad is stored as JSON under file_ad/ad_img. An empty string, or JSON that Gson maps to
    // null, ends the ad side at once and leaves the logo in place.
    String adTemp = SpUtils.getString("file_ad", "ad_img");
    if (TextUtils.isEmpty(adTemp)) {
      adDone = true;
      goNext();
      return;
    }

    HomeIndexBean.BannerListBean ad = GsonUtils.fromJson(adTemp,
                                                         HomeIndexBean.BannerListBean.class);
    if (ad == null) {
      adDone = true;
      goNext();
      return;
    }
    // The label starts at 3 seconds, because the first tick only arrives one second later.
    mCountTime.setText("跳过3S");
    mLayoutAd.setVisibility(View.VISIBLE);
    mIvLogo.setVisibility(View.GONE);
    ImageLoader.load(ad.getImgurlText(), mIvAd);
    ImageLoader.load(ad.getLogImgUrlText(), mIvLogoAd);
    // Counts down from 3 seconds, one tick per second, then leaves the splash screen
    countdownDisposable = Observable.intervalRange(1, 3, 1L, 1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
          // The Consumer is raw, so each tick arrives as an Object and is cast back to Long.
          @Override
          public void accept(Object tick) throws Exception {
            tick((Long) tick);
          }

          // intervalRange(1, 3, ...) emits 1, 2 and 3 one second apart, so index = 3 - tick gives
          // 2, then 1, then 0. The label shows 2 and then 1 seconds, and the third tick, 3 seconds
          // after the start, finishes the ad side instead of showing 0.
          public void tick(Long tick) throws Exception {
            int index = (int) (3 - tick);
            if (index <= 0) {
              adDone = true;
              goNext();
            } else {
              mCountTime.setText(String.format("跳过%dS", index));
            }
          }
        });
  }

  // Leaves the splash screen only after both the login check and the ad have finished
  @Override
  public void goNext() {
    if (!loginDone) {
      return;
    }
    if (!adDone) {
      return;
    }
    if (navigated) {
      return;
    }
    navigated = true;

    // A guide_version below 1 sends the user to GuideActivity; otherwise the user goes straight to
    // MainActivity with a fade.
    if (SpUtils.getInt("file_common",
                  "guide_version") < 1) {
      startActivity(new Intent(this, GuideActivity.class));
      dismissAndFinish();
    } else {
      Intent intent = new Intent();
      intent.setClass(this, MainActivity.class);
      startActivity(intent);
      finish();
      // Called after finish so that the fade applies to this activity's exit and MainActivity's
      // entry.
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing the countdown here stops a pending tick from touching views or calling goNext
    // after the activity is destroyed.
    cancelCountdown();
  }

  /**
   * Setting the field to null after dispose makes repeated calls harmless, for example a tap
   * followed by onDestroy.
   */
  private void cancelCountdown() {
    if (countdownDisposable != null) {
      countdownDisposable.dispose();
      countdownDisposable = null;
    }
  }
}
