/*
 * Passes GtDialog events on to the owning GT3GeetestUtilsBind's listener. When the page is ready
 * or fails to load, it records a load result in the statistics bean and sends the statistics JSON.
 * A successful result goes either straight to the listener or to a new GtAppValidateTask. A failed
 * result shakes the dialog, and a close is reported with code 1. Each listener call is skipped
 * when that listener is null.
 */
package com.geetest.gt3unbindsdk.Bind;

import android.os.SystemClock;
import android.util.Log;

class GeetestBindListener implements GtDialog.GtDialogListener {
    final GT3GeetestUtilsBind bind;
    /**
     * Holds the times of the last five clicks, with the oldest at index 0.
     */
    long[] clickTimes;

    GeetestBindListener(GT3GeetestUtilsBind bind) {
        this.bind = bind;
        this.clickTimes = new long[5];
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onReady(String error, Boolean flag) {
        Log.i("Timessss", "" + flag);
        // The flag is true only from gtReady. It is false from gt3Error or from a page load
        // failure, and then error holds the code.
        if (flag) {
            if (bind.gtListener != null) {
                bind.geetestStatisticsbean.setLoadResult("1");


                bind.gtListener.gt3DialogReady();
                bind.gtListener.gt3GeetestStatisticsJson(bind.getGeetestStatisticsJson(""));
            }
        } else {
            if (bind.gtListener != null) {
                bind.dialog.showError("网络不给力", error);
                bind.geetestStatisticsbean.setLoadResult("0");
                bind.gtListener.gt3DialogOnError(error);
                bind.gtListener.gt3GeetestStatisticsJson(bind.getGeetestStatisticsJson(error));
            }

        }
    }

    @Override
    public void onResult(boolean success, String result) {


        if (success) {
            if (bind.gtListener != null) {
                // When the listener asks for custom handling, it gets the success flag and the raw
                // result, and no validation task is started. Otherwise the result is validated by
                // a GtAppValidateTask.
                if (bind.gtListener.gt3SetIsCustom()) {
                    bind.gtListener.gt3GetDialogResult(success, result);
                } else {

                    bind.gtListener.gt3GetDialogResult(result);
                    bind.mGtAppValidateTask = bind.new GtAppValidateTask();
                    bind.mGtAppValidateTask.execute(result);
                }
            }
        } else {
            if (bind.dialog != null) {
                bind.dialog.shake();
            }

        }

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onShakeRequested() {

    }

    @Override
    public void onUserActivity() {
        // keeps the times of the latest clicks, newest last
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        long firstClick = clickTimes[0];
        SystemClock.uptimeMillis();
    }

    @Override
    public void onClose() {

        if (bind.gtListener != null) {
            bind.gtListener.gt3CloseDialog(1);
        }

    }

}
