// Stand-in for Realm Java (the runtime is not served by any registry): only the members this app calls.
package io.realm;

/**
 * Base class for stored model classes.
 */
public abstract class RealmObject implements RealmModel {
}
