/*
 * Declares the application-wide singleton bindings. These are the app object passed in at startup
 * and the data repository built from remote, local and preference sources. It also holds three
 * bindings that expose concrete implementations under their interface types.
 */
package com.by.discount.di.module;

import com.by.discount.http.ApiService;
import com.by.discount.http.ApiServiceImpl;
import com.by.discount.model.DataRepository;
import com.by.discount.model.db.DbOperations;
import com.by.discount.model.db.RealmHelper;
import com.by.discount.prefs.ImplPreferencesHelper;
import com.by.discount.prefs.PreferencesHelper;
import com.lorrimex.stocks.LorriMexApp;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final LorriMexApp app;

    public AppModule(LorriMexApp app) {
        this.app = app;
    }

    @Provides
    @Singleton
    LorriMexApp provideApp() {
        return app;
    }

    @Provides
    @Singleton
    DataRepository provideModel(ApiService remoteDataSource,
                                DbOperations localStore,
                                PreferencesHelper preferencesHelper) {
        return new DataRepository(remoteDataSource, localStore, preferencesHelper);
    }

    /**
     * Returns its argument unchanged, binding ApiService to ApiServiceImpl; the same pattern maps
     * DbOperations to RealmHelper and PreferencesHelper to ImplPreferencesHelper below.
     */
    @Provides
    @Singleton
    ApiService provideRemoteDataSource(ApiServiceImpl apiService) {
        return apiService;
    }

    @Provides
    @Singleton
    DbOperations provideLocalStore(RealmHelper appDatabase) {
        return appDatabase;
    }

    @Provides
    @Singleton
    PreferencesHelper providePreferences(ImplPreferencesHelper appPreferences) {
        return appPreferences;
    }
}
