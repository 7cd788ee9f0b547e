/*
 * Drives a 60-second resend countdown on an SMS code button through one lazily created shared
 * instance. startCountdown disables the button. When the number has 11 characters and no run is
 * active, it starts a background thread that lowers the static countdown once a second and posts a
 * tick to a Handler, which redraws the button from the current value. A countdown below 60 marks a
 * run in progress, and the thread restores 60 when it finishes.
 */
package com.core.carp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.core.carp.R;

public class SmsCountdown {
    private static SmsCountdown instance = null;
    private static Button button;
    /**
     * Static and volatile because the worker thread writes it while the handler and later calls
     * read it. A value of 60 means idle.
     */
    public static volatile int countdown = 60;
    private LoadingDialog dialog;
    private String phoneNumber = "";

    private SmsCountdown() {
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new SmsCountdown();
        }
    }

    public static SmsCountdown getInstance() {
        if (!(instance != null)) {
            createInstance();
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    public synchronized void startCountdown(View view, final Context context, String mobile) {
        // button is static and the handler reads it at every tick, so a call made mid-countdown
        // repoints the running display at the newly passed view.
        button = (Button) view;
        button.setClickable(false);
        dialog = new LoadingDialog(context);
        final Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0xc1) {
                    if (countdown > 0) {
                        button.setClickable(false);
                        button.setBackgroundResource(R.drawable.code_bg);
                        button.setText(countdown + "秒后重发");
                    } else {
                        button.setBackgroundResource(R.drawable.mobile_code_bg);
                        button.setText("重新发送");
                        button.setClickable(true);
                    }
                }
            }

        };

        // 60秒之内不能重新获取验证码
        if (countdown < 60)
            return;

        if (mobile.length() == 11 && countdown == 60) {
            new Thread() {
                @Override
                public void run() {
                    while (countdown > 0) {
                        Message msg = Message.obtain();
                        // The thread decrements before posting, and the handler reads countdown
                        // when it handles the tick, not when the tick is sent. The first redraw
                        // therefore shows 59, and the sixtieth shows the resend state at 0.
                        countdown--;
                        handler.sendEmptyMessage(0xc1);

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    Thread.currentThread().interrupt();
                    countdown = 60;
                }
            }.start();
        } else {
            if (mobile.length() != 11) {
                ToastUtils.show(context, "请输入11位手机号码");
                button.setClickable(true);
            } else if (countdown != 60) {
                ToastUtils.show(context, (countdown + 1) + "秒后再次发送");
            }

        }

    }

}
