/*
 * Exercises both request layers under Robolectric. HttpClient.request is paired with a
 * FailureProbe observer for three cases: a lost session, an unknown path and an unreachable host.
 * The older ApiClient stack is checked with payloads DES-encrypted under
 * AppConfig2.signKeyPrimary. The probe's code stays 0 until onFailure runs, so each request is
 * awaited by polling for a nonzero code.
 */
package com.core.carp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.ResponseDecoder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/** The request envelope both HTTP stacks rest on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpProtocolTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /** Records the code a request fails with. */
    private static class FailureProbe extends HttpObserver<JSONObject> {
        /**
         * Zero means no failure has arrived yet; the tests poll on this field.
         */
        int code;

        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onFailure(int c, String msg) {
            code = c;
            // Calling super keeps HttpObserver's own failure handling in place, so the effects
            // asserted after the code arrives still happen.
            super.onFailure(c, msg);
        }
    }

    @Test
    public void notLoggedInRelaunchesMainLoggedOutAndShowsTheMessage() {
        AppTestSupport.login("13800000000", "abc123456");
        // the session cookie is lost, as with a session that ended on the server
        HttpClient.clear(RuntimeEnvironment.getApplication());
        final FailureProbe probe = new FailureProbe();
        HttpClient.request("Account/AccountData", probe);
        AppTestSupport.waitFor(() -> probe.code != 0);
        // 1044 marks the missing session. After it the app is logged out, MainActivity is started
        // with is_single_sign_on set, and a non-empty toast is shown.
        assertEquals(1044, probe.code);
        assertFalse(CommonUtils.isLoggedIn());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_single_sign_on", false));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void otherCodesAndNetworkErrorsReachOnFailure() {
        final FailureProbe probe = new FailureProbe();
        // An unknown path is answered with 1001, and the backend's message reaches the toast as it
        // stands.
        HttpClient.request("Nothing/here", probe);
        AppTestSupport.waitFor(() -> probe.code != 0);
        assertEquals(1001, probe.code);
        assertEquals("unknown path Nothing/here", ShadowToast.getTextOfLatestToast());

        final FailureProbe offline = new FailureProbe();
        // Nothing listens on port 1 of the loopback host here, so the failure arrives as
        // CODE_NETWORK_ERROR with the generic network toast.
        HttpClient.request("http://127.0.0.1:1/User/loginIn", offline);
        AppTestSupport.waitFor(() -> offline.code != 0);
        assertEquals(HttpObserver.CODE_NETWORK_ERROR, offline.code);
        assertEquals("网络请求出现异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderStackSendsAndReadsDesPayloads() throws Exception {
        String plain = "{\"tel\":\"13800000000\",\"name\":\"张三\"}";
        // The round trip must hide the plain text, so the phone number must not appear in the
        // cipher text, and decrypting must give back the exact original string.
        String cipher = DesUtil.encrypt(plain, AppConfig2.signKeyPrimary);
        assertFalse(cipher.contains("13800000000"));
        assertEquals(plain, DesUtil.decrypt(cipher, AppConfig2.signKeyPrimary));

        final String[] body = new String[1];
        // An empty parameter map still goes through the encrypted envelope. Both callbacks set
        // body so the wait ends either way; a failure then surfaces as a JSON parse error below.
        ApiClient.postMapParams(AppConfig2.dayPrizePath, new HashMap<String, String>(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                body[0] = new String(bytes);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
                body[0] = "failed " + error;
            }
        });
        AppTestSupport.waitFor(() -> body[0] != null);
        // The reply is unwrapped twice: ResponseDecoder.decode yields the outer JSON, and its
        // des_data field decrypts with the same key to the inner reply. That inner reply must
        // carry code 1000 and an array as data.
        JSONObject outer = new JSONObject(ResponseDecoder.decode(body[0]));
        JSONObject reply = new JSONObject(DesUtil.decrypt(outer.getString("des_data"), AppConfig2.signKeyPrimary));
        assertEquals(1000, reply.getInt("code"));
        assertTrue(reply.get("data") instanceof JSONArray);
    }
}
