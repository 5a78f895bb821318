// Stands in for Realm's io.realm.RealmResults: Realm is a native library and cannot run on the JVM.
// Live like Realm's: the query runs again whenever the store has changed since it last ran, and after a
// commit that touched the class the change listeners are called on the looper of the thread that added
// them, if the rows differ from those they last saw.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private static final OrderedCollectionChangeSet UPDATE = () -> OrderedCollectionChangeSet.State.UPDATE;

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private int evaluatedAt;
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private Handler handler;
    private List<E> delivered;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmQuery.field(query.clazz, fieldName);
        return new RealmResults<>(query, fieldName, sortOrder);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        Realm.Store store = query.realm.store;
        synchronized (store) {
            if (listeners.isEmpty()) {
                handler = new Handler(Looper.myLooper());
                delivered = new ArrayList<>(rows());
                store.listening.add(this);
            }
            listeners.add(listener);
        }
    }

    public void removeAllChangeListeners() {
        Realm.Store store = query.realm.store;
        synchronized (store) {
            listeners.clear();
            store.listening.remove(this);
        }
    }

    Class<E> clazz() {
        return query.clazz;
    }

    void notifyListeners() {
        handler.post(() -> {
            List<E> now = new ArrayList<>(rows());
            if (sameRows(now, delivered)) {
                return;
            }
            delivered = now;
            for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
                listener.onChange(this, UPDATE);
            }
        });
    }

    private List<E> rows() {
        Realm.Store store = query.realm.store;
        synchronized (store) {
            if (rows == null || evaluatedAt != store.modCount) {
                rows = query.evaluate(sortField, sortOrder);
                evaluatedAt = store.modCount;
            }
            return rows;
        }
    }

    private static boolean sameRows(List<?> a, List<?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }
}
