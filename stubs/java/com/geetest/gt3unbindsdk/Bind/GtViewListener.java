// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * Closes the dialog when the success animation has played.
 */
class GtViewListener implements GT3View.GtListener {
    private final GtDialog dialog;

    GtViewListener(GtDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished() {
        dialog.dismiss();
    }
}
