// Stand-in for Realm Java's io.realm.Sort: the direction of a RealmQuery sort key.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
