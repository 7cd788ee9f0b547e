package com.by.discount.http;

/**
 * A server answer whose code is not the success code; carries that code and the server's msg.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
