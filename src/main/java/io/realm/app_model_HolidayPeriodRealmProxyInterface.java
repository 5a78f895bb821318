package io.realm;

/** Field accessors of {@link app.model.HolidayPeriod}, one per method the model overrides. */
public interface app_model_HolidayPeriodRealmProxyInterface {

    String realmGet$period();

    void realmSet$period(String period);

    String realmGet$start();

    void realmSet$start(String start);

    String realmGet$end();

    void realmSet$end(String end);
}
