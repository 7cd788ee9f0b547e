// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * What the host app hears of a captcha session.
 */
public interface GT3GeetestBindListener {
    void gt3DialogReady();

    void gt3GeetestStatisticsJson(String json);

    void gt3DialogOnError(String error);

    /**
     * True when the host validates the result itself.
     */
    boolean gt3SetIsCustom();

    void gt3GetDialogResult(boolean success, String result);

    void gt3GetDialogResult(String result);

    void gt3CloseDialog(int num);
}
