// Stand-in for Realm Java's io.realm.RealmQuery: conditions on Java field names (a dotted name
// follows links and lists) and sort/distinct steps in call order, run against the store.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    final Class<E> clazz;
    private final RealmResults<E> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private final List<Consumer<List<E>>> steps = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        Field[] path = path(fieldName);
        conditions.add(o -> values(o, path).stream().anyMatch(v -> Realm.Store.same(v, value)));
        return this;
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        Field[] path = path(fieldName);
        // An empty values array is not rejected here, so it simply matches nothing, whereas Realm
        // Java's in() throws IllegalArgumentException when given no values.
        conditions.add(o -> values(o, path).stream().anyMatch(v -> {
            for (Object value : values) if (Realm.Store.same(v, value)) return true;
            return false;
        }));
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<E> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            Field[] path = path(fieldNames[i]);
            int sign = sortOrders[i] == Sort.DESCENDING ? -1 : 1;
            order = order.thenComparing((a, b) -> sign * compare(first(a, path), first(b, path)));
        }
        Comparator<E> byKeys = order;
        steps.add(rows -> rows.sort(byKeys));
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        Field[] path = path(fieldName);
        steps.add(rows -> {
            Set<Object> seen = new HashSet<>();
            rows.removeIf(o -> !seen.add(first(o, path)));
        });
        return this;
    }

    public RealmResults<E> findAll() {
        RealmQuery<E> frozen = new RealmQuery<>(realm, clazz, source);
        frozen.conditions.addAll(conditions);
        frozen.steps.addAll(steps);
        return new RealmResults<>(realm, frozen);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    // Runs at once, so the object is loaded when returned (null when nothing matches).
    public E findFirstAsync() {
        // Realm Java's findFirstAsync returns at once with a placeholder object that is not yet
        // loaded and is never null. Callers wait for it to load, or use a change listener, before
        // reading its fields.
        return findFirst();
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = source != null ? new ArrayList<>(source) : (List<E>) realm.store.rows(clazz);
        rows.removeIf(o -> !conditions.stream().allMatch(c -> c.test(o)));
        for (Consumer<List<E>> step : steps) step.accept(rows);
        return rows;
    }

    private Field[] path(String fieldName) {
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> type = clazz;
        for (int i = 0; i < names.length; i++) {
            path[i] = Realm.Store.field(type, names[i]);
            type = path[i].getType();
            if (List.class.isAssignableFrom(type)) {
                Type item = ((ParameterizedType) path[i].getGenericType()).getActualTypeArguments()[0];
                type = item instanceof Class ? (Class<?>) item : Object.class;
            }
        }
        return path;
    }

    // The values at the end of path; a list on the way contributes each of its items.
    private static List<Object> values(Object object, Field[] path) {
        List<Object> out = new ArrayList<>();
        collect(object, path, 0, out);
        return out;
    }

    private static void collect(Object object, Field[] path, int i, List<Object> out) {
        if (object == null || i == path.length) {
            out.add(object);
            return;
        }
        Object value = Realm.Store.get(path[i], object);
        if (value instanceof List) {
            for (Object item : (List<?>) value) collect(item, path, i + 1, out);
        } else {
            collect(value, path, i + 1, out);
        }
    }

    private static Object first(Object object, Field[] path) {
        List<Object> values = values(object, path);
        return values.isEmpty() ? null : values.get(0);
    }

    // Nulls sort first.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }
}
