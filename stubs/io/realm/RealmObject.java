// Stands in for Realm's io.realm.RealmObject (the models' superclass): Realm is a native library and
// cannot run on the JVM.
package io.realm;

public abstract class RealmObject {
}
