package io.realm;

/** Field accessors of {@link app.model.LeaveType}: the same fields as AbsenceType's. */
public interface i0 extends z {
}
