package io.realm;

/** Field accessors of {@link app.model.AbsenceType}: ConfigOption's fields plus uniqueId and displayOrder's setter. */
public interface app_model_AbsenceTypeRealmProxyInterface extends app_model_ConfigOptionRealmProxyInterface {

    String realmGet$uniqueId();

    void realmSet$displayOrder(Integer displayOrder);
}
