package com.by.discount.model.db;

import android.support.annotation.af;

import io.realm.Sort;
import io.realm.ai;

import java.util.List;

/**
 * Persistence operations keyed by entity class, with field names and match values passed as
 * strings.
 */
public interface DbOperations {
    List<? extends ai> findAllSorted(@af Class<? extends ai> entity, String fieldName,
                                     Sort sortOrder);

    List<? extends ai> findAllFiltered(@af Class<? extends ai> entity, @af String queryField,
                                       @af String values, Sort sortOrder);

    void saveObject(ai object);

    void deleteAll(Class<? extends ai> entity);

    void deleteWhere(Class<? extends ai> entity, String fieldName, Object value);

    /**
     * Method to obtain single items synchronously based on single equals condition
     */
    ai findFirst(Class<? extends ai> entity, @af String fieldName, @af String values);
}
