package com.by.discount.model.db;

import android.support.annotation.af;
import android.text.TextUtils;

import com.by.discount.util.DeviceUtils;
import com.lorrimex.stocks.LorriMexApp;

import io.realm.Sort;
import io.realm.ac;
import io.realm.ag;
import io.realm.ai;
import io.realm.al;
import io.realm.am;
import io.realm.u;
import io.realm.z;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Each operation opens its own instance from the shared configuration and closes it before
 * returning.
 */
public class RealmHelper implements DbOperations {

    private static final String DB_NAME = "myRealm.realm";
    private ac realmConfiguration;

    @Inject
    RealmHelper() {
        LorriMexApp context = LorriMexApp.getInstance();
        z.a(context);
        int versionCode = DeviceUtils.getVersionCode(context);
        // The configuration is built once per helper and reused by every open below.
        realmConfiguration = new ac.a_2().a(DB_NAME)
                .a(versionCode).e();
    }

    private z openRealm() {
        return z.c(realmConfiguration);
    }


    @Override
    public List<? extends ai> findAllSorted(@af Class<? extends ai> entity, String fieldName, Sort sortOrder) {
        z realm = openRealm();
        List<? extends ai> realmResults;
        am results = realm.b(entity).h();

        // A null or empty field name leaves the results unsorted.
        if (!TextUtils.isEmpty(fieldName)) {
            results = ((u) results).a(fieldName, sortOrder);
        }
        // The returned list is taken before close() runs on the instance.
        realmResults = realm.c(results);
        realm.close();
        return realmResults;
    }

    @Override
    public List<? extends ai> findAllFiltered(@af Class<? extends ai> entity,
                                              @af String queryField, @af String values, Sort sortOrder) {
        List<? extends ai> realmResults;
        z realm = openRealm();
        am results = realm.b(entity).a(queryField, values).h();
        // Results are sorted by the same field they were filtered on.
        if (!TextUtils.isEmpty(queryField)) {
            results = ((u) results).a(queryField, sortOrder);
        }
        realmResults = realm.c(results);
        realm.close();
        return realmResults;
    }

    @Override
    public void deleteAll(Class<? extends ai> entity) {
        z realm = openRealm();
        realm.h();
        realm.c(entity);
        realm.i();
        realm.close();
    }

    @Override
    public void deleteWhere(final Class<? extends ai> entity,
                            final String fieldName, final Object value) {
        z realm = openRealm();
        realm.a(new z.c() {
            @Override
            public void a(@af z realm) {
                am results = null;
                // Only String, Integer, Double, Float, Long and Date values are matched; any other
                // type, including null, deletes nothing.
                if (value instanceof String) {
                    results = realm.b(entity).a(fieldName, (String) value).h();
                } else if (value instanceof Integer) {
                    results = realm.b(entity).a(fieldName, (Integer) value).h();
                } else if (value instanceof Double) {
                    results = realm.b(entity).a(fieldName, (Double) value).h();
                } else if (value instanceof Float) {
                    results = realm.b(entity).a(fieldName, (Float) value).h();
                } else if (value instanceof Long) {
                    results = realm.b(entity).a(fieldName, (Long) value).h();
                } else if (value instanceof Date) {
                    results = realm.b(entity).a(fieldName, (Date) value).h();
                }
                if (results != null) {
                    results.h();
                }
            }
        });
        realm.close();
    }

    @Override
    public void saveObject(ai object) {
        z realm = openRealm();
        realm.h();
        realm.b(object);
        realm.i();
        realm.close();
    }

    @Override
    public ai findFirst(Class<? extends ai> entity, @af String fieldName, @af String values) {
        z realm = openRealm();
        ag realmResults;
        al result = realm.b(entity).a(fieldName, values);
        // With no match the method returns null without reading the first element.
        realmResults = result.g() == 0 ? null : (ag) result.j();
        ai object = null;
        if (realmResults != null) {
            object = (ai) realm.e(realmResults);
        }
        realm.close();
        return object;
    }
}
