/*
 * Supplies the Activity passed in at construction as an activity-scoped binding; the reference is
 * stored as given, null included, and returned unchanged.
 */
package com.by.discount.di.module;

import android.app.Activity;

import com.by.discount.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public Activity provideActivity() {
        return activity;
    }
}
