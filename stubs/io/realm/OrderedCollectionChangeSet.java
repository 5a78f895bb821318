// Stands in for Realm's io.realm.OrderedCollectionChangeSet: Realm is a native library and cannot run
// on the JVM. The stand-in delivers changes after a commit only, so the state is always UPDATE.
package io.realm;

public interface OrderedCollectionChangeSet {

    enum State {
        INITIAL,
        UPDATE,
        ERROR
    }

    State getState();
}
