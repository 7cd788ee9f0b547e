package com.lorrimex.stocks.http;

/**
 * Callback for JSON replies, parsed with Gson into T.
 */
public abstract class JsonCallback<T> extends ResponseCallback<T> {
}
