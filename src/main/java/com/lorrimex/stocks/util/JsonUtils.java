/*
 * Wraps a single static Gson created in the static initializer, so the null checks in each method
 * always find it set. Type tokens carry the generic type to Gson: fromJsonList builds a List of
 * clazz at run time, while parseJsonArray parses the array itself and converts it element by
 * element with its own Gson.
 */
package com.lorrimex.stocks.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private JsonUtils() {
    }

    /**
     * 解析成json文档
     */
    public static String toJson(Object src) {
        return (gson != null ? gson.toJson(src) : null);
    }

    /**
     * json串转成实体对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return (gson != null ? gson.fromJson(json, clazz) : null);
    }

    /**
     * json串转成list对象
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // TypeToken.getParameterized keeps clazz as the element type, so elements come back as
        // clazz instances rather than maps.
        return gson != null ? gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, clazz)
                .getType()) : null;
    }

    public static <T> List<T> parseJsonArray(String jsonString, Class<T> beanClass) {

        Gson gson = new Gson();

        List<T> beanList = new ArrayList<T>();
        // getAsJsonArray throws IllegalStateException when the parsed text is not an array, for
        // example an object.
        JsonArray jsonArr = new JsonParser().parse(jsonString).getAsJsonArray();

        for (JsonElement j : jsonArr) {
            beanList.add(gson.fromJson(j, beanClass));
        }
        return beanList;
    }

    /**
     * json串转成list<map>对象
     */
    public static <T> List<Map<String, T>> fromJsonListOfMaps(String jsonString) {
        return gson != null ? gson.<List<Map<String, T>>>fromJson(jsonString, new TypeToken<List<Map<String, T>>>() {
        }.getType()) : null;
    }
    /**
     * json串转成map的
     */
    public static <T> Map<String, T> fromJsonMap(String jsonString) {
        return gson != null ? gson.<Map<String, T>>fromJson(jsonString, new TypeToken<Map<String, T>>() {
        }.getType()) : null;
    }
}
