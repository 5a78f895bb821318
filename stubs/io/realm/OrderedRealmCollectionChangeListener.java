// Stands in for Realm's io.realm.OrderedRealmCollectionChangeListener: Realm is a native library and
// cannot run on the JVM.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {

    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
