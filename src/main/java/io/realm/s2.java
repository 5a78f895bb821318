package io.realm;

/** Field accessors of {@link app.model.LookupItem}: the same fields as AbsenceType's. */
public interface s2 extends z {
}
