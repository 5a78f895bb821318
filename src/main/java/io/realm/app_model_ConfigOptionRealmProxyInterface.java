package io.realm;

/** Field accessors of {@link app.model.ConfigOption}, one per method the model overrides. */
public interface app_model_ConfigOptionRealmProxyInterface {

    String realmGet$description();

    void realmSet$description(String description);

    Integer realmGet$displayOrder();

    void realmSet$name(String name);

    void realmSet$value(String value);

    String realmGet$name();

    String realmGet$value();
}
