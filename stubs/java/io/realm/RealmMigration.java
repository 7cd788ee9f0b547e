// Stand-in for Realm Java (the runtime is not served by any registry): only the members this app calls.
package io.realm;

/**
 * Called when a Realm is opened with a higher schema version than it was stored with.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
