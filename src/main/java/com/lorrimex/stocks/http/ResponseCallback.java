package com.lorrimex.stocks.http;

import com.core.carp.net.HttpObserver;

/**
 * HttpClient callback: onSuccess gets the reply's data as T, or as its JSON text when T is not
 * given.
 */
public abstract class ResponseCallback<T> extends HttpObserver<T> {

    /** The stocks screens' name for onSuccess. */
    public void onResponse(T data) {
    }

    @Override
    public void onSuccess(T data) {
        onResponse(data);
    }
}
