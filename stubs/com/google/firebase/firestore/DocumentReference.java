// Stand-in for Firestore's DocumentReference: a document path in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (db) {
            return Tasks.forResult(new DocumentSnapshot(this, db.docs.get(path)));
        }
    }

    /**
     * Unlike Firestore, which maps a custom object onto fields, data here must be a Map; any other
     * object throws ClassCastException from the commit.
     */
    public Task<Void> set(Object data) {
        return db.batch().set(this, data).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return db.batch().update(this, data).commit();
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.watch(null, this, listener);
    }
}
