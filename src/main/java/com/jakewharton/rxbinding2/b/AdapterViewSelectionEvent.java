package com.jakewharton.rxbinding2.b;

import android.widget.AdapterView;

/**
 * A change of an AdapterView's selection.
 */
public abstract class AdapterViewSelectionEvent {

    private final AdapterView<?> view;

    AdapterViewSelectionEvent(AdapterView<?> view) {
        this.view = view;
    }
}
