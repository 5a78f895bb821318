// Stands in for Realm's io.realm.Sort: Realm is a native library and cannot run on the JVM.
package io.realm;

public enum Sort {
    DESCENDING
}
