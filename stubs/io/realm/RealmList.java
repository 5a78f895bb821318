// Stands in for Realm's io.realm.RealmList (a list field of a model): Realm is a native library and
// cannot run on the JVM. Gson fills it through its no-argument constructor and add().
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
