/*
 * Runs on a background thread: it waits two seconds after the error layout is shown, then posts a
 * DismissOvertimeTask to the host Activity's UI thread. It does nothing if the dialog's host
 * context is already null.
 */
package com.geetest.gt3unbindsdk.Bind;

import android.app.Activity;

class DelayedOvertimeTask implements Runnable {
    final ShowOvertimeTask showTask;

    DelayedOvertimeTask(ShowOvertimeTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        try {
            Activity activity = (Activity) showTask.dialog.hostContext;
            if (activity == null)
                return;
            Thread.sleep(2000L);
            ((Activity) showTask.dialog.hostContext).runOnUiThread(new DismissOvertimeTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
