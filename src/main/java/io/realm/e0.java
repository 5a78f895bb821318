package io.realm;

/** Field accessors of {@link app.model.LeaveBalance}, one per method the model overrides. */
public interface e0 {

    String C2();

    String L0();

    void U0(String remainingBalanceFromCurrentYear);

    String b1();

    void S1(String usedBalanceFromCurrentYear);

    RealmList H2();

    void i1(RealmList emergencyHolidays);

    RealmList a2();

    void m1(RealmList sickLeaveHolidays);

    String J1();

    void R0(String addedBalance);

    String R1();

    void r1(String addedBalanceFromPreviousYears);

    String r2();

    void X(String deservedBalanceForCurrentYear);

    String U1();

    void R(String frozenBalanceForEmployee);

    String H0();

    void Q1(String workPeriodInYears);

    String x();

    void B(String totalBalance);
}
