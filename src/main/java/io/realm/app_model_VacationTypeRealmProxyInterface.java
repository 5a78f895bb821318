package io.realm;

/** Field accessors of {@link app.model.VacationType}, one per method the model overrides. */
public interface app_model_VacationTypeRealmProxyInterface {

    String realmGet$vactypeCode();

    String realmGet$vactypeName();

    void realmSet$vactypeName(String vactypeName);
}
