// Stand-in for the Umeng share SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
