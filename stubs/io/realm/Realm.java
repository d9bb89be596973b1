// Stand-in for Realm Java's io.realm.Realm. The native library cannot load here, so each
// configuration name maps to an in-memory store of objects by class. Instances are shared per
// thread and counted like Realm's; listeners run on the Looper of the thread that opened them.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final String name;
    private final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    private int refs = 1;
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm(RealmConfiguration configuration) {
        name = configuration.name;
        // Every Realm of this name, on any thread, shares this Store and the very same objects,
        // whereas a real Realm's objects are confined to the thread that read them.
        store = STORES.computeIfAbsent(name, k -> new Store());
    }

    public static void init(Context context) {
        // The context is ignored because stores live in memory; Realm uses it to find the app's
        // files folder.
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call Realm.init(Context) first");
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = OPEN.get().get(configuration.name);
        if (realm != null) {
            realm.refs++;
            return realm;
        }
        realm = new Realm(configuration);
        OPEN.get().put(realm.name, realm);
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
        return new RealmQuery<>(this, clazz, null);
    }

    public void beginTransaction() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
        synchronized (store) {
            // This only counts the writer; Realm's beginTransaction blocks until a write
            // transaction on another thread ends.
            store.writers++;
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
        for (Realm realm : store.watchers) {
            for (RealmChangeListener<Realm> listener : realm.listeners) {
                realm.handler.post(() -> {
                    if (realm.listeners.contains(listener)) listener.onChange(realm);
                });
            }
        }
    }

    // Writes are applied as they happen, so a failed transaction is ended without undoing them.
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // Realm cancels the transaction here and discards its writes before rethrowing; this
            // stub only ends it.
            if (inTransaction) endTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        // This runs the transaction at once on the calling thread, while Realm runs it on a
        // background thread and returns before it finishes.
        executeTransaction(transaction);
        if (onSuccess == null) return;
        if (Looper.myLooper() != null) new Handler(Looper.myLooper()).post(onSuccess::onSuccess);
        else onSuccess.onSuccess();
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (Store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey");
        }
        return store.copy(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) managed.add(copyToRealmOrUpdate(object));
        return managed;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = Store.primaryKey(clazz);
        if (key == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey");
        E object = Store.newInstance(clazz);
        Store.set(key, object, primaryKeyValue);
        synchronized (store) {
            for (Object row : store.table(clazz)) {
                if (Store.same(Store.get(key, row), primaryKeyValue)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            return store.add(object);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.delete(store.rows(clazz));
    }

    public void deleteAll() {
        checkInTransaction();
        List<Object> all = new ArrayList<>();
        synchronized (store) {
            for (List<Object> table : store.tables.values()) all.addAll(table);
        }
        store.delete(all);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        if (handler == null) throw new IllegalStateException("Listeners need a thread with a Looper");
        listeners.add(listener);
        store.watchers.addIfAbsent(this);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    @Override
    public void close() {
        if (closed || --refs > 0) return;
        if (inTransaction) endTransaction();
        closed = true;
        listeners.clear();
        store.watchers.remove(this);
        OPEN.get().remove(name);
    }

    void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Not in a write transaction");
    }

    private void endTransaction() {
        inTransaction = false;
        synchronized (store) {
            store.writers--;
            store.version++;
        }
    }

    // The objects of one configuration, by class. version changes on every write and commit.
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final CopyOnWriteArrayList<Realm> watchers = new CopyOnWriteArrayList<>();
        volatile int version;
        volatile int writers;

        synchronized List<Object> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, k -> new ArrayList<>());
        }

        synchronized List<Object> rows(Class<?> clazz) {
            return new ArrayList<>(table(clazz));
        }

        synchronized <E> E add(E object) {
            table(object.getClass()).add(object);
            if (object instanceof RealmObject) ((RealmObject) object).store = this;
            version++;
            return object;
        }

        synchronized void delete(List<?> rows) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            gone.addAll(rows);
            for (List<Object> table : tables.values()) table.removeIf(gone::contains);
            for (Object row : gone) if (row instanceof RealmObject) ((RealmObject) row).store = null;
            version++;
        }

        // Copies an unmanaged object in, over the stored one with the same primary key if any;
        // linked objects and lists of them are copied the same way.
        @SuppressWarnings("unchecked")
        synchronized <E> E copy(E object) {
            if (object instanceof RealmObject && ((RealmObject) object).store == this) return object;
            Field key = primaryKey(object.getClass());
            E managed = null;
            if (key != null) {
                for (Object row : table(object.getClass())) {
                    if (same(get(key, row), get(key, object))) managed = (E) row;
                }
            }
            if (managed == null) managed = add(newInstance((Class<E>) object.getClass()));
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (value instanceof RealmModel) value = copy(value);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) list.add(item instanceof RealmModel ? copy(item) : item);
                    value = list;
                }
                set(field, managed, value);
            }
            version++;
            return managed;
        }

        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        }

        static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) if (field.getName().equals(name)) return field;
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        }

        static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            return null;
        }

        static <E> E newInstance(Class<E> clazz) {
            try {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " needs a no-argument constructor", e);
            }
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        // Numbers compare by value, so an Integer key matches a Long query value.
        static boolean same(Object a, Object b) {
            if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            return Objects.equals(a, b);
        }
    }
}
