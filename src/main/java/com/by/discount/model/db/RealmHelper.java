/*
 * Implements the storage contract on one Realm file whose schema version follows the app's version
 * code. Every method opens its own Realm from the shared configuration, runs one query or write,
 * and closes it again. Reads are therefore returned as detached copies that stay usable after the
 * close.
 */
package com.by.discount.model.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.by.discount.util.DeviceUtils;
import com.lorrimex.stocks.LorriMexApp;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class RealmHelper implements DbOperations {

    private static final String DB_NAME = "myRealm.realm";
    /**
     * Built once in the constructor and reused by every openRealm call, so all methods use the
     * same file and schema version.
     */
    private RealmConfiguration realmConfiguration;

    @Inject
    RealmHelper() {
        LorriMexApp context = LorriMexApp.getInstance();
        // Realm has to be initialised with a context before a configuration is built or an
        // instance is opened.
        Realm.init(context);
        // A release with version code 12 declares schema version 12, so a higher version code also
        // raises the schema version.
        int versionCode = DeviceUtils.getVersionCode(context);
        realmConfiguration = new RealmConfiguration.Builder().name(DB_NAME)
                .schemaVersion(versionCode).build();
    }

    private Realm openRealm() {
        return Realm.getInstance(realmConfiguration);
    }


    @Override
    public List<? extends RealmModel> findAllSorted(@NonNull Class<? extends RealmModel> entity, String fieldName, Sort sortOrder) {
        Realm realm = openRealm();
        List<? extends RealmModel> realmResults;
        RealmResults results = realm.where(entity).findAll();

        if (!TextUtils.isEmpty(fieldName)) {
            // Sorting applies only when a field name is given; a null or empty name keeps the
            // query's own order.
            results = ((OrderedRealmCollection) results).sort(fieldName, sortOrder);
        }
        // Managed results become invalid once the Realm closes, so they are copied out first.
        realmResults = realm.copyFromRealm(results);
        realm.close();
        return realmResults;
    }

    @Override
    public List<? extends RealmModel> findAllFiltered(@NonNull Class<? extends RealmModel> entity,
                                              @NonNull String queryField, @NonNull String values, Sort sortOrder) {
        List<? extends RealmModel> realmResults;
        Realm realm = openRealm();
        // Filters on exact string equality and then sorts by that same field; an empty queryField
        // skips the sort.
        RealmResults results = realm.where(entity).equalTo(queryField, values).findAll();
        if (!TextUtils.isEmpty(queryField)) {
            results = ((OrderedRealmCollection) results).sort(queryField, sortOrder);
        }
        realmResults = realm.copyFromRealm(results);
        realm.close();
        return realmResults;
    }

    @Override
    public void deleteAll(Class<? extends RealmModel> entity) {
        Realm realm = openRealm();
        realm.beginTransaction();
        realm.delete(entity);
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void deleteWhere(final Class<? extends RealmModel> entity,
                            final String fieldName, final Object value) {
        Realm realm = openRealm();
        // executeTransaction commits when execute returns and cancels the write if it throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                RealmResults results = null;
                // The branch picks the equalTo overload for the runtime type: 5 runs an Integer
                // query and 5L a Long one. Any other type, or null, leaves results null, so
                // nothing is deleted.
                if (value instanceof String) {
                    results = realm.where(entity).equalTo(fieldName, (String) value).findAll();
                } else if (value instanceof Integer) {
                    results = realm.where(entity).equalTo(fieldName, (Integer) value).findAll();
                } else if (value instanceof Double) {
                    results = realm.where(entity).equalTo(fieldName, (Double) value).findAll();
                } else if (value instanceof Float) {
                    results = realm.where(entity).equalTo(fieldName, (Float) value).findAll();
                } else if (value instanceof Long) {
                    results = realm.where(entity).equalTo(fieldName, (Long) value).findAll();
                } else if (value instanceof Date) {
                    results = realm.where(entity).equalTo(fieldName, (Date) value).findAll();
                }
                if (results != null) {
                    results.deleteAllFromRealm();
                }
            }
        });
        realm.close();
    }

    @Override
    public void saveObject(RealmModel object) {
        Realm realm = openRealm();
        // The finally block closes the Realm even when the copy or the commit throws.
        try {
            realm.beginTransaction();
            realm.copyToRealm(object);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    @Override
    public RealmModel findFirst(Class<? extends RealmModel> entity, @NonNull String fieldName, @NonNull String values) {
        Realm realm = openRealm();
        RealmObject realmResults;
        RealmQuery result = realm.where(entity).equalTo(fieldName, values);
        // Counting first lets a missing match return null; a match is copied out so that it
        // outlives the close.
        realmResults = result.count() == 0 ? null : (RealmObject) result.findFirst();
        RealmModel object = null;
        if (realmResults != null) {
            object = (RealmModel) realm.copyFromRealm(realmResults);
        }
        realm.close();
        return object;
    }
}
