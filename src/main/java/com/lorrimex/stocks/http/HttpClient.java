/*
 * Sends the app's API calls through one shared OkHttpClient. Every request, post and get variant
 * funnels into send, which turns the parameters into a form body or query string; upload builds a
 * multipart body instead. Both hand the Request to execute, which runs the blocking call on an io
 * thread, lets parse build the HttpResult, and delivers the result or the error to the observer on
 * the main thread. The session helpers clear, clearCache and cancelAll work on the same client's
 * cookie jar, cache and dispatcher.
 */
package com.lorrimex.stocks.http;

import android.content.Context;
import android.support.v4.util.Pair;

import com.by.discount.util.CookieUtils;
import com.core.carp.net.HttpObserver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.common.ApiConfig;
import com.lorrimex.stocks.util.AppStorage;
import com.lorrimex.stocks.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls the API under ApiConfig.BASE_URL: form-encoded POST (GET for get*), multipart for upload.
 * The reply is parsed into HttpResult on an io thread and reaches the observer on the main thread;
 * network failures arrive as IOException, bad JSON as JsonParseException or JSONException.
 */
public final class HttpClient {

    private static final Gson GSON = new Gson();
    /**
     * Built on first use by client() and then shared by every call, so all requests use one
     * connection pool, cookie jar and cache.
     */
    private static OkHttpClient client;

    private HttpClient() {
    }

    /**
     * The app's Dagger client, so this client, Retrofit and CookieUtils share one cookie jar and
     * with it the PHPSESSID session.
     */
    private static synchronized OkHttpClient client() {
        // synchronized so two threads calling at once cannot build two clients.
        if (client == null) {
            LorriMexApp app = LorriMexApp.getInstance();
            // Without an app instance a plain client is used; its default cookie jar stores no
            // cookies, so no session is kept.
            client = app != null ? app.getComponent().getOkHttpClient() : new OkHttpClient();
        }
        return client;
    }

    /**
     * Each call returns a fresh mutable map, and the aliases below do the same, so callers never
     * share a map.
     */
    public static Map<String, String> newParams() {
        return new HashMap<>();
    }

    public static Map<String, String> createParams() {
        return newParams();
    }

    public static Map<String, String> getParams() {
        return newParams();
    }

    public static Map<String, String> getBaseParams() {
        return newParams();
    }

    public static Map<String, String> baseParams() {
        return newParams();
    }

    public static Map<String, String> getCommonParams() {
        return newParams();
    }

    /**
     * This and the POST variants below differ only in name and in taking Pairs or a Map; each
     * sends a form POST through send.
     */
    @SafeVarargs
    public static void request(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        send(path, false, toMap(params), observer);
    }

    public static void request(String path, HttpObserver<?> observer, Map<String, ?> params) {
        send(path, false, params, observer);
    }

    @SafeVarargs
    public static void post(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        send(path, false, toMap(params), observer);
    }

    public static void post(String path, HttpObserver<?> observer, Map<String, ?> params) {
        send(path, false, params, observer);
    }

    @SafeVarargs
    public static void requestWithParams(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        send(path, false, toMap(params), observer);
    }

    public static void requestWithParams(String path, HttpObserver<?> observer, Map<String, ?> params) {
        send(path, false, params, observer);
    }

    /**
     * Sends an empty form, so the POST still has a body.
     */
    public static void requestWithoutParams(String path, HttpObserver<?> observer) {
        send(path, false, newParams(), observer);
    }

    public static void postParams(String path, HttpObserver<?> observer, Map<String, ?> params) {
        send(path, false, params, observer);
    }

    @SafeVarargs
    public static void postPair(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        send(path, false, toMap(params), observer);
    }

    @SafeVarargs
    public static void requestJson(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        send(path, false, toMap(params), observer);
    }

    /**
     * The get variants put the same parameters in the query string instead.
     */
    @SafeVarargs
    public static void get(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        send(path, true, toMap(params), observer);
    }

    public static void get(String path, HttpObserver<?> observer, Map<String, ?> params) {
        send(path, true, params, observer);
    }

    @SafeVarargs
    public static void getWithParam(String path, HttpObserver<?> observer, Pair<String, ?>... params) {
        send(path, true, toMap(params), observer);
    }

