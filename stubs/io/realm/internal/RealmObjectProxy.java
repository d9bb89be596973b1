// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, which generated proxies implement.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
