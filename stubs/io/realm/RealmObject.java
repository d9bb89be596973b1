// Stand-in for Realm Java's io.realm.RealmObject: base class of the models.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    // The store holding this object; null while unmanaged or after deletion.
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("Object is not managed by a Realm");
        store.delete(Collections.singletonList(this));
    }
}
