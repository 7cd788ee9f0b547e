package com.lorrimex.stocks.common;

import okhttp3.HttpUrl;

/**
 * Server address and third-party keys. The system property carp.backend (for example
 * http://127.0.0.1:8090) points every server address the app names at that one server.
 */
public final class ApiConfig {

    private static final String BACKEND = System.getProperty("carp.backend");

    public static final String BASE_URL = url("http://api.site-two.example/");

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private ApiConfig() {
    }

    /** The address, moved to the carp.backend server when that property is set. */
    public static String url(String address) {
        return BACKEND == null ? address : address.replaceFirst("^https?://[^/#]+", BACKEND.replaceAll("/+$", ""));
    }

    /** The host name, or the carp.backend server's host when that property is set. */
    public static String host(String host) {
        return BACKEND == null ? host : HttpUrl.parse(BACKEND).host();
    }
}
