package io.realm;

/** Field accessors of {@link app.model.ExcuseType}: the same fields as AbsenceType's. */
public interface m0 extends z {
}
