// Stand-in for MPAndroidChart 2.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.highlight;

/**
 * A selected value. The app only clears the highlight, so nothing here selects one.
 */
public class Highlight {
}
