// Stand-in for com.logging.core (an unidentified logging library, not served by any registry): only the members this app calls.
package com.logging.core;

/**
 * Would send each log line to the adapters added; the app logs nothing through it, so they are
 * not kept.
 */
public class LogManager {

    public static void addAdapter(DefaultLogAdapter adapter) {
    }
}
