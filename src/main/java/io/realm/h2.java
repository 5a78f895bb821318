package io.realm;

/** Field accessors of {@link app.model.HolidayPeriod}, one per method the model overrides. */
public interface h2 {

    String o();

    void q(String period);

    String V1();

    void i2(String start);

    String v1();

    void T1(String end);
}
