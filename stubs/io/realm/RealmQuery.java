// Stands in for Realm's io.realm.RealmQuery: Realm is a native library and cannot run on the JVM.
// Conditions name the model's Java fields and are all required (AND), as when Realm chains them.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private interface Condition {
        boolean matches(Object value);
    }

    final Realm realm;
    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, String.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, Boolean.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, Integer.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return add(fieldName, String.class, v -> v != null && value != null && ((String) v).endsWith(value));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        List<Integer> list = Arrays.asList(values);
        return add(fieldName, Integer.class, list::contains);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public E findFirst() {
        List<E> rows = evaluate(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String fieldName, Class<?> type, Condition condition) {
        Field field = field(clazz, fieldName);
        Class<?> fieldType = field.getType() == int.class ? Integer.class
                : field.getType() == boolean.class ? Boolean.class : field.getType();
        if (fieldType != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + type.getSimpleName() + ", expected " + fieldType.getSimpleName() + ".");
        }
        fields.add(field);
        conditions.add(condition);
        return this;
    }

    // The matching rows in store order, then sorted by a field when one is given (nulls first when
    // ascending, as in Realm).
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> evaluate(String sortField, Sort sortOrder) {
        List<E> result = new ArrayList<>();
        synchronized (realm.store) {
            for (Object row : realm.rows(clazz)) {
                boolean matches = true;
                for (int i = 0; i < conditions.size() && matches; i++) {
                    matches = conditions.get(i).matches(read(fields.get(i), row));
                }
                if (matches) {
                    result.add((E) row);
                }
            }
        }
        if (sortField != null) {
            Field field = field(clazz, sortField);
            Comparator<E> comparator = (a, b) -> {
                Comparable x = (Comparable) read(field, a);
                Comparable y = (Comparable) read(field, b);
                if (x == null || y == null) {
                    return x == y ? 0 : x == null ? -1 : 1;
                }
                return x.compareTo(y);
            };
            Collections.sort(result, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return result;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
