/*
 * Sends analytics events through MobclickAgent, each carrying a common set of device and user
 * parameters. The static fields cache these values: each one is filled from DeviceInfo only while
 * it is null or empty, then reused by later calls. As a result, time holds the timestamp of the
 * first report, not of each event. Every send builds a fresh map from the cache and then adds the
 * caller's own keys.
 */
package com.by.discount.device;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {
    /**
     * These are shared mutable statics. A null or empty value triggers a new lookup on the next
     * getCommonParams call.
     */
    public static String uuid, phone, time, ip, deviceModel, deviceOs;

    public static HashMap<String, String> getCommonParams() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = new DeviceInfo().getImei();
        }
        if (TextUtils.isEmpty(phone)) {
            phone = new DeviceInfo().getPhoneNumber();
        }
        if (TextUtils.isEmpty(time)) {
            time = new DeviceInfo().getTimestamp();
        }
        if (TextUtils.isEmpty(ip)) {
            // A failed lookup, whether an empty string with no connection or null from the
            // interface scan, is retried on the next call.
            ip = new DeviceInfo().getIpAddress2();
        }
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = new DeviceInfo().getDeviceModel();
        }
        if (TextUtils.isEmpty(deviceOs)) {
            deviceOs = new DeviceInfo().getOsVersion();
        }

        // A new map is built on each call, so keys that callers add never reach the cached fields.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uuid", uuid);
        hashMap.put("phone", phone);
        hashMap.put("time", time);
        hashMap.put("ip", ip);
        hashMap.put("device_model", deviceModel);
        hashMap.put("device_os", deviceOs);

        return hashMap;
    }

    public static void sendEvent(Context c, String label, String type) {
        HashMap<String, String> paramsMap = getCommonParams();
        // The label is used both as the event id and as an extra key, with type as its value. It
        // overwrites a common key if the names match.
        paramsMap.put(label, type);
        MobclickAgent.onEvent(c, label,  paramsMap);
    }
    public static void sendEvent(Context c, String event, Pair<String, String>... ext) {
        HashMap<String, String> paramsMap = getCommonParams();
        // Later pairs override earlier ones and any common parameter with the same key.
        if(ext != null){
            for (Pair<String, String> m : ext) {
                paramsMap.put(m.first, m.second);
            }
        }
        MobclickAgent.onEvent(c, event,  paramsMap);
    }
    public static void sendEventValue(Context c, String event, int value, Pair<String, String>... ext) {
        HashMap<String, String> paramsMap = getCommonParams();
        if(ext != null){
            for (Pair<String, String> m : ext) {
                paramsMap.put(m.first, m.second);
            }
        }
        // The int is passed as the event's numeric value alongside the parameter map.
        MobclickAgent.onEventValue(c, event, paramsMap, value);
    }

}
