package com.lorrimex.stocks.db;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

import java.util.List;

/**
 * The stock area's Realm. Each call opens its own instance and closes it before returning, except
 * getRealm, whose caller closes it.
 */
public class DbHelper {

    private static RealmConfiguration configuration;

    public static void initRealm(Context context, String name, int version) {
        Realm.init(context);
        configuration = new RealmConfiguration.Builder()
                .name(name)
                .schemaVersion(version)
                .build();
    }

    public static Realm getRealm() {
        return Realm.getInstance(configuration);
    }

    /**
     * Replaces a stored object with the same primary key.
     */
    public static void save(RealmModel object) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(object);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Detached copies, sorted ascending by fieldName.
     */
    public static List<? extends RealmModel> findAllSorted(Class<? extends RealmModel> entity, String fieldName) {
        Realm realm = getRealm();
        List<? extends RealmModel> results = realm.copyFromRealm(realm.where(entity).findAll().sort(fieldName));
        realm.close();
        return results;
    }

    public static void deleteAll(Class<? extends RealmModel> entity) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.delete(entity);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Deletes the objects whose fieldName equals value.
     */
    public static void updateField(Class<? extends RealmModel> entity, String fieldName, String value) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.where(entity).equalTo(fieldName, value).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
