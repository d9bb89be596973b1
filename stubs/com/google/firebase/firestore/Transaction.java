// Stand-in for Firestore's Transaction: collects writes that the store commits together.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final List<Object[]> writes = new ArrayList<>();

    Transaction() {
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.add(new Object[]{documentRef, data, false});
        return this;
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(new Object[]{documentRef, data, true});
        return this;
    }
}
