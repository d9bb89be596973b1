// Stand-in for Realm Java's io.realm.annotations.RealmClass: marks a model class.
package io.realm.annotations;

public @interface RealmClass {
}
