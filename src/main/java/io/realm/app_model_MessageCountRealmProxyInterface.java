package io.realm;

/** Field accessors of {@link app.model.MessageCount}, one per method the model overrides. */
public interface app_model_MessageCountRealmProxyInterface {

    Integer realmGet$advCount();

    void realmSet$advCount(Integer advCount);

    Integer realmGet$smsCount();

    void realmSet$smsCount(Integer smsCount);
}
