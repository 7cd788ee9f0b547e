package com.jakewharton.rxbinding2.b;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item of an AdapterView became selected.
 */
public final class AdapterViewItemSelectionEvent extends AdapterViewSelectionEvent {

    private final View selectedView;
    private final int position;
    private final long id;

    private AdapterViewItemSelectionEvent(AdapterView<?> view, View selectedView, int position, long id) {
        super(view);
        this.selectedView = selectedView;
        this.position = position;
        this.id = id;
    }

    public static AdapterViewSelectionEvent create(AdapterView<?> view, View selectedView, int position, long id) {
        return new AdapterViewItemSelectionEvent(view, selectedView, position, id);
    }
}
