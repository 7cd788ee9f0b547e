/*
 * Sends requests for SMS verification codes through ApiClient and runs a 60-second resend
 * countdown that drives the label, background and clickability of the button passed in. One shared
 * instance holds a single volatile countdown that all three send methods use. A send is only
 * requested while the countdown equals 60. After a successful reply, a background thread
 * decrements it once a second and posts message 193 to a Handler that redraws the button on the
 * calling thread, then sets the countdown back to 60. Replies are decoded, their des_data field is
 * decrypted with AppConfig2.signKeyPrimary, and the resulting JSON is checked for success. A
 * "regist" boolean preference is set true when a reply arrives and false when the reply is
 * rejected, fails to parse, or the countdown ends.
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
import java.util.HashMap;
import java.util.Map;

import model.BaseModel;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeSender {
    /**
     * Created lazily by getInstance; every caller shares this one object and therefore one
     * countdown.
     */
    private static SmsCodeSender instance;
    /**
     * Seconds left before another code may be requested; 60 means no countdown is running. It is
     * written by the countdown threads and read on the UI thread by the send methods and handlers,
     * and volatile makes each write visible across those threads.
     */
    public volatile int countdown = 60;
    /**
     * Holds the dialog created by the latest send call; both response callbacks dismiss it through
     * this field.
     */
    private LoadingDialog loadingDialog;
    /**
     * Last token from a successful sendSmsCode reply; starts empty.
     */
    private String token = "";

    private SmsCodeSender() {

    }

    /**
     * Synchronized and checks for null again, so two threads that both pass the unlocked check in
     * getInstance still create only one instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new SmsCodeSender();
        }
    }

    /**
     * Checks without locking first, so the lock in createInstance is only taken while no instance
     * exists yet.
     */
    public static SmsCodeSender getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * 发送手机验证码
     */
    @SuppressLint({"HandlerLeak", "MissingPermission"})
    public synchronized void sendSmsCode(View view, Context context, String phone, String kw, String money, CodeCallback callback) {
        // 禁用提交按钮
        ((Button) view).setClickable(false);
        // A new dialog is created on each call, but it is only shown once a request is actually
        // posted.
        loadingDialog = new LoadingDialog(context);

        // Handler() binds to the Looper of the calling thread, so this method has to be called
        // from a thread with a Looper, normally the main thread, because handleMessage changes the
        // button.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 193 is acted on, and only the countdown thread below posts it.
                if (msg.what == 193) {
                    // Example: the thread decrements before posting, so the first redraw reads 59
                    // and the button shows 59 followed by the resend text. The message carrying 0
                    // takes the else branch.
                    if (countdown > 0) {
                        ((Button) view).setClickable(false);
                        ((Button) view).setBackgroundResource(R.drawable.code_bg);
                        ((Button) view).setText(countdown + "秒后重发");
                        ((Button) view).setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        // The countdown is over: the flag is cleared and the button returns to its
                        // idle text, colour and background and becomes clickable.
                        PreferenceUtils.saveBoolean(context, "regist", false);
                        ((Button) view).setBackgroundResource(R.drawable.bg_corner_cancel);
                        ((Button) view).setText("发送验证码");
                        ((Button) view).setClickable(true);
                        ((Button) view).setTextColor(context.getResources().getColor(R.color.color_hei_8));
                    }
                }
            }
        };
        // Sending needs both an 11-character phone string and no running countdown. Otherwise the
        // branches below first check the number's format, then report a running countdown.
        if ((phone.length() == 11) && (countdown == 60)) {
            Map<String, Object> map = new HashMap<>();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            map.put("tel", phone);
            map.put("kw", kw);
            loadingDialog.show();
            // The annotations suppress lint's permission and hardware-id checks for this
            // getDeviceId call; the value is sent to the server under the key vim.
            @SuppressLint({"MissingPermission", "HardwareIds"})
            String vim = telephonyManager.getDeviceId();
            map.put("vim", vim);
            // Only this kw value adds the money parameter; for every other kw the money argument
            // is not sent.
            if (kw.equals("MESSAGE_MOBILE_ZCZJ")) {
                // 此类型短信需附带金额
                map.put("money", money);
            }
            // The post is asynchronous: this method returns at once and the outcome arrives in
            // onFailure or onSuccess.
            ApiClient.postMapParams(AppConfig2.sendSmsPath, map, new AsyncHttpResponseHandler() {

                // HTTP or transport failure: shows the generic error, re-enables the button and
                // hides the dialog. The countdown stays at 60 and the regist flag is left
                // unchanged.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                    ToastUtils.show(context, context.getResources().getString(R.string.default_error));
                    // 设置按钮启用
                    ((Button) view).setClickable(true);
                    // 发送验证码失败取消loading
                    loadingDialog.dismiss();
                }

                // The dialog is dismissed before any parsing, so it closes even when decoding
                // throws.
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responses) {
                    // 发送验证码之后要取消loading
                    loadingDialog.dismiss();
                    // The regist flag is set true before decoding, so if a later step throws,
                    // restoreButton in the catch blocks clears it again.
                    try {
                        // 请求发送验证码成功后
                        PreferenceUtils.saveBoolean(context, "regist", true);
                        // Decoding chain: bytes read as UTF-8, passed through
                        // ResponseDecoder.decode, parsed as JSON, des_data taken and decrypted
                        // with signKeyPrimary. A failure at any step lands in the catch blocks
                        // below.
                        String result = ResponseDecoder.decode(new String(responses, "UTF-8"));// 返回结果
                        JSONObject jsonObject = new JSONObject(result);
                        String desData = jsonObject.getString("des_data");
                        String json = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                        AppLog.logVerbose("sendsms,url=" + AppConfig2.sendSmsPath, json);
                        // The TypeToken keeps the generic type BaseModel<String>, so Gson reads
                        // the data field as the String used for the token.
                        java.lang.reflect.Type typeToken = new TypeToken<BaseModel<String>>() {
                        }.getType();
                        BaseModel model = new Gson().fromJson(json, typeToken);
                        // isSuccess decides the outcome. On success the countdown thread starts
                        // and the token goes to the callback; otherwise the server message is
                        // shown and the button is re-enabled.
                        if (model.isSuccess()) {
                            // 发送成功，并且开启子线程进行统计
                            new Thread() {
                                @Override
                                public void run() {
                                    // Starting from 60, the loop runs sixty times: decrement, post
                                    // 193, sleep one second. The post carrying 0 comes about 59
                                    // seconds after the first one.
                                    while (countdown > 0) {
                                        countdown--;
                                        handler.sendEmptyMessage(193);
                                        try {
                                            // An interrupt only prints the stack trace; the loop
                                            // keeps counting.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    this.interrupt();
                                    // Setting 60 here is what lets the next call pass the
                                    // countdown == 60 check.
                                    countdown = 60;// 当线程结束，将其倒数值更改为初始值
                                }
                            }.start();

                            // 当消息发送成功后，令牌才能使用
                            token = (String) model.getData();
                            // Runs right after the thread starts, and only on success, with the
                            // String data from the reply.
                            callback.onTokenReceived(token);

                        } else {
                            // The server rejected the request: the flag is cleared and its msg is
                            // shown. The countdown stays at 60, so the user can retry at once.
                            PreferenceUtils.saveBoolean(context, "regist", false);
                            ToastUtils.show(context, model.getMsg());
                            // 设置按钮启用
                            ((Button) view).setClickable(true);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // Any decoding or parsing failure clears the flag and re-enables the
                        // button without starting a countdown.
                        restoreButton(context, view);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    }
                }

            });
        }
        // 校验手机号，有误则提示
        else if (!PhoneUtils.isMobileNo(phone)) {
            // Reached when the length or countdown test failed and PhoneUtils rejects the number's
            // format.
            ToastUtils.show(context, context.getResources().getString(R.string.mobile_no_checked));
            // 设置按钮启用
            ((Button) view).setClickable(true);
        }
        // 倒计时未结束，不能重复发送
        else if (countdown != 60) {
            // Example: with countdown at 42 the toast reads 43s followed by the wait text.
            ToastUtils.show(context, (countdown + 1) + "s" + "后再次发送");
            // The callback gets the literal string 552 instead of a token, so callers must tell it
            // apart from a real token.
            callback.onTokenReceived("552");
        }
    }

    /**
     * 支付时发送短信验证码
     */
    @SuppressLint("HandlerLeak")
    public synchronized void sendRongbaoCode(View view, Context context, String phone, String orderNo, String uId) {
        // 初始化按钮发送
        countdown = 60;
        // 设置按钮不可用
        ((Button) view).setClickable(false);
        // Unlike sendSmsCode, this method sets countdown to 60 before testing it. It reports the
        // result only through the button and toasts, with no callback.
        loadingDialog = new LoadingDialog(context);
        // Same redraw logic as in sendSmsCode, driven by message 193 from the countdown thread.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 193) {
                    if (countdown > 0) {
                        ((Button) view).setClickable(false);
                        ((Button) view).setBackgroundResource(R.drawable.code_bg);
                        ((Button) view).setText(countdown + "秒后重发");
                        ((Button) view).setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        PreferenceUtils.saveBoolean(context, "regist", false);
                        ((Button) view).setBackgroundResource(R.drawable.bg_corner_cancel);
                        ((Button) view).setText("发送验证码");
                        ((Button) view).setClickable(true);
                        ((Button) view).setTextColor(context.getResources().getColor(R.color.color_hei_8));
                    }
                }
            }
        };
        if ((phone.length() == 11) && (countdown == 60)) {
            Map<String, Object> map = new HashMap<>();
            // The request carries only order_no and u_id; phone is used only for the length and
            // format checks.
            map.put("order_no", orderNo);
            map.put("u_id", uId);
            loadingDialog.show();

            AppLog.logVerbose("rongbao,order-info", "order_no=" + orderNo + ",u_id=" + uId);
            // Posts to AppConfig2.reapalSmsPath; sendRongbaoUidCode differs only in using
            // lqReapalSmsPath and the key uid.
            ApiClient.postMapParams(AppConfig2.reapalSmsPath, map, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                    ToastUtils.show(context, context.getResources().getString(R.string.default_error));
                    // 设置按钮启用
                    ((Button) view).setClickable(true);
                    // 发送验证码失败取消loading
                    loadingDialog.dismiss();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responses) {
                    // 发送验证码之后要取消loading
                    loadingDialog.dismiss();
                    try {
                        // Same pattern as sendSmsCode: the flag is set true first and cleared
                        // again by the rejection branch or by restoreButton.
                        PreferenceUtils.saveBoolean(context, "regist", true);
                        // 请求发送验证码成功后
                        String result = ResponseDecoder.decode(new String(responses, "UTF-8"));// 返回结果
                        JSONObject jsonObject = new JSONObject(result);
                        String desData = jsonObject.getString("des_data");
                        String json = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                        AppLog.logVerbose("rongbao,url=" + AppConfig2.reapalSmsPath, json);
                        // The decrypted text is read with JSONObject rather than Gson, and success
                        // means an integer code field equal to 1000.
                        JSONObject decodeObject = new JSONObject(json);
                        if (decodeObject.getInt("code") == 1000) {

                            // 发送成功，并且开启子线程进行统计
                            new Thread() {
                                @Override
                                public void run() {
                                    // Same 60-step countdown as in sendSmsCode, ending with
                                    // countdown back at 60.
                                    while (countdown > 0) {
                                        countdown--;
                                        handler.sendEmptyMessage(193);
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    this.interrupt();
                                    countdown = 60;// 当线程结束，将其倒数值更改为初始值
                                }
                            }.start();
                        } else {
                            PreferenceUtils.saveBoolean(context, "regist", false);
                            // The toast shows the msg field of the decrypted reply.
                            ToastUtils.show(context, decodeObject.getString("msg"));
                            // 设置按钮启用
                            ((Button) view).setClickable(true);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // Decoding or parsing failure: restoreButton clears the flag and
                        // re-enables the button, and no countdown starts.
                        restoreButton(context, view);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    }
                }

            });
        }
        // 校验手机号，有误则提示
        else if (!PhoneUtils.isMobileNo(phone)) {
            ToastUtils.show(context, context.getResources().getString(R.string.mobile_no_checked));
            // 设置按钮启用
            ((Button) view).setClickable(true);
        }
        // 倒计时未结束，不能重复发送
        else if (countdown != 60) {
            // This method has no callback, so a running countdown is reported only by this toast.
            ToastUtils.show(context, (countdown + 1) + "s" + "后再次发送");
        }
    }

    /**
     * 支付时发送短信验证码
     */
    @SuppressLint("HandlerLeak")
    public synchronized void sendRongbaoUidCode(View view, Context context, String phone, String orderNo, String uid) {
        // 初始化按钮发送
        countdown = 60;
        // 设置按钮不可用
        ((Button) view).setClickable(false);
        // Same steps as sendRongbaoCode: countdown reset, button disabled, new dialog, then the
        // checks below.
        loadingDialog = new LoadingDialog(context);
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 193) {
                    if (countdown > 0) {
                        ((Button) view).setClickable(false);
                        ((Button) view).setBackgroundResource(R.drawable.code_bg);
                        ((Button) view).setText(countdown + "秒后重发");
                        ((Button) view).setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        PreferenceUtils.saveBoolean(context, "regist", false);
                        ((Button) view).setBackgroundResource(R.drawable.bg_corner_cancel);
                        ((Button) view).setText("发送验证码");
                        ((Button) view).setClickable(true);
                        ((Button) view).setTextColor(context.getResources().getColor(R.color.color_hei_8));
                    }
                }
            }
        };
        if ((phone.length() == 11) && (countdown == 60)) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_no", orderNo);
            // This endpoint takes the user id under the key uid, while sendRongbaoCode sends u_id.
            map.put("uid", uid);
            loadingDialog.show();

            AppLog.logVerbose("rongbao,order-info", "order_no=" + orderNo + ",u_id=" + uid);
            // Posts to AppConfig2.lqReapalSmsPath; the reply is decoded and decrypted the same way
            // as in the other two methods.
            ApiClient.postMapParams(AppConfig2.lqReapalSmsPath, map, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                    ToastUtils.show(context, context.getResources().getString(R.string.default_error));
                    // 设置按钮启用
                    ((Button) view).setClickable(true);
                    // 发送验证码失败取消loading
                    loadingDialog.dismiss();


                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responses) {
                    // 发送验证码之后要取消loading
                    loadingDialog.dismiss();
                    try {
                        PreferenceUtils.saveBoolean(context, "regist", true);
                        // 请求发送验证码成功后
                        String result = ResponseDecoder.decode(new String(responses, "UTF-8"));// 返回结果
                        JSONObject jsonObject = new JSONObject(result);
                        String desData = jsonObject.getString("des_data");
                        String json = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                        AppLog.logVerbose("rongbao,url=" + AppConfig2.lqReapalSmsPath, json);
                        JSONObject decodeObject = new JSONObject(json);
                        // As in sendRongbaoCode, an integer code of 1000 starts the countdown; any
                        // other code shows msg and re-enables the button.
                        if (decodeObject.getInt("code") == 1000) {

                            // 发送成功，并且开启子线程进行统计
                            new Thread() {
                                @Override
                                public void run() {
                                    // Decrements once a second and posts 193 each time until
                                    // countdown reaches 0, then resets it to 60.
                                    while (countdown > 0) {
                                        countdown--;
                                        handler.sendEmptyMessage(193);
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    this.interrupt();
                                    countdown = 60;// 当线程结束，将其倒数值更改为初始值
                                }
                            }.start();
                        } else {
                            PreferenceUtils.saveBoolean(context, "regist", false);
                            ToastUtils.show(context, decodeObject.getString("msg"));
                            // 设置按钮启用
                            ((Button) view).setClickable(true);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreButton(context, view);
                    }
                }

            });
        }
        // 校验手机号，有误则提示
        else if (!PhoneUtils.isMobileNo(phone)) {
            ToastUtils.show(context, context.getResources().getString(R.string.mobile_no_checked));
            // 设置按钮启用
            ((Button) view).setClickable(true);
        }
        // 倒计时未结束，不能重复发送
        else if (countdown != 60) {
            ToastUtils.show(context, (countdown + 1) + "s" + "后再次发送");
        }
    }

    /**
     * Clears the regist flag and re-enables the button. Text, colour and background are left as
     * they are, because no countdown has changed them on these paths.
     */
    private static void restoreButton(Context context, View view) {
        PreferenceUtils.saveBoolean(context, "regist", false);
        ((Button) view).setClickable(true);
    }

    /**
     * Receives the token from a successful sendSmsCode reply, or the string 552 when a countdown
     * is still running; the two payment-code methods never call it.
     */
    public interface CodeCallback {
        void onTokenReceived(String token);
    }
}