    /**
     * Sends the file as the multipart form field "file".
     */
    public static void upload(String path, File file, HttpObserver<?> observer) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Goes through execute, so the upload reply is parsed and delivered like any other call.
        execute(new Request.Builder().url(url(path)).post(body).build(), observer);
    }

    /**
     * Copies the session into the X5 cookie store for url, after a login made elsewhere.
     */
    public static void request(Context context, String url) {
        // Saves first, so the cookie synced into the web view store is the current session.
        refreshSession();
        CookieUtils.syncCarpSessionCookie(context, url);
    }

    /**
     * Saves the current PHPSESSID from the cookie jar for the web pages.
     */
    public static void refreshSession() {
        CookieUtils.saveCarpSessionCookie();
    }

    /**
     * Ends the session: the server's cookies are stored again as expired, which removes them.
     */
    public static void clear(Context context) {
        HttpUrl url = HttpUrl.get(ApiConfig.BASE_URL);
        CookieJar jar = client().cookieJar();
        List<Cookie> expired = new ArrayList<>();
        // Each copy keeps the stored cookie's name, path and domain form, with an empty value and
        // expiry 0, so it matches the cookie it stands in for.
        for (Cookie cookie : jar.loadForRequest(url)) {
            Cookie.Builder builder = new Cookie.Builder()
                    .name(cookie.name()).value("").path(cookie.path()).expiresAt(0);
            builder = cookie.hostOnly() ? builder.hostOnlyDomain(cookie.domain()) : builder.domain(cookie.domain());
            expired.add(builder.build());
        }
        jar.saveFromResponse(url, expired);
    }

    public static void clearCache(Context context) {
        Cache cache = client().cache();
        // A client built without a cache has nothing to evict.
        if (cache == null) {
            return;
        }
        try {
            // A failure is only logged; callers are not told.
            cache.evictAll();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public static void cancelAll() {
        // Also cancels calls already running on io threads; such a call fails with IOException,
        // which reaches its observer's onError.
        client().dispatcher().cancelAll();
    }

    /**
     * Appends one line to logs/http.log, once AppStorage has been set up.
     */
    public static void saveLog(String log) {
        if (AppStorage.getInstance() == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // true opens the file for appending; each line starts with the Date's default text.
            writer = new FileWriter(new File(AppStorage.getLogsDir(), "http.log"), true);
            writer.write(new Date() + " " + log + "\n");
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            AppStorage.closeQuietly(writer);
        }
    }

    private static String url(String path) {
        // Full addresses pass through unchanged; a path such as user/info is appended to BASE_URL.
        return path.startsWith("http") ? path : ApiConfig.BASE_URL + path;
    }

    private static Map<String, Object> toMap(Pair<String, ?>[] params) {
        // LinkedHashMap keeps the pairs in call order; a repeated key keeps its last value, and no
        // pairs give an empty map.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Pair<String, ?> pair : params) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /**
     * Null values are left out.
     */
    private static void send(String path, boolean get, Map<String, ?> params, HttpObserver<?> observer) {
        Request.Builder request = new Request.Builder();
        if (get) {
            // HttpUrl.get throws IllegalArgumentException for a malformed address, on the caller's
            // thread rather than through the observer.
            HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    // Values become text through String.valueOf, so Integer 5 is sent as 5 and
                    // Boolean true as true.
                    url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            request.url(url.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            request.url(url(path)).post(form.build());
        }
        execute(request.build(), observer);
    }

    private static void execute(final Request request, final HttpObserver<?> observer) {
        // fromCallable defers the blocking execute() until subscription, and anything the network
        // or parse throws ends as onError on the main thread.
        Observable.<Object>fromCallable(() -> parse(client().newCall(request).execute(), observer))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * data is converted only for code 1000. The observer's requestUrl, when set, names the key
     * inside data that holds the value.
     */
    private static HttpResult<Object> parse(Response response, HttpObserver<?> observer) throws Exception {
        try {
            // A non-2xx status becomes an IOException naming the code and URL, for example HTTP
            // 404 followed by the address.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url());
            }
            JsonObject root = JsonParser.parseString(response.body().string()).getAsJsonObject();
            HttpResult<Object> result = new HttpResult<>();
            result.code = root.get("code").getAsInt();
            // msg and extra go through text, so missing or JSON-null fields stay null.
            result.msg = text(root.get("msg"));
            result.extra = text(root.get("extra"));
            JsonElement resultState = root.get("resultState");
            // A missing or JSON-null resultState is stored as 0.
            result.resultState = resultState == null || resultState.isJsonNull() ? 0 : resultState.getAsInt();
            if (result.code == 1000) {
                JsonElement data = root.get("data");
                // With requestUrl "list" and data {"list":[1,2]}, only [1,2] is converted; a key
                // that is not present leaves data null.
                if (observer.requestUrl != null && data != null && data.isJsonObject()) {
                    data = data.getAsJsonObject().get(observer.requestUrl);
                }
                result.data = convert(data, observer.getResponseType());
            }
            return result;
        } finally {
            // Closes the response on every path, exceptions included, so its connection is
            // released.
            response.close();
        }
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // A string primitive loses its quotes, so "ok" gives ok and 12 gives 12; objects and
        // arrays keep their JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static Object convert(JsonElement data, Type type) throws Exception {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Types are compared by identity: String gets the raw text, the two org.json types are
        // rebuilt from the JSON text, and any other type, generic ones included, goes to Gson.
        if (type == String.class) {
            return text(data);
        }
        if (type == JSONObject.class) {
            return new JSONObject(data.toString());
        }
        if (type == JSONArray.class) {
            return new JSONArray(data.toString());
        }
        return GSON.fromJson(data, type);
    }
}
