// Stands in for Realm's io.realm.internal.RealmObjectProxy: Realm is a native library and cannot run on
// the JVM. The stand-in stores the models themselves, so no object is ever a proxy.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
