/*
 * Shows an alert from any context by starting a bare activity that builds an AlertDialog in
 * onCreate and finishes once the dialog is dismissed. The type and message travel as intent
 * extras. For type 1, an empty message falls back to a built-in text and the dialog gets a login
 * button and a cancel button. Any other type shows the message with a single confirm button.
 */
package com.by.discount.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.core.carp.login.LoginNewActivity;
import com.lorrimex.stocks.LorriMexApp;

/**
 * A notice shown over whatever screen is open, started from anywhere. Type 1: the account was
 * signed in on another device, with the way back to the login screen.
 */
public class DialogActivity extends Activity {

    /**
     * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed.
     */
    public static void show(int type, String msg) {
        Context context = LorriMexApp.getInstance();
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("msg", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra reads as 0 and takes the plain branch.
        int type = getIntent().getIntExtra("type", 0);
        String msg = getIntent().getStringExtra("msg");
        // Not cancelable, so back and taps outside do nothing; only a button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        if (type == 1) {
            builder.setMessage(TextUtils.isEmpty(msg) ? "您的账号已在其他设备登录，请重新登录" : msg)
                    .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog dismisses itself after a button click, so this activity
                            // also finishes as the login screen opens.
                            LoginNewActivity.launch(DialogActivity.this);
                        }
                    })
                    .setNegativeButton("取消", null);
        } else {
            builder.setMessage(msg).setPositiveButton("确定", null);
        }
        AlertDialog dialog = builder.create();
        // Finishing on dismiss, whichever button closed the dialog, keeps the empty activity from
        // staying behind it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
