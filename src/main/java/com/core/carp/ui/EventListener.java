package com.core.carp.ui;

/**
 * Receives a finished measurement as display strings, or an error message instead.
 */
public interface EventListener {
    /**
     * Called with the result values.
     * @param code The result code.
     * @param heartRate The heart rate value.
     * @param oxygen The blood oxygen value.
     * @param temperature The temperature value.
     * @param respiratory The respiratory rate value.
     * @param rotationalSpeed The rotational speed value.
     */
    void onResult(int code, String heartRate,String oxygen,String temperature,String respiratory,String rotationalSpeed);

    /**
     * Error callback.
     * @param error
     */
    void onError(String error);
}
