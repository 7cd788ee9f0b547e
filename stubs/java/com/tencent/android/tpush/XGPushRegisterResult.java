// Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls; no push service delivers messages.
package com.tencent.android.tpush;

/**
 * The result of a registration, which never happens here.
 */
public class XGPushRegisterResult {
}
