/*
 * Static logging helpers that pass messages to android.util.Log only when the compile-time
 * DEBUG_ENABLED flag is true, so with the flag false each log method returns without output.
 * showToast is the one method that always shows something. logLongMessage splits a long string
 * into chunks and sends each through logVerbose, so the same flag gates it.
 */
package com.core.carp.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppLog
{
    /**
     * DEBUG_ENABLED variable: used for turn on and turn of log in one step.
     * If DEBUG_ENABLED is false, no message showed.
     */
    private static final boolean DEBUG_ENABLED = false;

    public static void showToast(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void logInfo(String tag, String msg)
    {
        if (DEBUG_ENABLED)
        {
            Log.e(tag, msg);
        }
    }

    /**
     * The body is empty, so the message is dropped whatever DEBUG_ENABLED holds.
     */
    public static void logMessage(String msg)
    {
    }

    public static void logDebug(String tag, String msg)
    {
        if (DEBUG_ENABLED)
        {
            Log.d(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg)
    {
        if (DEBUG_ENABLED)
        {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg)
    {
        if (DEBUG_ENABLED)
        {
            Log.d(tag, msg);

        }
    }

    public static void logVerbose(String tag, String msg)
    {
        if (DEBUG_ENABLED)
        {
            Log.v(tag, msg);
        }
    }
    /**
     * Recursively emits msg in chunks of len characters. For example, a 25-character message with
     * len 10 logs characters 0–9 and recurses on the 15-character rest. That call logs the next
     * 10, then logs the last 5 directly because 5 is not greater than 10. A null msg throws on
     * length().
     */
    public static void logLongMessage(String msg, int len)
    {
        if (msg.length() > len)
        {
            logVerbose( "", "" + msg.substring(0, len));
            if (msg.length() - len > len)
            {
                logLongMessage(msg.substring(len, msg.length()), len);
            }
            else
            {
                logVerbose("", "" + msg.substring(len, msg.length()));
            }
        }
        else
        {
            logVerbose("", "" + msg);
        }
    }
}
