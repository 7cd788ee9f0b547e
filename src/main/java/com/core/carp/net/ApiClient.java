/*
 * Sends API requests through one shared AsyncHttpClient that has a persistent cookie store, a
 * 15-second timeout and a retry policy. Each of the four request methods first adds the app key,
 * device type, app version and a fresh timestamp. postEncrypted and postMapParams put those fields
 * and the caller's map into one JSON object, encrypt its text with DesUtil under the primary sign
 * key, and send only the ciphertext with a fixed extdata field. postRequest and postWithLog
 * instead add the fields directly to the caller's RequestParams. buildUrl joins the base URL and
 * the action path for all four, and hexDigest turns a string's digest into uppercase hex.
 */
package com.core.carp.net;

import android.text.TextUtils;

import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.TimestampUtil;
import com.lorrimex.stocks.LorriMexApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

  private static final String BASE_URL = AppConfig2.apiUrl;
  static final int TIMEOUT_MS = 15000;
  /**
   * Set when the class loads, because getClient's null check builds the client only on the first
   * call. The cookie store reads LorriMexApp.getInstance(), so the application object must exist
   * before ApiClient is first touched.
   */
  static AsyncHttpClient client = getClient();

  static AsyncHttpClient getClient() {
    if (client == null) {
      client = new AsyncHttpClient();

      PersistentCookieStore myCookieStore = new PersistentCookieStore(LorriMexApp.getInstance());
      client.setCookieStore(myCookieStore);

      client.setTimeout(TIMEOUT_MS);
      client.setMaxConnections(15);
      // Retries a failed request up to three times with TIMEOUT_MS between attempts, so one call
      // can take several timeout periods before the handler sees the failure.
      client.setMaxRetriesAndTimeout(3, TIMEOUT_MS);
    }
    return client;
  }

  /**
   * Sends the encrypted payload as a GET query with lydesData and extdata. Keys are cast to
   * String. A non-String key throws ClassCastException, which the generic catch swallows, so the
   * handler is never called and nothing is sent.
   */
  public static void postEncrypted(String actionUrl, Map<Object, Object> map,
      AsyncHttpResponseHandler handler) {
    RequestParams params = new RequestParams();
    JSONObject paramsJson = new JSONObject();
    try {
      paramsJson.put(AppConfig2.paramAppKey, AppConfig2.appKey);
      paramsJson.put(AppConfig2.paramDeviceType, AppConfig2.deviceType);
      paramsJson.put(AppConfig2.paramAppVersion, AppConfig2.appVersionCode);
      paramsJson.put(AppConfig2.paramTms, new TimestampUtil().getTimestamp());

      for (Object key : map.keySet()) {
        // temp is used only for the log line, and the JSON receives the map's original value.
        if (map.get(key) instanceof String) {
          String temp = (String) map.get(key);
          if (TextUtils.isEmpty(temp)) {
            temp = "";
          }
          AppLog.logVerbose("key-value", key + ":" + temp);
        }
        // Map entries go in after the common fields, so a key equal to one of AppConfig2's
        // parameter names overwrites that field. org.json's put removes the key when the value is
        // null, so null entries are dropped rather than stored.
        paramsJson.put((String) key, map.get(key));
      }
      // The whole JSON text is encrypted, so the server has to decrypt with the same
      // signKeyPrimary. If encryption throws, the catch below prints the error and the request is
      // not sent.
      String mdata = DesUtil.encrypt(paramsJson.toString(),
          AppConfig2.signKeyPrimary);
      params.put("lydesData", mdata);
      params.put("extdata", "anidok");
      // The timeout is set on the shared client, so it affects every request that client makes,
      // not just this one.
      client.setTimeout(TIMEOUT_MS);
      client.get(buildUrl(actionUrl), params, handler);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The caller's params are changed in place. Reusing the same RequestParams for another call
   * carries these entries along, and that call overwrites them with a new timestamp.
   */
  public static void postRequest(String actionUrl, RequestParams params,
      AsyncHttpResponseHandler handler) {
    params.put(AppConfig2.paramAppKey, AppConfig2.appKey);
    params.put(AppConfig2.paramDeviceType, AppConfig2.deviceType);
    params.put(AppConfig2.paramAppVersion, AppConfig2.appVersionCode);
    params.put(AppConfig2.paramTms, new TimestampUtil().getTimestamp());
    params.put("extdata", "anidok");
    client.setTimeout(TIMEOUT_MS);
    client.post(buildUrl(actionUrl), params, handler);
  }

  /**
   * Works like postEncrypted but sends a POST. Every value is cast to String, so a non-String
   * value throws ClassCastException; the catch absorbs it and nothing is sent. Null or empty
   * values are stored as an empty string, so unlike postEncrypted the key stays in the JSON.
   */
  public static void postMapParams(String actionUrl, Map map,
      AsyncHttpResponseHandler handler) {
    RequestParams params = new RequestParams();

    JSONObject paramsJson = new JSONObject();
    try {
      paramsJson.put(AppConfig2.paramAppKey, AppConfig2.appKey);
      paramsJson.put(AppConfig2.paramDeviceType, AppConfig2.deviceType);
      paramsJson.put(AppConfig2.paramAppVersion, AppConfig2.appVersionCode);
      paramsJson.put(AppConfig2.paramTms, new TimestampUtil().getTimestamp());

      for (Object key : map.keySet()) {

        String temp = (String) map.get(key);
        if (TextUtils.isEmpty(temp)) {
          temp = "";
        }
        AppLog.logVerbose("key-value", key + ":" + temp);
        paramsJson.put((String) key, temp);
      }
      String mdata = DesUtil.encrypt(paramsJson.toString(),
          AppConfig2.signKeyPrimary);
      params.put("lydesData", mdata);
      params.put("extdata", "anidok");
      client.setTimeout(TIMEOUT_MS);
      client.post(buildUrl(actionUrl), params, handler);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void postWithLog(String actionUrl, RequestParams params,
      AsyncHttpResponseHandler handler) {
    // Logs the params as the caller passed them, before the common fields are added. Unlike
    // postRequest, no extdata entry is added.
    AppLog.logVerbose("params", "params=" + params.toString());
    params.put(AppConfig2.paramAppKey, AppConfig2.appKey);
    params.put(AppConfig2.paramDeviceType, AppConfig2.deviceType);
    params.put(AppConfig2.paramAppVersion, AppConfig2.appVersionCode);
    params.put(AppConfig2.paramTms, new TimestampUtil().getTimestamp());
    client.setTimeout(TIMEOUT_MS);
    client.post(buildUrl(actionUrl), params, handler);
  }

  /**
   * Plain concatenation with no separator, so any slash between the base URL and the path must
   * come from one of the two strings.
   */
  private static String buildUrl(String path) {
    AppLog.logVerbose("", BASE_URL + path);
    return BASE_URL + path;
  }

  /**
   * Hashes the bytes of s in the platform default charset and writes each digest byte as two
   * uppercase hex digits, high nibble first. Any exception is printed and null is returned.
   */
  public static final String hexDigest(String s) {
    char[] hexDigits = {'0', '1', '2', '3',
        '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'};
    try {
      byte[] buffer = s.getBytes();
      MessageDigest mdTemp = MessageDigest.getInstance("");
      mdTemp.update(buffer);
      byte[] md = mdTemp.digest();
      int j = md.length;
      char str[] = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++) {
        byte byte0 = md[i];
        // The byte is promoted to int before the shift, and & 0xf keeps only the high nibble. For
        // example, byte 0xA7 (-89) gives index 10 and then 7, which produces "A7".
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
      return new String(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
