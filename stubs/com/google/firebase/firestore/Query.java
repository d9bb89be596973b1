// Stand-in for Firestore's Query: equality filters (dotted paths reach into maps), ordering,
// startAfter cursor and limit, run over the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private List<Object[]> filters = new ArrayList<>();
    private List<Object[]> orders = new ArrayList<>();
    private DocumentSnapshot after;
    private long limit = -1;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(db, path);
        query.filters = new ArrayList<>(filters);
        query.orders = new ArrayList<>(orders);
        query.after = after;
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filters.add(new Object[]{field, FirebaseFirestore.normalize(value, null)});
        return query;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orders.add(new Object[]{field, direction});
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.after = snapshot;
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Firestore rejects a limit below 1; here 0 yields no documents and a negative value means
        // no limit.
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        synchronized (db) {
            return Tasks.forResult(run(null));
        }
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.watch(this, null, listener);
    }

    // Called with the store locked; changes are counted against the previous result.
    QuerySnapshot run(QuerySnapshot previous) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : db.docs.entrySet()) {
            String docPath = e.getKey();
            if (docPath.lastIndexOf('/') == path.length() && docPath.startsWith(path + "/") && matches(e.getValue()))
                result.add(new DocumentSnapshot(new DocumentReference(db, docPath), e.getValue()));
        }
        result.sort(this::compare);
        if (after != null) result.removeIf(s -> compare(s, after) <= 0);
        if (limit >= 0 && result.size() > limit) result = new ArrayList<>(result.subList(0, (int) limit));
        Map<String, DocumentSnapshot> before = new HashMap<>();
        if (previous != null) for (DocumentSnapshot s : previous.getDocuments()) before.put(s.reference.path, s);
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot s : result) {
            DocumentSnapshot was = before.remove(s.reference.path);
            if (was == null) changes.add(new DocumentChange(s, DocumentChange.Type.ADDED));
            else if (!Objects.equals(was.data, s.data)) changes.add(new DocumentChange(s, DocumentChange.Type.MODIFIED));
        }
        for (DocumentSnapshot s : before.values()) changes.add(0, new DocumentChange(s, DocumentChange.Type.REMOVED));
        return new QuerySnapshot(result, changes);
    }

    // A document matches when every filter field equals its value and every ordered field exists.
    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            Object value = FirebaseFirestore.field(data, (String) filter[0]);
            // Unlike Firestore, where whereEqualTo(field, null) matches documents whose field is
            // null, a null filter value or a stored null never matches here.
            if (value == null || compareValues(value, filter[1]) != 0) return false;
        }
        for (Object[] order : orders)
            if (FirebaseFirestore.field(data, (String) order[0]) == null) return false;
        return true;
    }

    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        boolean descending = false;
        for (Object[] order : orders) {
            descending = order[1] == Direction.DESCENDING;
            int c = compareValues(FirebaseFirestore.field(a.data, (String) order[0]), FirebaseFirestore.field(b.data, (String) order[0]));
            if (c != 0) return descending ? -c : c;
        }
        int c = a.reference.path.compareTo(b.reference.path);
        return descending ? -c : c;
    }

    // Firestore's order of types: null, booleans, numbers, timestamps, strings, then the rest.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object x, Object y) {
        int rx = rank(x), ry = rank(y);
        if (rx != ry) return Integer.compare(rx, ry);
        if (rx == 2) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        if (x instanceof Comparable) return ((Comparable) x).compareTo(y);
        // Two unequal maps or lists both give 1, whichever comes first, so their order is
        // inconsistent; Firestore orders arrays and maps element by element.
        return Objects.equals(x, y) ? 0 : 1;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
