// Stand-in for Umeng analytics (served, but this API's SDK calls its vendor's servers): only the members this app calls; nothing is recorded.
package com.umeng.analytics.social;

/**
 * The old share service type; the app only declares a field of it.
 */
public interface UMSocialService {
}
