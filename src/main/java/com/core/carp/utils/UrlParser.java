/*
 * Splits the part of a URL after the first '?' on '&' into a map of decoded names and values.
 */
package com.core.carp.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {

    /** The query parameters of a URL, decoded; empty when it has none. */
    public static Map<String, String> parse(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null || url.indexOf('?') < 0) {
            return params;
        }
        String query = url.substring(url.indexOf('?') + 1);
        // A repeated name keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 requires a non-empty name. For example, "a=1&b" gives a→"1" and b→"", and
            // "=x" is dropped. Only the first '=' splits, so "k=a=b" maps k to "a=b".
            if (eq > 0) {
                params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            } else if (pair.length() > 0) {
                params.put(Uri.decode(pair), "");
            }
        }
        return params;
    }
}
