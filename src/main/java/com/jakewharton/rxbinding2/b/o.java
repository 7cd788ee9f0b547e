/*
 * Emits an event for each item click in an AutoCompleteTextView's suggestion list. A subscription
 * made on the main thread creates a listener, hands it to the observer as its disposable, and then
 * sets it on the view. Disposing removes it by setting a null click listener. The view holds one
 * click listener, so a later subscription replaces an earlier one.
 */
package com.jakewharton.rxbinding2.b;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.jakewharton.rxbinding2.internal.Preconditions;
import com.jakewharton.rxbinding2.widget.AdapterViewItemClickEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class o extends Observable<AdapterViewItemClickEvent> {
    private final AutoCompleteTextView a;

    o(AutoCompleteTextView actv) {
        this.a = actv;
    }

    protected void subscribeActual(Observer<? super AdapterViewItemClickEvent> observer) {
        if (Preconditions.checkMainThread(observer)) {
            a_2 listener = new a_2(this.a, observer);
            // onSubscribe runs before the listener is set, so the observer already holds its
            // disposable before any click can be delivered.
            observer.onSubscribe(listener);
            this.a.setOnItemClickListener(listener);
        }
    }

    static final class a_2 extends MainThreadDisposable implements AdapterView.OnItemClickListener {
        private final AutoCompleteTextView a;
        private final Observer<? super AdapterViewItemClickEvent> b;

        a_2(AutoCompleteTextView view, Observer<? super AdapterViewItemClickEvent> o) {
            this.a = view;
            this.b = o;
        }

        protected void onDispose() {
            this.a.setOnItemClickListener(null);
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click that arrives after dispose but before the null listener takes effect is
            // dropped here.
            if (!isDisposed()) {
                this.b.onNext(AdapterViewItemClickEvent.create(parent, view, position, id));
            }
        }
    }
}
