// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * Whether the dialog shows its branded wait, success and error panels: always, here.
 */
public class DisplayPolicy {
    public Boolean isVisible() {
        return Boolean.TRUE;
    }
}
