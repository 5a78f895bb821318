package io.realm;

/** Field accessors of {@link app.model.ExcuseType}: the same fields as AbsenceType's. */
public interface app_model_ExcuseTypeRealmProxyInterface extends app_model_AbsenceTypeRealmProxyInterface {
}
