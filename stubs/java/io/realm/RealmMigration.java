// Stand-in for Realm Java (served, but its native core does not load on the JVM): only the members this app calls.
package io.realm;

/**
 * Called when a Realm is opened with a higher schema version than it was stored with.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
