package io.realm;

/** Field accessors of {@link app.model.VacationBalance}, one per method the model overrides. */
public interface u2 {

    String L();

    void c1(String vactypeCode);

    String y();

    void G(String vactypeName);

    String S0();

    void t1(String startBalancesDays);

    String M1();

    void G0(String addDays);

    Integer h2();

    void n2(Integer consumeBalance);

    String x();

    void B(String totalBalance);

    String h();
}
