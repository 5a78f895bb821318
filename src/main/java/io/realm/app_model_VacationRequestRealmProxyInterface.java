package io.realm;

/** Field accessors of {@link app.model.VacationRequest}, one per method the model overrides. */
public interface app_model_VacationRequestRealmProxyInterface {

    String realmGet$fromDate();

    void realmSet$fromDate(String fromDate);

    String realmGet$untilDate();

    void realmSet$untilDate(String untilDate);

    String realmGet$period();

    void realmSet$period(String period);

    String realmGet$empvacCode();

    String realmGet$requestDatetime();

    void realmSet$requestDatetime(String requestDatetime);
}
