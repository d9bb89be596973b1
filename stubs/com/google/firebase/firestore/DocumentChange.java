// Stand-in for Firestore's DocumentChange.
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final DocumentSnapshot document;
    private final Type type;

    DocumentChange(DocumentSnapshot document, Type type) {
        this.document = document;
        this.type = type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }

    public Type getType() {
        return type;
    }
}
