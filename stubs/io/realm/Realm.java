// Stands in for Realm's io.realm.Realm: Realm is a native library and cannot run on the JVM. An
// in-memory object store: one store per configuration path, holding the model objects per class, with
// write transactions (rolled back on cancel or on an exception), JSON import through Gson, queries and
// live results whose change listeners hear of each committed transaction that touched their class.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Gson GSON = new Gson();

    final Store store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    // Each Robolectric test has a new application with its own files directory, so each init starts
    // from the new context (a real process would only ever see one).
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Store store = STORES.get(defaultConfiguration.path);
        if (store == null) {
            store = new Store();
            STORES.put(defaultConfiguration.path, store);
        }
        return new Realm(store);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void cancelTransaction() {
        synchronized (store) {
            checkInTransaction();
            store.tables.clear();
            store.tables.putAll(store.backup);
            store.backup = null;
            store.touched.clear();
            store.modCount++;
            store.writer = null;
            store.notifyAll();
        }
    }

    public void deleteAll() {
        synchronized (store) {
            checkInTransaction();
            for (Map.Entry<Class<?>, List<Object>> table : store.tables.entrySet()) {
                if (!table.getValue().isEmpty()) {
                    store.touched.add(table.getKey());
                }
            }
            store.tables.clear();
            store.modCount++;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            checkInTransaction();
            List<Object> rows = store.tables.remove(clazz);
            if (rows != null && !rows.isEmpty()) {
                store.touched.add(clazz);
            }
            store.modCount++;
        }
    }

    public <E extends RealmObject> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        synchronized (store) {
            checkInTransaction();
            if (json == null) {
                return null;
            }
            E object = GSON.fromJson(json.toString(), clazz);
            List<Object> rows = store.tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                store.tables.put(clazz, rows);
            }
            rows.add(object);
            store.touched.add(clazz);
            store.modCount++;
            return object;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    // Like Realm's: this instance can no longer be used; the store and the other instances stay.
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void beginTransaction() {
        checkOpen();
        synchronized (store) {
            if (store.writer == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            while (store.writer != null) {
                try {
                    store.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            store.writer = Thread.currentThread();
            store.backup = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : store.tables.entrySet()) {
                store.backup.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    private void commitTransaction() {
        List<RealmResults<?>> changed = new ArrayList<>();
        synchronized (store) {
            checkInTransaction();
            for (RealmResults<?> results : store.listening) {
                if (store.touched.contains(results.clazz())) {
                    changed.add(results);
                }
            }
            store.backup = null;
            store.touched.clear();
            store.writer = null;
            store.notifyAll();
        }
        for (RealmResults<?> results : changed) {
            results.notifyListeners();
        }
    }

    private boolean isInTransaction() {
        synchronized (store) {
            return store.writer == Thread.currentThread();
        }
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // Rows of a class, as they stand now (the caller holds the store's lock).
    List<Object> rows(Class<?> clazz) {
        List<Object> rows = store.tables.get(clazz);
        return rows != null ? rows : Collections.emptyList();
    }

    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final Set<Class<?>> touched = new HashSet<>();
        final List<RealmResults<?>> listening = new ArrayList<>();
        Map<Class<?>, List<Object>> backup;
        Thread writer;
        int modCount;
    }
}
