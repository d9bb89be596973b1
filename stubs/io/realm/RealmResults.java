// Stand-in for Realm Java's io.realm.RealmResults: a live list. Reads re-run the query once the
// store has changed (and on every read while a write transaction is open), so results read after
// a later write see it. Iterators walk the rows as they were when the iterator was made.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private int version;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private synchronized List<E> rows() {
        Realm.Store store = realm.store;
        int current = store.version;
        if (rows == null || version != current || store.writers > 0) {
            version = current;
            rows = Collections.unmodifiableList(query.evaluate());
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, query.clazz, this);
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> gone = rows();
        realm.store.delete(gone);
        return !gone.isEmpty();
    }
}
