// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * The page asked to close, on the UI thread.
 */
class CloseTask implements Runnable {
    private final GtDialog dialog;

    CloseTask(GtDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
