// Stand-in for Firestore's FieldValue sentinels; the store replaces serverTimestamp() by the commit time.
package com.google.firebase.firestore;

public abstract class FieldValue {
    static final FieldValue SERVER_TIMESTAMP = new FieldValue() {
    };

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
