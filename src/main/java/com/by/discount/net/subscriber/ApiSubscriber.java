package com.by.discount.net.subscriber;

import android.text.TextUtils;

import com.by.discount.base.IView;
import com.by.discount.http.ApiException;
import com.lorrimex.stocks.util.Logger;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Subscriber for one request of a presenter; tag names the request (its path) in the log.
 * A result ends the loading state and goes to onSuccess. A failure ends it too: a server code
 * other than success goes first to onEvent, which shows the server's message, then every failure
 * goes to onError.
 */
public class ApiSubscriber<T> extends ResourceSubscriber<T> {

    private final IView mView;
    private final String tag;
    private Throwable error;

    public ApiSubscriber(IView view, String tag) {
        this.mView = view;
        this.tag = tag;
    }

    @Override
    public void onNext(T data) {
        if (mView != null) {
            mView.hideLoading();
        }
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    @Override
    public void onError(Throwable e) {
        error = e;
        if (mView != null) {
            mView.hideLoading();
        }
        if (e instanceof ApiException) {
            onEvent(((ApiException) e).getCode(), e.getMessage());
        }
        onError();
    }

    /**
     * The server answered with code event and message obj.
     */
    public void onEvent(int event, Object obj) {
        if (mView != null && obj != null && !TextUtils.isEmpty(obj.toString())) {
            mView.showToast(obj.toString());
        }
    }

    public void onError() {
        Logger.debug(tag + " failed: " + error);
    }

    @Override
    public void onComplete() {
    }
}
