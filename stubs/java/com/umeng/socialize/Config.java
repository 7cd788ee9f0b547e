// Stand-in for the Umeng share SDK (served, but this API's SDK calls its vendor's servers): only the members this app calls.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
