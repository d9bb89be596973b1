// Stand-in for Cloud Firestore: one in-memory document store per process. Writes commit at once
// (server timestamps become the commit time); listeners get snapshots posted to the main Looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final Map<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /**
     * Unlike Firestore, which runs the function off the main thread and may retry it on
     * contention, it runs once, on the caller's thread, under the store lock, and the returned
     * task is already complete.
     */
    public synchronized <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        try {
            Transaction transaction = new Transaction();
            TResult result = function.apply(transaction);
            commit(transaction.writes);
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    // Each write is {DocumentReference, data, Boolean update}; all apply or none.
    @SuppressWarnings("unchecked")
    synchronized void commit(List<Object[]> writes) throws FirebaseFirestoreException {
        Timestamp now = Timestamp.now();
        Map<String, Map<String, Object>> staged = new HashMap<>();
        for (Object[] write : writes) {
            String path = ((DocumentReference) write[0]).path;
            if (write[2] == Boolean.FALSE) {
                staged.put(path, (Map<String, Object>) normalize(write[1], now));
                continue;
            }
            Map<String, Object> current = staged.containsKey(path) ? staged.get(path) : docs.get(path);
            if (current == null) throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
            Map<String, Object> data = (Map<String, Object>) normalize(current, now);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) write[1]).entrySet()) {
                String[] keys = e.getKey().split("\\.");
                Map<String, Object> at = data;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object next = at.get(keys[i]);
                    if (!(next instanceof Map)) at.put(keys[i], next = new LinkedHashMap<String, Object>());
                    at = (Map<String, Object>) next;
                }
                at.put(keys[keys.length - 1], normalize(e.getValue(), now));
            }
            staged.put(path, data);
        }
        docs.putAll(staged);
        for (Watch watch : new ArrayList<>(watches)) watch.refresh();
    }

    // Deep copy in Firestore's own types: Long, Double, Timestamp, maps and lists.
    static Object normalize(Object value, Timestamp now) {
        if (value == FieldValue.SERVER_TIMESTAMP) return now;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) copy.put((String) e.getKey(), normalize(e.getValue(), now));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) value) copy.add(normalize(o, now));
            return copy;
        }
        // Unlike Firestore, which serializes a nested custom object into a map or rejects an
        // unsupported type, any other value is stored as the same object.
        return value;
    }

    // Value at a dotted field path, or null.
    static Object field(Map<String, Object> data, String path) {
        Object at = data;
        for (String key : path.split("\\.")) at = at instanceof Map ? ((Map<?, ?>) at).get(key) : null;
        return at;
    }

    synchronized ListenerRegistration watch(Query query, DocumentReference doc, EventListener<?> listener) {
        Watch watch = new Watch(query, doc, listener);
        watches.add(watch);
        watch.refresh();
        return watch;
    }

    private class Watch implements ListenerRegistration {
        final Query query;
        final DocumentReference doc;
        final EventListener<Object> listener;
        QuerySnapshot last;
        Map<String, Object> lastDoc;
        boolean first = true;
        volatile boolean removed;

        @SuppressWarnings("unchecked")
        Watch(Query query, DocumentReference doc, EventListener<?> listener) {
            this.query = query;
            this.doc = doc;
            this.listener = (EventListener<Object>) listener;
        }

        // Called with the store locked; posts a snapshot when the result changed.
        void refresh() {
            final Object snapshot;
            if (doc != null) {
                Map<String, Object> data = docs.get(doc.path);
                if (!first && Objects.equals(data, lastDoc)) return;
                lastDoc = data;
                snapshot = new DocumentSnapshot(doc, data);
            } else {
                QuerySnapshot result = query.run(last);
                if (!first && result.getDocumentChanges().isEmpty()) return;
                last = result;
                snapshot = result;
            }
            first = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }
}
