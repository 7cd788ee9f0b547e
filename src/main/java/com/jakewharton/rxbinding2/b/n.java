/*
 * Turns an AdapterView's item-selection callbacks into a stream of selection events. Each
 * subscription installs a listener that forwards selected and nothing-selected events to its
 * observer until it is disposed. getInitialValue builds an event from the view's current
 * selection, and a() returns the same result. The view keeps only one selection listener, so a
 * later subscription replaces an earlier one.
 */
package com.jakewharton.rxbinding2.b;

import android.view.View;
import android.widget.AdapterView;

import com.jakewharton.rxbinding2.internal.Preconditions;
import com.jakewharton.rxbinding2.widget.AdapterViewItemSelectionEvent;
import com.jakewharton.rxbinding2.widget.AdapterViewNothingSelectionEvent;
import com.jakewharton.rxbinding2.widget.AdapterViewSelectionEvent;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class n extends com.jakewharton.rxbinding2.InitialValueObservable<AdapterViewSelectionEvent> {
    private final AdapterView<?> a;

    n(AdapterView<?> view) {
        this.a = view;
    }

    protected void subscribeListener(Observer<? super AdapterViewSelectionEvent> observer) {
        // checkMainThread returns false when called off the main thread, and then no listener is
        // installed.
        if (Preconditions.checkMainThread(observer)) {
            a_2 listener = new a_2(this.a, observer);
            this.a.setOnItemSelectedListener(listener);
            observer.onSubscribe(listener);
        }
    }

    protected AdapterViewSelectionEvent a() {
        return getInitialValue();
    }

    protected AdapterViewSelectionEvent getInitialValue() {
        int position = this.a.getSelectedItemPosition();
        // -1 is AdapterView.INVALID_POSITION, meaning no item is selected. In that case a
        // nothing-selected event is returned rather than one with a null view and an invalid id.
        if (position == -1) {
            return AdapterViewNothingSelectionEvent.create(this.a);
        }
        return AdapterViewItemSelectionEvent.create(this.a, this.a.getSelectedView(), position, this.a.getSelectedItemId());
    }

    /**
     * Serves as both the listener and the observer's disposable. MainThreadDisposable runs
     * onDispose on the main thread, so the view's listener is cleared there.
     */
    static final class a_2 extends MainThreadDisposable implements AdapterView.OnItemSelectedListener {
        private final AdapterView<?> a;
        private final Observer<? super AdapterViewSelectionEvent> b;

        a_2(AdapterView<?> view, Observer<? super AdapterViewSelectionEvent> o) {
            this.a = view;
            this.b = o;
        }

        protected void onDispose() {
            this.a.setOnItemSelectedListener(null);
        }

        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Callbacks can still arrive after dispose and before the listener is cleared, and
            // this check keeps them from reaching the observer.
            if (!isDisposed()) {
                this.b.onNext(AdapterViewItemSelectionEvent.create(adapterView, view, position, id));
            }
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
            if (!isDisposed()) {
                this.b.onNext(AdapterViewNothingSelectionEvent.create(adapterView));
            }
        }
    }
}
