package com.jakewharton.rxbinding2.b;

import android.view.View;
import android.widget.AdapterView;

import com.jakewharton.rxbinding2.internal.c;

import io.reactivex.a.b_2;
import io.reactivex.ac;

final class n extends com.jakewharton.rxbinding2.a_2<m> {
    private final AdapterView<?> a;

    /**
     * Keeps the view that the selection listener is installed on at subscribe time.
     */
    n(AdapterView<?> view) {
        this.a = view;
    }

    protected void b(ac<? super m> observer) {
        if (c.a(observer)) {
            a_2 listener = new a_2(this.a, observer);
            // Replaces any item-selected listener already on the view, so only the latest
            // subscriber receives events.
            this.a.setOnItemSelectedListener(listener);
            observer.onSubscribe(listener);
        }
    }

    protected m a() {
        return c();
    }

    protected m c() {
        int position = this.a.getSelectedItemPosition();
        // -1 is AdapterView.INVALID_POSITION, meaning nothing is selected.
        if (position == -1) {
            return l.a(this.a);
        }
        return j.a(this.a, this.a.getSelectedView(), position, this.a.getSelectedItemId());
    }

    static final class a_2 extends b_2 implements AdapterView.OnItemSelectedListener {
        private final AdapterView<?> a;
        private final ac<? super m> b;

        a_2(AdapterView<?> view, ac<? super m> o) {
            this.a = view;
            this.b = o;
        }

        /**
         * Clears the listener installed at subscription.
         */
        protected void a() {
            this.a.setOnItemSelectedListener(null);
        }

        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Once disposed, callbacks that still arrive are dropped instead of reaching the
            // observer.
            if (!isDisposed()) {
                this.b.onNext(j.a(adapterView, view, position, id));
            }
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
            if (!isDisposed()) {
                this.b.onNext(l.a(adapterView));
            }
        }
    }
}
