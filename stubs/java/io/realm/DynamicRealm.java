// Stand-in for Realm Java (the runtime is not served by any registry): only the members this app calls.
package io.realm;

/**
 * The Realm as a migration sees it, before the new schema version is recorded.
 */
public class DynamicRealm {

    DynamicRealm() {
    }
}
