package com.core.carp;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric the X5 SDK's download thread outlives a test and can deadlock the next test's
 * start (it holds its config lock while a preferences commit waits for a reset looper). Tests have
 * no X5 core to download: the init reports, as on a phone without one, that the system web view is used.
 */
@Implements(QbSdk.class)
public class SandboxX5Shadow {

    @Implementation
    protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
