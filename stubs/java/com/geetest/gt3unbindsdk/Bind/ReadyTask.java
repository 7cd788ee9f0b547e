// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * The page is ready, on the UI thread: the wait view gives way to the captcha page.
 */
class ReadyTask implements Runnable {
    private final GtDialog dialog;

    ReadyTask(GtDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.loading = false;
        dialog.setContentView(dialog.webView);
        dialog.resizeWebView();
    }
}
