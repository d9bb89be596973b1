// Stand-in for Firestore's WriteBatch: writes committed together, or none if one fails.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore db;
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore db) {
        this.db = db;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(new Object[]{documentRef, data, false});
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(new Object[]{documentRef, data, true});
        return this;
    }

    /**
     * Unlike Firestore, the batch stays usable after commit, and committing again reapplies every
     * queued write.
     */
    public Task<Void> commit() {
        try {
            db.commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
