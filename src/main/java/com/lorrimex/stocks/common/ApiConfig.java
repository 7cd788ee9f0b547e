package com.lorrimex.stocks.common;

/**
 * Server address and third-party keys.
 */
public final class ApiConfig {

    public static final String BASE_URL = "http://api.site-two.example/";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private ApiConfig() {
    }
}
