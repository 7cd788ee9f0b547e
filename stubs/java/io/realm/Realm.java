// Stand-in for Realm Java (served, but its native core does not load on the JVM): only the members this app calls.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One open instance of a Realm. Objects live in memory per configuration name; writes must happen
 * inside a transaction, which one thread at a time may hold.
 */
public class Realm implements Closeable {
    static Context applicationContext;

    private final RealmStore store;
    private Map<Class<?>, List<Object>> snapshot;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.store = RealmStore.open(configuration);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext();
    }

    /**
     * Each call builds a new, separate instance. The library returns a cached, reference-counted
     * instance per thread and throws when one is used off its thread; this stub never makes that
     * check.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public void beginTransaction() {
        checkOpen();
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        snapshot = store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        snapshot = null;
        store.writeLock.unlock();
    }

    /**
     * Undoes the objects added and removed since beginTransaction.
     */
    public void cancelTransaction() {
        checkInTransaction();
        store.restore(snapshot);
        snapshot = null;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        Field key = RealmStore.primaryKey(object.getClass());
        if (key != null && find(object.getClass(), key, RealmStore.value(object, key)) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + RealmStore.value(object, key));
        }
        // Copies shallowly, so nested objects are not stored, and returns the stored row itself:
        // setting its fields changes stored data at once, even outside a transaction, where a
        // managed object in the library throws.
        E stored = RealmStore.copy(object);
        synchronized (store) {
            rows(object.getClass()).add(stored);
        }
        return stored;
    }

    /**
     * Replaces the stored object with the same primary key, if any.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = RealmStore.primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        List<Object> rows = rows(object.getClass());
        Object existing = find(object.getClass(), key, RealmStore.value(object, key));
        E stored = RealmStore.copy(object);
        synchronized (store) {
            if (existing != null) {
                rows.set(rows.indexOf(existing), stored);
            } else {
                rows.add(stored);
            }
        }
        return stored;
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /**
     * Accepts unmanaged objects too, which the library rejects.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        return RealmStore.copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (store) {
            rows(clazz).clear();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * An open transaction is cancelled.
     */
    @Override
    public void close() {
        if (snapshot != null) {
            cancelTransaction();
        }
        closed = true;
    }

    List<Object> rows(Class<?> clazz) {
        return store.table(clazz);
    }

    Object lock() {
        return store;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (snapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private Object find(Class<?> clazz, Field key, Object value) {
        synchronized (store) {
            for (Object row : rows(clazz)) {
                Object rowValue = RealmStore.value(row, key);
                if (value == null ? rowValue == null : value.equals(rowValue)) {
                    return row;
                }
            }
        }
        return null;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
