package com.by.discount.http;

/**
 * The second server answers in the same {code, msg, data} envelope as the main one.
 */
public class XgConverterFactory extends YhConverterFactory {

    private XgConverterFactory() {
        super(GsonUtils.getGson());
    }

    public static XgConverterFactory create() {
        return new XgConverterFactory();
    }
}
