package io.realm;

/** Field accessors of {@link app.model.SettingOption}: the same fields as ConfigOption's. */
public interface app_model_SettingOptionRealmProxyInterface extends app_model_ConfigOptionRealmProxyInterface {
}
