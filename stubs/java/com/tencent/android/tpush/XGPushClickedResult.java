// Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls; no push service delivers messages.
package com.tencent.android.tpush;

/**
 * A notification the user tapped.
 */
public class XGPushClickedResult extends PushContent {

    XGPushClickedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
