package com.lorrimex.stocks;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.core.carp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "meizu";
    public static final int VERSION_CODE = 94;
    public static final String VERSION_NAME = "5.1.1";
    public static final boolean ENABLE_STATS = false;
    public static final boolean ENABLE_PUSH = false;
    public static final String VERSION_TAG = "5_1_1";
    public static final String VERSION_SUFFIX = "5_1_1";
    public static final String SDK_VERSION = "1_0_5";
}
