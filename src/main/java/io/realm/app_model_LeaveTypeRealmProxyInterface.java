package io.realm;

/** Field accessors of {@link app.model.LeaveType}: the same fields as AbsenceType's. */
public interface app_model_LeaveTypeRealmProxyInterface extends app_model_AbsenceTypeRealmProxyInterface {
}
