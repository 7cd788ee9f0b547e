// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One captcha session: its dialog, the host's listener, the load statistics and the URL that
 * validates a passed captcha. Opening a session is not part of this stand-in; the app never does.
 */
public class GT3GeetestUtilsBind {
    public GT3GeetestBindListener gtListener;
    public GtDialog dialog;
    public String validateURL;
    final GeetestStatisticsBean geetestStatisticsbean = new GeetestStatisticsBean();
    GtAppValidateTask mGtAppValidateTask;

    public String getGeetestStatisticsJson(String errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("load_result", geetestStatisticsbean.getLoadResult());
            json.put("error_code", errorCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * Posts the page's result JSON to validateURL, then closes the dialog.
     */
    class GtAppValidateTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... results) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(validateURL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(results[0].getBytes("UTF-8"));
                out.close();
                int status = connection.getResponseCode();
                connection.disconnect();
                return status;
            } catch (IOException e) {
                Log.e("GT3GeetestUtilsBind", "validate failed", e);
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
