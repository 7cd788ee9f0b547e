package com.jakewharton.rxbinding2.b;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.jakewharton.rxbinding2.internal.c;

import io.reactivex.a.b_2;
import io.reactivex.ac;
import io.reactivex.w;

final class o extends w<d> {
    private final AutoCompleteTextView a;

    o(AutoCompleteTextView actv) {
        this.a = actv;
    }

    protected void a(ac<? super d> observer) {
        if (c.a(observer)) {
            a_2 listener = new a_2(this.a, observer);
            observer.onSubscribe(listener);
            // onSubscribe runs first, so the observer can dispose before any click is delivered.
            this.a.setOnItemClickListener(listener);
        }
    }

    static final class a_2 extends b_2 implements AdapterView.OnItemClickListener {
        private final AutoCompleteTextView a;
        private final ac<? super d> b;

        a_2(AutoCompleteTextView view, ac<? super d> o) {
            this.a = view;
            this.b = o;
        }

        /**
         * Clears the click listener installed at subscription.
         */
        protected void a() {
            this.a.setOnItemClickListener(null);
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks that arrive after disposal are ignored.
            if (!isDisposed()) {
                this.b.onNext(d.a(parent, view, position, id));
            }
        }
    }
}
