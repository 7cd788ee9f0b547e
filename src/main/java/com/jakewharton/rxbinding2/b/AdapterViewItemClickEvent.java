package com.jakewharton.rxbinding2.b;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item of an AdapterView was clicked.
 */
public final class AdapterViewItemClickEvent {

    private final AdapterView<?> view;
    private final View clickedView;
    private final int position;
    private final long id;

    private AdapterViewItemClickEvent(AdapterView<?> view, View clickedView, int position, long id) {
        this.view = view;
        this.clickedView = clickedView;
        this.position = position;
        this.id = id;
    }

    public static AdapterViewItemClickEvent create(AdapterView<?> view, View clickedView, int position, long id) {
        return new AdapterViewItemClickEvent(view, clickedView, position, id);
    }
}
