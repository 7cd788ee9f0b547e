// Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls; no push service delivers messages.
package com.tencent.android.tpush;

/**
 * A pass-through push message.
 */
public class XGPushTextMessage extends PushContent {

    XGPushTextMessage(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
