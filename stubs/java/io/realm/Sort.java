// Stand-in for Realm Java (served, but its native core does not load on the JVM): only the members this app calls.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
