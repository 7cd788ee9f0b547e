/*
 * Contract for the app's local Realm storage. Lookups return lists or single objects of a given
 * model class, and writes save one object or delete all or only matching rows of a class, with
 * fields named by string.
 */
package com.by.discount.model.db;

import android.support.annotation.NonNull;

import io.realm.RealmModel;
import io.realm.Sort;

import java.util.List;

public interface DbOperations {
    List<? extends RealmModel> findAllSorted(@NonNull Class<? extends RealmModel> entity, String fieldName,
                                     Sort sortOrder);

    List<? extends RealmModel> findAllFiltered(@NonNull Class<? extends RealmModel> entity, @NonNull String queryField,
                                       @NonNull String values, Sort sortOrder);

    void saveObject(RealmModel object);

    void deleteAll(Class<? extends RealmModel> entity);

    /**
     * Takes the value as Object so that one method can match fields of different types.
     */
    void deleteWhere(Class<? extends RealmModel> entity, String fieldName, Object value);

    /**
     * Method to obtain single items synchronously based on single equals condition
     */
    RealmModel findFirst(Class<? extends RealmModel> entity, @NonNull String fieldName, @NonNull String values);
}
