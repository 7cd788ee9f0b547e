/*
 * Sends Umeng analytics events through MobclickAgent.onEvent, turning the varargs key/label pairs
 * into a map. track and onEvent call trackEvent, while trackEventValue and trackEventDuration call
 * trackDuration, which adds a number to the same map.
 */
package com.core.carp.utils;

import android.content.Context;
import android.support.v4.util.Pair;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Analytics events: an event id with key/label pairs, sent to Umeng. */
public class EventTracker {

    public static void trackEvent(Context context, String eventId, Pair<String, String>... params) {
        MobclickAgent.onEvent(context, eventId, toMap(params));
    }

    public static void track(Context context, String eventId, Pair<String, String>... params) {
        trackEvent(context, eventId, params);
    }

    public static void onEvent(Context context, String eventId, Pair<String, String>... params) {
        trackEvent(context, eventId, params);
    }

    /** An event with a value, e.g. the seconds spent on a page, sent under "duration". */
    public static void trackDuration(Context context, String eventId, int value,
                                     Pair<String, String>... params) {
        Map<String, String> map = toMap(params);
        // Put after toMap, so this value replaces any caller pair also named "duration"; e.g.
        // value 30 is sent as "30".
        map.put("duration", String.valueOf(value));
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void trackEventValue(Context context, String eventId, int value,
                                       Pair<String, String>... params) {
        trackDuration(context, eventId, value, params);
    }

    public static void trackEventDuration(Context context, String eventId, int value,
                                          Pair<String, String>... params) {
        trackDuration(context, eventId, value, params);
    }

    private static Map<String, String> toMap(Pair<String, String>[] params) {
        Map<String, String> map = new HashMap<>();
        // With no pairs the array is empty and an empty map is sent. A repeated key keeps the last
        // label given.
        for (Pair<String, String> pair : params) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
