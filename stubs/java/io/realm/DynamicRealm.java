// Stand-in for Realm Java (served, but its native core does not load on the JVM): only the members this app calls.
package io.realm;

/**
 * The Realm as a migration sees it, before the new schema version is recorded.
 */
public class DynamicRealm {

    DynamicRealm() {
    }
}
