/*
 * Requests an SMS verification code for a mobile number and then locks the sending button for 60
 * seconds, through one lazily created shared instance. sendVerifyCode disables the button and
 * posts tel, kw, the device id and, for one keyword, money. The success handler decodes the reply,
 * and only a successful result starts the tick thread and hands the code to the caller's callback.
 * The worker and the Handler share the volatile countdown, and the "forgetpass" preference stays
 * true while ticking and is set false when a countdown ends or the server refuses.
 */
package com.core.carp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.core.carp.R;
import com.core.carp.net.ApiClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.core.carp.session.AppConfig2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeSender {
    private static VerifyCodeSender instance = null;
    /**
     * This is an instance field, but the single shared instance makes it app-wide. A request is
     * sent only at 60, so a press during a countdown just disables the button again while the
     * running handler keeps control of it.
     */
    public volatile int countdown = 60;
    private String verifyCode = "";

    /**
     * Receives the server's code on success, or the fixed account-missing text on a refusal. It is
     * not called on a transport failure or a decode error.
     */
    public interface VerifyCallback {
        void onCodeReceived(String code);
    }

    private VerifyCodeSender() {
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new VerifyCodeSender();
        }
    }

    public static VerifyCodeSender getInstance() {
        if (!(instance != null)) {
            createInstance();
        }
        return instance;
    }

    @SuppressLint({"HandlerLeak", "MissingPermission"})
    public synchronized void sendVerifyCode(final View view, final Context context, String mobile,
            String kw, final String money, final VerifyCallback callback) {
        ((Button) view).setClickable(false);

        // Bound to the calling thread's Looper, so the button changes happen on that thread. 0xc1
        // is the tick code the worker posts.
        final Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0xc1) {
                    if (countdown > 0) {
                        ((Button) view).setClickable(false);
                        ((Button) view).setBackgroundResource(R.drawable.code_bg);
                        ((Button) view).setText(countdown + " 秒后重发");
                        ((Button) view).setTextColor(context.getResources().getColor(R.color.white));
                        PreferenceUtils.saveBoolean(context, "forgetpass", true);
                    } else {
                        PreferenceUtils.saveBoolean(context, "forgetpass", false);
                        ((Button) view).setBackgroundResource(R.drawable.bg_corner_cancel);
                        ((Button) view).setText("发送验证码");
                        ((Button) view).setClickable(true);
                        ((Button) view).setTextColor(
                                context.getResources().getColor(R.color.color_hei_8));
                    }
                }
            }

        };

        if (mobile.length() == 11 && countdown == 60) {
            TelephonyManager phone = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Map<String, String> params = new HashMap<String, String>();
            if (kw.equals("MESSAGE_MOBILE_ZCZJ")) {
                params.put("money", money);
            }
            params.put("tel", mobile);
            params.put("kw", kw);
            // The device id comes from TelephonyManager, which needs the phone-state permission;
            // the lint warning for it is suppressed above.
            params.put("vim", phone.getDeviceId());
            ApiClient.postMapParams(AppConfig2.sendSmsPath, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                        Throwable error) {
                    // A transport failure only re-enables the button: no countdown starts and the
                    // callback is not called.
                    ToastUtils.show(context, context.getResources().getString(R.string.default_error));
                    ((Button) view).setClickable(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    BaseModel<String> base = null;
                    try {
                        // Decoding runs in layers: bytes become UTF-8 text, pass through
                        // ResponseDecoder.decode and are parsed as JSON. The des_data field is
                        // then decrypted with DesUtil and signKeyPrimary, and the result is mapped
                        // onto BaseModel<String> through a TypeToken, which keeps the generic type
                        // a plain class literal loses.
                        String dataEncode = new String(responseBody, "UTF-8");
                        dataEncode = ResponseDecoder.decode(dataEncode);
                        JSONObject jsonObject = new JSONObject(dataEncode);

                        dataEncode = jsonObject.getString("des_data");
                        dataEncode = DesUtil.decrypt(dataEncode, AppConfig2.signKeyPrimary);
                        AppLog.logVerbose("sendsms,url=" + AppConfig2.sendSmsPath, dataEncode);
                        TypeToken<BaseModel<String>> typeToken = new TypeToken<BaseModel<String>>() {
                            // 空即可
                        };
                        Type type = typeToken.getType();
                        Gson gsonParser = new Gson();
                        base = gsonParser.fromJson(dataEncode, type);

                        if (base.isSuccess()) {
                            new Thread() {
                                @Override
                                public void run() {
                                    // Decrement, post, then sleep one second, so the ticks show 59
                                    // down to 0. An interrupted sleep is logged and the loop
                                    // carries on.
                                    while (countdown > 0) {
                                        countdown--;
                                        handler.sendEmptyMessage(0xc1);

                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    PreferenceUtils.saveBoolean(context, "forgetpass", false);

                                    Thread.currentThread().interrupt();
                                    // Restoring 60 is what lets the next request pass the check
                                    // above.
                                    countdown = 60;
                                }
                            }.start();
                            // Concatenating with an empty string turns the code into text, so a
                            // null code reaches the callback as the text null.
                            verifyCode = base.getCode() + "";
                            callback.onCodeReceived(verifyCode);// 返回验证码
                        } else {
                            PreferenceUtils.saveBoolean(context, "forgetpass", false);
                            ToastUtils.show(context, base.getMsg());
                            callback.onCodeReceived("账号不存在");
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A refusal, or a reply that fails to decode and leaves base null, re-enables
                    // the button here. After success the tick handler re-enables it at zero
                    // instead.
                    if (base == null || !base.isSuccess()) {
                        ((Button) view).setClickable(true);
                    }
                }
            });

        } else {
            if (mobile.length() != 11) {
                ToastUtils.show(context, "请输入11位手机号码");
                ((Button) view).setClickable(true);
            } else if (countdown != 60) {
            }

        }

    }

}
