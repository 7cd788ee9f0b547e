package com.core.carp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import model.PayOrder;

/**
 * LianLian payment orders: the JSON handed to the payment service, the sign content (the
 * non-empty fields except sign, sorted by name, as "k=v&k=v") and the result the service returns.
 */
public class PaySignUtil {

    public static String toJsonString(PayOrder order) {
        return new Gson().toJson(order);
    }

    /** The order as JSON for payWithProduct; the order already carries the server's sign. */
    public static String sign(PayOrder order) {
        return toJsonString(order);
    }

    public static String buildSignContent(PayOrder order) {
        JsonObject json = new Gson().toJsonTree(order).getAsJsonObject();
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String value = entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString();
            if (!"sign".equals(entry.getKey()) && value.length() > 0) {
                sorted.put(entry.getKey(), value);
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }

    public static String buildSignString(PayOrder order) {
        return buildSignContent(order);
    }

    public static String toSignContent(PayOrder order) {
        return buildSignContent(order);
    }

    public static String toOrderString(PayOrder order) {
        return buildSignContent(order);
    }

    /** The payment service's JSON answer; empty when it cannot be read. */
    public static JSONObject parseJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static JSONObject parseResult(String text) {
        return parseJson(text);
    }

    public static void log(String tag, String message) {
        AppLog.logDebug(tag, message);
    }
}
