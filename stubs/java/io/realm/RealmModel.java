// Stand-in for Realm Java (the runtime is not served by any registry): only the members this app calls.
package io.realm;

/**
 * Marks a class whose objects a Realm can store.
 */
public interface RealmModel {
}
