package io.realm;

/** Field accessors of {@link app.model.SignType}: the same fields as AbsenceType's. */
public interface app_model_SignTypeRealmProxyInterface extends app_model_AbsenceTypeRealmProxyInterface {
}
