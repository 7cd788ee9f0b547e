package com.lorrimex.stocks.http;

/**
 * The server's reply: {"code":1000,"msg":"","data":...,"extra":""}. code 1000 is success.
 */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
    public String extra;
    public int resultState;
}
