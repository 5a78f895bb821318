package io.realm;

/** Field accessors of {@link app.model.LeaveBalance}, one per method the model overrides. */
public interface app_model_LeaveBalanceRealmProxyInterface {

    String realmGet$type();

    String realmGet$remainingBalanceFromCurrentYear();

    void realmSet$remainingBalanceFromCurrentYear(String remainingBalanceFromCurrentYear);

    String realmGet$usedBalanceFromCurrentYear();

    void realmSet$usedBalanceFromCurrentYear(String usedBalanceFromCurrentYear);

    RealmList realmGet$emergencyHolidays();

    void realmSet$emergencyHolidays(RealmList emergencyHolidays);

    RealmList realmGet$sickLeaveHolidays();

    void realmSet$sickLeaveHolidays(RealmList sickLeaveHolidays);

    String realmGet$addedBalance();

    void realmSet$addedBalance(String addedBalance);

    String realmGet$addedBalanceFromPreviousYears();

    void realmSet$addedBalanceFromPreviousYears(String addedBalanceFromPreviousYears);

    String realmGet$deservedBalanceForCurrentYear();

    void realmSet$deservedBalanceForCurrentYear(String deservedBalanceForCurrentYear);

    String realmGet$frozenBalanceForEmployee();

    void realmSet$frozenBalanceForEmployee(String frozenBalanceForEmployee);

    String realmGet$workPeriodInYears();

    void realmSet$workPeriodInYears(String workPeriodInYears);

    String realmGet$totalBalance();

    void realmSet$totalBalance(String totalBalance);
}
