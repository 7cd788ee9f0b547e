/*
 * Provides an app-wide event bus. Each post wraps an int code and optional data and pushes it
 * through one serialized publish processor. Listeners receive items by class through toObservable
 * or subscribe, or as code and data on the main thread through register. Only subscribers attached
 * at the moment of posting see an event, because nothing is replayed, and each subscription lasts
 * until its Disposable is passed to unregister.
 */
package com.by.discount.component;

import com.by.discount.util.RxSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RxBus {
    private final io.reactivex.processors.FlowableProcessor<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from any thread without breaking the processor's
        // one-at-a-time delivery.
        bus = PublishProcessor.create().toSerialized();
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void post(int eventCode) {
        // The data is null for code-only events.
        postWithData(eventCode, null);
    }

    public void postWithData(int eventCode, Object data) {
        bus.onNext(new Event(eventCode, data));
    }

    /**
     * The holder class is initialized on the first getInstance call, which gives a lazy singleton
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public <T> io.reactivex.Flowable<T> toObservable(Class<T> eventType) {
        // ofType passes on only items that are instances of the given class; everything posted
        // here is wrapped in Event.
        return bus.ofType(eventType);
    }

    public <T> io.reactivex.disposables.Disposable subscribe(Class<T> eventType, Consumer<T> action) {
        // RxSchedulers.applySchedulers decides the threads for subscription and delivery.
        return bus.ofType(eventType).compose(RxSchedulers.<T>applySchedulers()).subscribe(action);
    }

    public io.reactivex.disposables.Disposable register(@NonNull EventListener listener) {
        // Events are delivered on the Android main thread; because no error consumer is given, an
        // exception from onEvent ends this subscription.
        return toObservable(Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        postEvent((Event) o);
                    }

                    public void postEvent(Event bus) throws Exception {
                        listener.onEvent(bus.code, bus.data);
                    }
                });
    }

    public void unregister(io.reactivex.disposables.Disposable disposable) {
        // Null and already disposed handles are ignored, so unregister can safely be called more
        // than once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface EventListener {
        void onEvent(int eventCode, Object data);
    }

    private static class Event {
        Event(int code, Object data) {
            this.code = code;
            this.data = data;
        }

        private int code;
        private Object data;
    }

    /**
     * To unified management
     */
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface EventCode {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 38;
        int CODE_4 = 39;
        int CODE_5 = 58;
        int CODE_6 = 59;
        int CODE_7 = 60;
        int CODE_8 = 61;
        int CODE_9 = 62;
        int CODE_10 = 5;
        int CODE_11 = 6;
        int CODE_12 = 7;
        int CODE_13 = 8;
    }
}
