/*
 * Runs on the UI thread. It replaces the dialog's content with the overtime layout and fills in
 * the error code and message. It then starts a DelayedOvertimeTask thread, which posts a
 * DismissOvertimeTask two seconds later.
 */
package com.geetest.gt3unbindsdk.Bind;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.gt3unbindsdk.Gt3GeetestTestMsg;
import com.geetest.sdk.R;

class ShowOvertimeTask implements Runnable {
    final GtDialog dialog;
    final String errorCode;
    final String errorMessage;

    ShowOvertimeTask(GtDialog dialog, String errorCode, String errorMessage) {
        this.dialog = dialog;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        dialog.setContentView(R.layout.gt3_overtime_progressdialog);
        dialog.overtimeView = (View) dialog.findViewById(R.id.gt3_ot_view3);
        dialog.overtimeLayout = (RelativeLayout) dialog.findViewById(R.id.gt3_ot_llll);
        dialog.errorCodeText = (TextView) dialog.findViewById(R.id.tv_test_geetest_cord);
        dialog.errorMessageText = (TextView) dialog.findViewById(R.id.gt3_ot_tv1);
        // Letters are removed from the code before it is shown, but the check below uses the raw
        // code. So "202" gets the overtime message, while "e202" shows errorMessage.
        dialog.errorCodeText.setText(errorCode.replaceAll("[a-zA-Z]", ""));

        // timeout codes show the generic overtime message
        if ("202".equals(errorCode) || "204".equals(errorCode)) {

            dialog.errorMessageText.setText("" + new Gt3GeetestTestMsg().getOvertime());
        } else {
            dialog.errorMessageText.setText("" + errorMessage);
        }
        // Whether the branding is shown follows the same DisplayPolicy check as the waiting and
        // success layouts.
        DisplayPolicy displayPolicy = new DisplayPolicy();
        Boolean isShow = displayPolicy.isVisible();
        if (isShow) {

            dialog.overtimeLayout.setVisibility(View.VISIBLE);
            dialog.overtimeView.setVisibility(View.VISIBLE);
        } else {

            dialog.overtimeLayout.setVisibility(View.INVISIBLE);
            dialog.overtimeView.setVisibility(View.INVISIBLE);
        }
        // With no host Activity, no delayed task is started, so the overtime layout stays until
        // something else replaces it.
        Activity activity = (Activity) dialog.hostContext;
        if (activity == null)
            return;
        new Thread(new DelayedOvertimeTask(this)).start();
    }
}
