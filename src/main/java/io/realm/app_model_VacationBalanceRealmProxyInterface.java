package io.realm;

/** Field accessors of {@link app.model.VacationBalance}, one per method the model overrides. */
public interface app_model_VacationBalanceRealmProxyInterface {

    String realmGet$vactypeCode();

    void realmSet$vactypeCode(String vactypeCode);

    String realmGet$vactypeName();

    void realmSet$vactypeName(String vactypeName);

    String realmGet$startBalancesDays();

    void realmSet$startBalancesDays(String startBalancesDays);

    String realmGet$addDays();

    void realmSet$addDays(String addDays);

    Integer realmGet$consumeBalance();

    void realmSet$consumeBalance(Integer consumeBalance);

    String realmGet$totalBalance();

    void realmSet$totalBalance(String totalBalance);

    String realmGet$uniqueId();
}
