// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * Load statistics of a captcha session: "1" loaded, "0" failed.
 */
public class GeetestStatisticsBean {
    private String loadResult;

    public void setLoadResult(String loadResult) {
        this.loadResult = loadResult;
    }

    public String getLoadResult() {
        return loadResult;
    }
}
