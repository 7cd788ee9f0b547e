// Stand-in for com.logging.core (an unidentified logging library, not served by any registry): only the members this app calls.
package com.logging.core;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class DefaultLogAdapter {

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
