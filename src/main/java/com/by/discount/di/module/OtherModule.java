/*
 * Dagger module that holds the app instance and provides a singleton QbSdk pre-init callback under
 * the name X5Callback, for whichever code starts the X5 engine.
 */
package com.by.discount.di.module;

import com.lorrimex.stocks.util.Logger;
import com.lorrimex.stocks.LorriMexApp;
import com.tencent.smtt.sdk.QbSdk;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the X5 web engine's start-up callback, which only logs how the start went.
 */
@Module
public class OtherModule {

    private final LorriMexApp app;

    public OtherModule(LorriMexApp app) {
        this.app = app;
    }

    @Provides
    @Singleton
    @Named("X5Callback")
    QbSdk.PreInitCallback provideX5Callback() {
        return new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.debug("x5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean success) {
                // The flag says whether view init succeeded; it is logged and nothing else acts on
                // it.
                Logger.debug("x5 view init finished: " + success);
            }
        };
    }
}
