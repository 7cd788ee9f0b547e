/*
 * Holds a private tag string and a request code of 100, neither readable from outside.
 */
package com.core.carp;

public class PushConstants {
    private static final String TAG = "MyPushIntentService";
    private static int requestCode = 100;

    public PushConstants() {
    }


}
