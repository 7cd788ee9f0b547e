// Stand-in for the Umeng share SDK (served, but this API's SDK calls its vendor's servers): only the members this app calls.
package com.umeng.socialize;

/**
 * The app keys registered for each platform. They would go to the platforms' share clients; as
 * none is installed here (see ShareAction), they are not kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
