/*
 * Forwards to HttpClient. createParams returns a new empty map to fill, and both request overloads
 * send the parameters as a form POST, so replies reach the observer as HttpClient delivers them.
 */
package com.lorrimex.stocks.http;

import android.support.v4.util.Pair;

import com.core.carp.net.HttpObserver;

import java.util.Map;

/**
 * The deposit screens' name for HttpClient's form POST.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static Map<String, String> createParams() {
        return HttpClient.createParams();
    }

    @SafeVarargs
    public static void request(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        HttpClient.request(path, observer, params);
    }

    public static void request(String path, HttpObserver<?> observer, Map<String, ?> params) {
        HttpClient.request(path, observer, params);
    }
}
