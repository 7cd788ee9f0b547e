// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

import com.geetest.gt3unbindsdk.GT3GtWebView;

/**
 * Reports a page that timed out as error 202 and one that failed to load as 204.
 */
class GtWebViewListener implements GT3GtWebView.GtListener {
    private final GtDialog dialog;

    GtWebViewListener(GtDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeout() {
        if (dialog.gtListener != null) {
            dialog.gtListener.onReady("202", false);
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        if (dialog.gtListener != null) {
            dialog.gtListener.onReady("204", false);
        }
    }
}
