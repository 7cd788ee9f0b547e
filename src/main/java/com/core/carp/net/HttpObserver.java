/*
 * Abstract RxJava observer for HTTP calls that unwraps HttpResult envelopes and passes them to
 * overridable callbacks. On subscribe it stores the host object returned by CommonUtils.findHost
 * and calls onStart. Later events are dropped when that host is an Activity that is finishing or a
 * Fragment that is detached. onNext sends code 1000 to onSuccess and onMessage and most other
 * codes to onFailure. onError maps parse, I/O and other exceptions to the negative CODE_
 * constants. getResponseType exposes the subclass's type argument, and logout and clearCache act
 * on the stored login state.
 */
package com.core.carp.net;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.core.carp.session.ActivityStack;
import com.core.carp.session.LoginChecker;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ViewUtils;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.HttpResult;
import com.lorrimex.stocks.util.CommonUtils;
import com.lorrimex.stocks.util.Logger;
import com.lorrimex.stocks.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;

public abstract class HttpObserver<T> implements Observer<Object> {

  public static final int CODE_NETWORK_ERROR = -1;
  public static final int CODE_PARSE_ERROR = -2;
  public static final int CODE_UNKNOWN_ERROR = -3;

  public String requestUrl;

  /**
   * onComplete clears this field, and onError clears it only when the host is already finished. A
   * host that is neither an Activity nor a Fragment never suppresses events.
   */
  private Object host;

  public String tag;

  public HttpObserver() {
    this(null);
  }

  public HttpObserver(String requestUrl) {
    this.requestUrl = requestUrl;
  }

  public void onStart() {

  }

  public abstract void onSuccess(T result);

  public void onMessage(String e) {

  }

  /**
   * By default shows msg as a centred toast. Overriding this also changes how network, parse and
   * unknown errors are shown, because they are routed here too.
   */
  public void onFailure(int code, String msg) {
    ToastUtils.showCenterText(msg);
  }

  public void onNetworkError(Throwable e) {
    onFailure(CODE_NETWORK_ERROR, "网络请求出现异常");
  }

  public void onFinish() {

  }

  @Override
  public final void onSubscribe(Disposable d) {
    host = CommonUtils.findHost(this, "");
    onStart();
  }

  @Override
  public final void onNext(Object o) {
    if (isHostFinished()) {
      return;
    }

    if (o instanceof HttpResult) {
      HttpResult<T> t = (HttpResult) o;
      // 1000 is the only success code. onSuccess receives data first, then onMessage receives
      // extra.
      if (t.code == 1000) {
        onSuccess(t.data);
        onMessage(t.extra);
      } else if (t.resultState == 103) {
        //主动忽略错误
      } else {
        // Code 1044 relaunches the main screen for single sign-on and still reports the failure
        // through onFailure.
        if (t.code == 1044) {
          CommonUtils.relaunchMainForSingleSignOn("");
          onFailure(t.code, t.msg);
        } else if ("".equals(t.msg)) {
          CommonUtils.relaunchMainAsLoginAgain();
        } else {
          onFailure(t.code, t.msg);
        }
      }
    } else {
      // A value not wrapped in HttpResult reaches onSuccess through an unchecked cast, so a wrong
      // type fails where the subclass uses it, not here.
      onSuccess((T) o);
    }
  }

  private boolean shouldIgnore(HttpResult<T> o) {
    if (o.resultState == 101) {
      return false;
    } else if ("".equals(o.msg)) {
      return false;
    } else if ("".equals(o.msg)) {
      return false;
    } else if ("".equals(o.msg)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * onFinish runs at most once per stream, from either onError or onComplete, and only while the
   * host is still active.
   */
  @Override
  public final void onError(Throwable e) {
    if (!isHostFinished()) {
      Logger.error(tag, e);
      HttpClient.saveLog(tag + "" + e.toString());
      if (e instanceof JsonParseException
          || e instanceof JSONException) {
        onFailure(CODE_PARSE_ERROR, "");
      } else if (e instanceof IOException) {
        onNetworkError(e);
      } else {
        onFailure(CODE_UNKNOWN_ERROR, "");
      }
      onFinish();
    } else {
      host = null;
    }
  }

  @Override
  public final void onComplete() {
    if (!isHostFinished()) {
      onFinish();
    }
    host = null;
  }

  private boolean isHostFinished() {
    if (host instanceof Activity) {
      return ((Activity) host).isFinishing();
    } else if (host instanceof Fragment) {
      return ((Fragment) host).isDetached();
    } else {
      return false;
    }
  }

  /**
   * Reads the type argument of the direct generic superclass; for example, new
   * HttpObserver<User>(){} yields User. If the direct superclass is not parameterized, as with a
   * subclass of class A extends HttpObserver<User>, this returns String.class.
   */
  public final Type getResponseType() {

    Type superclass = getClass().getGenericSuperclass();

    // 没有泛型参数时按字符串处理
    if (superclass instanceof Class) {
      return String.class;
    }
    return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
  }

  /**
   * Clears the login flag, the user info and HttpClient's stored state, then after 300 ms opens
   * the login screen over the top Activity in ActivityStack. new Handler() binds to the calling
   * thread's Looper, so this method must run on a thread that has one.
   */
  public void logout() {
    PreferenceUtils.saveBoolean(LorriMexApp.getInstance(), "is_login", false);
    PreferenceUtils.clearUserInfo(LorriMexApp.getInstance());
    HttpClient.clear(LorriMexApp.getInstance());
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Activity currentActivity = ActivityStack.getInstance().peek();
        if (currentActivity == null) {
          return;
        }
        AppLog.logDebug("currentActivity", "" + currentActivity.getLocalClassName());

        LoginGuard.toLogin(currentActivity);
      }
    }, 300);
  }

  public void clearCache() {

    // Does nothing unless LoginChecker reports a logged-in user.
    if (!LoginChecker.isLogin(LorriMexApp.getInstance())) {
      return;
    }
    ViewUtils.clearCache(LorriMexApp.getInstance());
  }

}
