package com.jakewharton.rxbinding2.b;

import android.widget.AdapterView;

/**
 * An AdapterView has no selected item.
 */
public final class AdapterViewNothingSelectionEvent extends AdapterViewSelectionEvent {

    private AdapterViewNothingSelectionEvent(AdapterView<?> view) {
        super(view);
    }

    public static AdapterViewSelectionEvent create(AdapterView<?> view) {
        return new AdapterViewNothingSelectionEvent(view);
    }
}
