// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk;

/**
 * Texts shown by the captcha dialog.
 */
public class Gt3GeetestTestMsg {

    public String getOvertime() {
        return "请求超时，请稍后重试";
    }
}
