package com.by.discount.model.db;

import io.realm.af;
import io.realm.h;

/**
 * Migration that leaves the schema unchanged.
 */
public class NoOpMigration implements af {
    /**
     * Both version numbers are ignored; no stored data is rewritten.
     */
    @Override
    public void a(h realm, long oldVersion, long newVersion) {

    }
}
