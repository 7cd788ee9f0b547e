// Stand-in for the Xiaomi push SDK (not served by any registry): only the members this app calls; no push service delivers messages.
package com.xiaomi.mipush.sdk;

/**
 * The result of a push command such as registration.
 */
public class MiPushCommandMessage {
}
