package com.by.discount.model.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration that leaves the schema unchanged.
 */
public class NoOpMigration implements RealmMigration {
    /**
     * Both version numbers are ignored; no stored data is rewritten.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    }
}
