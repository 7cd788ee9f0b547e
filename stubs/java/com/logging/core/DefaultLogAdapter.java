// Stand-in for com.logging.core (an unidentified logging library, not served by any registry): only the members this app calls.
package com.logging.core;

/**
 * The adapter that writes to the Android log.
 */
public class DefaultLogAdapter {
}
