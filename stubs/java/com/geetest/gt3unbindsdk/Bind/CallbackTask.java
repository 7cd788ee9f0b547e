// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * The page's verdict, on the UI thread: code 1 is a pass, which shows the success view.
 */
class CallbackTask implements Runnable {
    private final GtDialog dialog;
    private final int code;
    private final String result;

    CallbackTask(GtDialog dialog, int code, String result) {
        this.dialog = dialog;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        if (code == 1) {
            dialog.showSuccessView();
        }
        if (dialog.gtListener != null) {
            dialog.gtListener.onResult(code == 1, result);
        }
    }
}
