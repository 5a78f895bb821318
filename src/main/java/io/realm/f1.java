package io.realm;

/** Field accessors of {@link app.model.SignType}: the same fields as AbsenceType's. */
public interface f1 extends z {
}
