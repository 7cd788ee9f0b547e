/*
 * Binds Activity to whichever Activity the given fragment is attached to at the moment
 * provideActivity runs; the fragment is kept only for that lookup.
 */
package com.by.discount.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.by.discount.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @FragmentScope
    @Provides
    public Activity provideActivity() {
        // Looked up lazily, so the Activity must be requested after the fragment is attached,
        // since getActivity() returns null before then.
        return this.fragment.getActivity();
    }
}
