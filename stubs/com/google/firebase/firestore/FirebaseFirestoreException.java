// Stand-in for Firestore's FirebaseFirestoreException.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code { NOT_FOUND }

    public FirebaseFirestoreException(String detailMessage, Code code) {
        // The message gets a code prefix; Firestore's keeps only the detail message.
        super(code + ": " + detailMessage);
    }
}
