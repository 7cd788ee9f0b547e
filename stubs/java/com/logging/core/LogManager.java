// Stand-in for com.logging.core (an unidentified logging library, not served by any registry): only the members this app calls.
package com.logging.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends each log line to every adapter added.
 */
public class LogManager {
    private static final List<DefaultLogAdapter> ADAPTERS = new ArrayList<>();

    public static synchronized void addAdapter(DefaultLogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    public static synchronized void log(int priority, String tag, String message) {
        for (DefaultLogAdapter adapter : ADAPTERS) {
            adapter.log(priority, tag, message);
        }
    }
}
