// Stand-in for Realm Java (served, but its native core does not load on the JVM): only the members this app calls.
package io.realm;

import java.util.List;

/**
 * Results in an order that can be sorted again.
 */
public interface OrderedRealmCollection<E extends RealmModel> extends List<E> {
    RealmResults<E> sort(String fieldName, Sort sortOrder);
}
