package io.realm;

/** Field accessors of {@link app.model.LookupItem}: the same fields as AbsenceType's. */
public interface app_model_LookupItemRealmProxyInterface extends app_model_AbsenceTypeRealmProxyInterface {
}
