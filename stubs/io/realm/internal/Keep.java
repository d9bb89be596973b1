// Stand-in for Realm Java's io.realm.internal.Keep: keeps a class from being shrunk away.
package io.realm.internal;

public @interface Keep {
}
